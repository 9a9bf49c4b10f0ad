/*
 * A keyed set of elements, where each element is itself a one-element context.
 */
package coroutines.context

public interface CoroutineContext {
    public operator fun <E : Element> get(key: Key<E>): E?
    public fun <R> fold(initial: R, operation: (R, Element) -> R): R
    public interface Key<E : Element>
    public interface Element : CoroutineContext {
        public val key: Key<*>
        /**
         * Matches keys by equality and returns null otherwise.
         */
        public override operator fun <E : Element> get(key: Key<E>): E? =
                @Suppress("UNCHECKED_CAST")
                if (this.key == key) this as E else null
        /**
         * Applies the operation once, to this element.
         */
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }
}
