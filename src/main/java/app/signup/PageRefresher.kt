/*
 * Wraps SignupFragment's password-strength check so it can be passed as a no-argument function.
 */
package app.signup

class PageRefresher(private val fragment: SignupFragment): () -> Unit {

    override fun invoke() {
        fragment.checkPasswordStrength()
    }

}
