package app.locale

import androidx.core.content.edit
import app.common.AppPrefs
import com.tortevan.official.network.api.dataModel.RefreshTokenResponse
import retrofit2.Call

/**
 * Because it inherits the error parsing, a failed refresh arrives here as a null response.
 */
class TokenRefreshCallback : ResponseErrorCallback<RefreshTokenResponse>() {
    override fun onSuccess(call: Call<RefreshTokenResponse>, response: RefreshTokenResponse?) {
        if (response != null && response.code == 0) {
            // Set the new access token
            AppPrefs.preferences.edit().putString("access_token", response.access_token).apply()
            // Get the new refresh token and save it
            AppPrefs.preferences.edit { putString("refresh_token", response.refresh_token) }

            PendingRequests.apply {
                // Each queued call was already executed, so a clone is replayed with its own
                // callback.
                pendingCalls.forEach { (call, callback) ->
                    call.clone().enqueue(callback)
                }
                pendingCalls.clear()
                // Clearing this lets the next Unauthenticated response start a new refresh.
                authHeader = ""
            }
        } else {
            // Destroy all the pending requests if token request is failed
            PendingRequests.apply {
                pendingCalls.clear()
                authHeader = ""
            }

            // postValue allows the signal from any thread.
            logoutSignal.postValue(true)
        }
    }
}
