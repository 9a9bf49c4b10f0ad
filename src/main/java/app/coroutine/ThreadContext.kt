/*
 * Installs a coroutine context's thread-context elements on the current thread and later puts back
 * the prior values. updateContext picks a path from the number of elements, and the value it
 * returns must be passed to restoreContext. restoreContext then dispatches on that value's shape:
 * the zero marker, a ValueStack, or the single element's saved state.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

private val ZERO_MARKER = object { override fun toString() = "ZERO" }

/**
 * Folds to 0 for no elements, to the element itself for exactly one, and to the count for two or
 * more. With elements A and B, 0 becomes A; A is not an Int, so counting resumes at 1 and yields
 * 2.
 */
private val countMerger: (Any?, CoroutineContext.Element) -> Any? = { a, e ->
    when {
        e is ThreadContextElement<*> -> ((a as? Int) ?: 1).let { count ->
            if (count == 0) e else count + 1
        }
        else -> a
    }
}

private val elementMerger: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { a, e ->
    a ?: (e as? ThreadContextElement<*>)
}

private val stateUpdater: (ValueStack, CoroutineContext.Element) -> ValueStack = { stack, e ->
    if (e is ThreadContextElement<*>) {
        e.updateThreadContext(stack.context).let {
            stack.values[stack.index++] = it
        }
    }
    stack
}

@Suppress("UNCHECKED_CAST")
private val stateRestorer: (ValueStack, CoroutineContext.Element) -> ValueStack = { stack, e ->
    if (e is ThreadContextElement<*>) {
        (e as ThreadContextElement<Any?>).restoreThreadContext(stack.context, stack.values[stack.index++])
    }
    stack
}

/**
 * Updates context of current thread.
 * Returns `oldState` of the thread context.
 */
@Suppress("UNCHECKED_CAST")
fun updateContext(context: CoroutineContext, oldState: Any?): Any? {
    // A caller may pass the earlier count as oldState so the context is not counted again.
    val state = oldState ?: countInitial(context)
    return when {
        state === 0 -> ZERO_MARKER
        state is Int -> context.fold(ValueStack(context, state), stateUpdater)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

fun countInitial(context: CoroutineContext): Any =
        // Count the thread context elements of the context
        context.fold<Any?>(0, countMerger)!!

@Suppress("UNCHECKED_CAST")
fun restoreContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === ZERO_MARKER -> {}
        oldState is ValueStack -> {
            // The update pass left index past the last slot. Restoring reads from slot 0 in the
            // same fold order, so each value is paired with the element that produced it.
            oldState.index = 0
            context.fold(oldState, stateRestorer)
        }
        else -> context.fold(null, elementMerger).let {
            (it as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
        }
    }
}
