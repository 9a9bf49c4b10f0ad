package app.callback

/**
 * Callback that does nothing.
 */
object NoOpCallback : Callback {
    /**
     * Shared singleton for callers that need a Callback but want no completion work.
     */
    override fun onComplete() {
    }
}
