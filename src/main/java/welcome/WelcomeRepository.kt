package welcome

import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import com.tortevan.official.network.api.dataModel.getVersionResponse
import retrofit2.Call

/**
 * The app version the backend holds for Android (app/version/get).
 */
class WelcomeRepository {
    /**
     * onAnswer gets the backend's version, or null when it answers without one; onNoAnswer runs
     * when the backend can't be reached.
     */
    fun getVersion(onAnswer: (String?) -> Unit, onNoAnswer: () -> Unit) {
        ApiClient.api.getVersion("android").enqueue(object : ResponseErrorCallback<getVersionResponse>() {
            override fun onSuccess(call: Call<getVersionResponse>, response: getVersionResponse?) {
                onAnswer(response?.data?.version)
            }

            override fun onFailure(call: Call<getVersionResponse>, t: Throwable) {
                onNoAnswer()
            }
        })
    }
}
