package welcome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.AppPrefs

/**
 * The welcome screen's start: once the backend has answered the version check, loginState is
 * null when an access token is stored (the user is logged in) and a reason otherwise; loginEvent
 * fires when the backend can't be reached, so the screen offers log-in and sign-up.
 */
class WelcomeViewModel(private val welcomeRepository: WelcomeRepository) : ViewModel() {
    val loginState = MutableLiveData<String?>()
    val loginEvent = MutableLiveData<Unit>()

    /**
     * The backend's version is what this app would compare versionName with; the app has no
     * update screen, so only the answer itself moves the start on.
     */
    fun checkAppVersion(versionName: String) {
        welcomeRepository.getVersion(
            onAnswer = {
                val token = AppPrefs.preferences.getString("access_token", "") ?: ""
                loginState.value = if (token.isBlank()) "no access token" else null
            },
            onNoAnswer = { loginEvent.value = Unit }
        )
    }
}
