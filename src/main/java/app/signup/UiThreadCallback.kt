/*
 * Wraps each received Int in a new CountdownTicker and runs it on the UI thread.
 */
package app.signup


class UiThreadCallback(private val fragment: ForgetPwdFragment) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        val activity = fragment.requireActivity()
        val task = CountdownTicker(value, fragment)
        activity.runOnUiThread(task)
    }
}
