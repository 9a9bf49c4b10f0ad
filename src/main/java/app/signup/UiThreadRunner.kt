/*
 * Runs a CountdownTicker for the given retry count on the SignupFragment activity's UI thread.
 */
package app.signup

class UiThreadRunner(private val fragment: SignupFragment): (Int) -> Unit {

    override fun invoke(maxRetryCount: Int) {
        fragment.requireActivity().runOnUiThread(CountdownTicker(maxRetryCount, fragment))
    }

}
