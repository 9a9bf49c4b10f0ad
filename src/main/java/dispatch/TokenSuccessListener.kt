package dispatch

import com.google.android.gms.tasks.OnSuccessListener
import com.tortevan.official.Application

/**
 * Keeps the Firebase Messaging token in Application.deviceToken, which HomeDataRepository sends to
 * the backend (app/firebase_token).
 */
object TokenSuccessListener : OnSuccessListener<String> {
    override fun onSuccess(token: String) {
        Application.deviceToken = token
    }
}
