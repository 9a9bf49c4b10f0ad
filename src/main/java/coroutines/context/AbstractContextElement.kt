/*
 * Gives context elements an abstract base that leaves the key to subclasses.
 */
package coroutines.context

public abstract class AbstractContextElement : CoroutineContext.Element
