package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * Provides a stack of thread context states to restore.
 */
class ValueStack(
        @JvmField val context: CoroutineContext,
        size: Int
) {
    /**
     * There is one slot per thread context element. restoreContext resets index to 0 before
     * reading the slots back.
     */
    val values: Array<Any?> = arrayOfNulls(size)
    var index = 0
}
