/*
 * Sends the authorized URL request through ApiClient and publishes the response's redirect through
 * LiveData when the call succeeds.
 */
package authorizedurl

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import app.locale.enqueue
import com.tortevan.official.network.api.dataModel.AuthorizedUrl
import http.ApiCall

class AuthorizedUrlRepositoryImpl : AuthorizedUrlRepository {
    val redirectUrl = MutableLiveData<String>()
    override fun getAuthorizedUrl(url: String) {
        ApiClient.api.getAuthorizedUrl(url).enqueue(
            object : ResponseErrorCallback<Any>() {
                override fun onSuccess(call: ApiCall, body: Any?) {
                    // A null body or a missing redirect publishes null, so observers must handle
                    // null; a body of another type throws ClassCastException.
                    redirectUrl.setValue((body as AuthorizedUrl?)?.redirect)
                }
            }
        )
    }
}
