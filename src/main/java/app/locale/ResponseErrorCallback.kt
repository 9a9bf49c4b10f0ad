/*
 * Reduces every Retrofit response to one onSuccess call, turning a missing body into a user-facing
 * message in the shared errorMessage. For bodyless answers the message starts as the generic
 * string. It is then replaced from the JSON error body according to its "code" field (400/401,
 * 411, 418, 422), or, without a code, by "hint" and then "message". An "Unauthenticated." reply
 * starts one token refresh and parks the call in PendingRequests, so TokenRefreshCallback can
 * resend clones with this same callback.
 */
package app.locale

import androidx.lifecycle.MutableLiveData
import app.common.AppPrefs
import com.tortevan.official.Application
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.SocialLogin418Data
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ResponseErrorCallback<T> : Callback<T> {
    /**
     * Runs for each response, with the parsed body or null; on null, errorMessage holds the text
     * to show. Responses that have a body leave errorMessage as the last failure set it.
     */
    abstract fun onSuccess(call: Call<T>, response: T?)

    companion object {
        // Shared by every callback and set by the error body of the latest failed answer.
        @JvmField
        var errorMessage: String = ""
        lateinit var socialLogin418Data: SocialLogin418Data
        // Starts false; TokenRefreshCallback posts true when a refresh answer is missing or
        // carries a nonzero code.
        @JvmField
        var logoutSignal = MutableLiveData(false)
    }

    /**
     * Transport failures call no onSuccess and leave errorMessage unchanged.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Retrofit leaves body() null for non-2xx answers, whose JSON then sits in errorBody().
        if (response.body() == null) {
            errorMessage = Application.instance.getString(R.string.something_went_wrong)
            var isJson: Boolean
            response.errorBody()?.apply {
                // string() consumes the error body, so it is read once into json and reused below.
                val json = string()
                if (!json.isBlank()) {
                    // The body counts as JSON if it parses as either an object or an array.
                    isJson = try {
                        JSONObject(json)
                        true
                    } catch (e: JSONException) {
                        try {
                            JSONArray(json)
                            true
                        } catch (e: JSONException) {
                            false
                        }
                    }
                    if (isJson) {
                        // A top-level array holds no code or message, so it reads as an empty object.
                        val jo = JSONTokener(json).nextValue() as? JSONObject ?: JSONObject()
                        // Without a top-level "code", the hint/message branch below decides the
                        // text.
                        if (jo.keys().asSequence().toList().contains("code")) {
                            val code = jo.getInt("code")
                            // Any other code keeps the generic message.
                            when (code) {
                                // For 400 and 401, a message other than "Unauthenticated." is
                                // shown as is; with no message, the generic string stays.
                                400, 401 -> {
                                    if (jo.keys().asSequence().toList().contains("message")) {
                                        // check if the request is failed due to expired authentication token
                                        val message = jo.getString("message")
                                        if (message == "Unauthenticated.") {
                                            // A refresh starts only when none is running (blank
                                            // authHeader) and an access token is stored; otherwise
                                            // the call is queued or retried below.
                                            if (PendingRequests.authHeader.isBlank() && !(AppPrefs.preferences.getString("access_token", "") ?: "").isBlank()) {
                                                // Queue the original call
                                                PendingRequests.apply {
                                                    // Marks a refresh as running for this token. For
                                                    // example, a request sent with "Bearer abc" sets
                                                    // authHeader to "Bearer abc", so a second 401 that
                                                    // arrives while the stored token is still abc
                                                    // compares equal below and is queued.
                                                    authHeader =
                                                        call.request().headers["Authorization"] ?: "Bearer ${AppPrefs.preferences.getString("access_token", "") ?: ""}"
                                                    // The unchecked casts let one list hold calls of any
                                                    // body type; the refresh replays each clone with
                                                    // this same callback.
                                                    pendingCalls.add(Pair(call as Call<Any>, this@ResponseErrorCallback as ResponseErrorCallback<Any>))
                                                }

                                                // Request a new access token
                                                ApiClient.api.refreshToken(
                                                    grantType = "refresh_token",
                                                    refreshToken = AppPrefs.preferences.getString("refresh_token", "") ?: ""
                                                ).enqueue(TokenRefreshCallback())

                                            } else {
                                                // A refresh is already running for the current
                                                // token, so queue. Otherwise the token has changed
                                                // since, so retry at once; a Call runs only once,
                                                // hence clone(). With no stored token there is
                                                // nothing to retry with.
                                                if (!PendingRequests.authHeader.isBlank() && PendingRequests.authHeader == "Bearer ${AppPrefs.preferences.getString("access_token", "") ?: ""}") {
                                                    PendingRequests.apply {
                                                        pendingCalls.add(Pair(call as Call<Any>, this@ResponseErrorCallback as ResponseErrorCallback<Any>))
                                                    }
                                                } else if (!(AppPrefs.preferences.getString("access_token", "") ?: "").isBlank()) {
                                                    call.clone().enqueue(this@ResponseErrorCallback)
                                                }
                                            }
                                            // onSuccess still runs now, with a null body and the
                                            // generic message; the queued or cloned call later
                                            // calls onSuccess on this callback again.
                                            onSuccess(call, response.body())
                                            return
                                        } else errorMessage = message
                                    }

                                }
                                // 411 copies the message when present and otherwise keeps the
                                // generic string.
                                411 -> {
                                    if (jo.keys().asSequence().toList().contains("message")) {
                                        errorMessage = jo.getString("message")
                                    }

                                }
                                422 -> {
                                    if (jo.keys().asSequence().toList().contains("errors")) {
                                        val errors = jo.getJSONObject("errors")
                                        // Takes the first string under the first key of errors;
                                        // for example, {"errors":{"email":["Email is invalid."]}}
                                        // gives "Email is invalid.".
                                        errorMessage = errors.getJSONArray(errors.keys().asSequence().first())[0] as String
                                    } else {
                                        // "message" is either shaped as "errors", an object of string
                                        // arrays, or a plain string.
                                        val message = jo.optJSONObject("message")
                                        // optJSONObject gives null for a string message, so
                                        // {"code":422,"message":"Too short"} yields "Too short".
                                        errorMessage = if (message == null) jo.getString("message") else message.getJSONArray(message.keys().asSequence().first())[0] as String
                                    }

                                }
                                418 -> {
                                    if (jo.keys().asSequence().toList().contains("message")) {
                                        errorMessage = jo.getString("message")
                                    }
                                    if (jo.keys().asSequence().toList().contains("data")) {
                                        var email: String? = null
                                        // Within data, email may be absent and then stays null,
                                        // while token is read as required.
                                        val data = jo.getJSONObject("data")
                                        if (data.keys().asSequence().toList().contains("email")) {
                                            email = data.getString("email")
                                        }
                                        val token = data.getString("token")
                                        // The hook runs before the onSuccess call at the end of
                                        // this method, so overrides can act first.
                                        onSocialLoginRequired(SocialLogin418Data(email, token))
                                    }

                                }
                            }
                        } else {
                            if (jo.keys().asSequence().toList().contains("hint")) {
                                val hint = jo.getString("hint")
                                // An empty hint falls through to message, so a non-empty hint
                                // takes precedence over it.
                                if (hint.isNotEmpty()) {
                                    errorMessage = jo.getString("hint")
                                    onSuccess(call, response.body())
                                    return
                                }
                            }
                            if (jo.keys().asSequence().toList().contains("message")) errorMessage = jo.getString("message")
                            else errorMessage = Application.instance.getString(R.string.something_went_wrong)
                        }
                    }
                }
            }
        }
        // Blank or non-JSON bodies leave errorMessage at the generic string.
        onSuccess(call, response.body())
    }

    /**
     * Does nothing by default; subclasses override it to react to a 418 reply that carries data.
     */
    open fun onSocialLoginRequired(socialLogin418Data: SocialLogin418Data) {
    }
}

/**
 * Enqueues a call with a callback written for any body type, as the repositories' callbacks are:
 * their onSuccess casts the body itself.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Call<T>.enqueue(callback: ResponseErrorCallback<Any>) = (this as Call<Any>).enqueue(callback)
