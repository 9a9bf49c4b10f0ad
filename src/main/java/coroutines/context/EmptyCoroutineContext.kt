/*
 * A context holding no elements: every lookup returns null and fold returns its initial value
 * untouched.
 */
package coroutines.context

import java.io.Serializable

internal object EmptyCoroutineContext : CoroutineContext, Serializable {
    /**
     * Deserialization yields this same singleton instead of a new copy.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R{
        return initial
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?{
        return null
    }

    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"

}
