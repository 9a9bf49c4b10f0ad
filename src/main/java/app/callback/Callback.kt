package app.callback

/**
 * Told when a piece of work has completed.
 */
interface Callback {
    fun onComplete()
}
