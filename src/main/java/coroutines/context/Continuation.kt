/*
 * A resumable step carrying a context and accepting an untyped result.
 */
package coroutines.context

public interface Continuation<in T> {

    public val context: CoroutineContext

    public fun resumeWith(result: Any?)
}
