/*
 * Exercises ResponseErrorCallback under Robolectric against a local backend from startBackend. One
 * test feeds error bodies straight to onResponse. Three drive authorized-URL requests through an
 * expired token, a missing token and a revoked refresh token. Static state shared across tests is
 * reset before each one, and answers posted to the main looper arrive only when a test idles it.
 */
package app.locale

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.common.AppPrefs
import authorizedurl.AuthorizedUrlRepositoryImpl
import com.tortevan.official.idleUntil
import com.tortevan.official.startBackend
import com.tortevan.official.network.api.dataModel.SocialLogin418Data
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.WelcomeActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedMessageQueue
import retrofit2.Call
import retrofit2.Response
import java.net.URLEncoder

/** The error-body and token rules every call of the app rests on. */
@RunWith(RobolectricTestRunner::class)
class ResponseErrorCallbackTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val server = startBackend()

    @Before
    fun freshSignals() {
        // A fresh LiveData means a logout from one test cannot show up in the next.
        ResponseErrorCallback.logoutSignal = MutableLiveData(false)
        PendingRequests.pendingCalls.clear()
        PendingRequests.authHeader = ""
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun errorBodiesSetErrorMessageByTheirCodeOrFallBack() {
        var social: SocialLogin418Data? = null
        var answers = 0
        @Suppress("UNCHECKED_CAST")
        val call = ApiClient.api.getMyLevel() as Call<Any>
        val callback = object : ResponseErrorCallback<Any>() {
            override fun onSuccess(call: Call<Any>, response: Any?) {
                answers++
            }

            override fun onSocialLoginRequired(socialLogin418Data: SocialLogin418Data) {
                social = socialLogin418Data
            }
        }
        // Calls onResponse directly with an error Response of that status and body, then reads
        // back the message it stored.
        fun messageOf(status: Int, json: String): String {
            callback.onResponse(call, Response.error(status, json.toResponseBody("application/json".toMediaType())))
            return ResponseErrorCallback.errorMessage
        }
        assertEquals("Name too long", messageOf(411, """{"code":411,"message":"Name too long"}"""))
        // For 422, the first message under errors is taken over message. A message that is itself
        // a field map gives its first entry.
        assertEquals("Taken", messageOf(422, """{"code":422,"message":"invalid","errors":{"email":["Taken","Bad"]}}"""))
        assertEquals("Bad phone", messageOf(422, """{"code":422,"message":{"mobile":["Bad phone"]}}"""))
        assertEquals("Bad name", messageOf(422, """{"code":422,"message":"Bad name"}"""))
        // A 418 also passes its data to onSocialLoginRequired, with the missing field left null.
        assertEquals("Sign up first", messageOf(418, """{"code":418,"message":"Sign up first","data":{"token":"t1"}}"""))
        assertEquals(SocialLogin418Data(null, "t1"), social)
        // For other codes, a non-empty hint beats message and an empty hint falls back to message.
        // A body that is an array, or has no message, gives the fixed fallback text.
        assertEquals("Try later", messageOf(500, """{"hint":"Try later","message":"Down"}"""))
        assertEquals("Down", messageOf(500, """{"hint":"","message":"Down"}"""))
        assertEquals("Something went wrong", messageOf(500, """[{"message":"Down"}]"""))
        assertEquals("Something went wrong", messageOf(500, """{"error":"x"}"""))
        // All nine error responses still reach onSuccess.
        assertEquals(9, answers)
    }

    @Test
    fun unauthenticatedCallsWaitForOneRefreshAndAreReplayed() {
        val (access, refresh) = server.login("demo")
        AppPrefs.preferences.edit().putString("access_token", access).putString("refresh_token", refresh).commit()
        // With access tokens expired, both requests come back 401 while a refresh token is stored.
        server.expireAccessTokens()
        val repository = AuthorizedUrlRepositoryImpl()
        val urls = mutableListOf<String?>()
        repository.redirectUrl.observeForever { urls.add(it) }
        val mainQueue = Shadow.extract<ShadowPausedMessageQueue>(Looper.getMainLooper().queue)
        val waiting = mainQueue.internalGetSize()
        repository.getAuthorizedUrl("http://127.0.0.1:8765/web/a")
        repository.getAuthorizedUrl("http://127.0.0.1:8765/web/b")
        // Waits up to about 5 s, in 10 ms steps, until two more messages than before sit on the
        // main queue, before anything is idled.
        repeat(500) { if (mainQueue.internalGetSize() < waiting + 2) Thread.sleep(10) } // both 401 answers are in
        idleUntil { urls.count { it != null } == 2 }

        val renewed = AppPrefs.preferences.getString("access_token", "")!!
        assertNotEquals(access, renewed)
        // Both 401s first deliver null, then the replays deliver URLs; these may finish in either
        // order, hence the set.
        assertEquals(listOf(null, null), urls.take(2))
        assertEquals(setOf("a", "b"), urls.drop(2).map { it!!.substringBefore("?").substringAfterLast("/") }.toSet())
        urls.drop(2).forEach { assertEquals(URLEncoder.encode(renewed, "UTF-8"), it!!.substringAfter("token=")) }
        assertEquals(false, ResponseErrorCallback.logoutSignal.value)
    }

    @Test
    fun unauthenticatedWithoutAStoredTokenIsAnsweredOnceAndNotRetried() {
        AppPrefs.preferences.edit().putString("access_token", "").commit()
        val repository = AuthorizedUrlRepositoryImpl()
        val urls = mutableListOf<String?>()
        repository.redirectUrl.observeForever { urls.add(it) }
        repository.getAuthorizedUrl("http://127.0.0.1:8765/web/a")
        idleUntil { urls.isNotEmpty() }
        // About 300 ms of further idling gives a retry time to appear, and none does.
        repeat(30) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf<String?>(null), urls)
    }

    @Test
    fun failedRefreshLogsOutToTheWelcomeScreen() {
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).putString("refresh_token", "revoked").commit()
        server.expireAccessTokens()
        // The web page's request fails on the expired token and the rejected refresh, which must
        // open WelcomeActivity and blank both stored tokens.
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("Url", "http://127.0.0.1:8765/web/a")).setup().get()
        idleUntil { shadowOf(page).peekNextStartedActivity() != null }

        assertEquals(WelcomeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertEquals("", AppPrefs.preferences.getString("access_token", null))
        assertEquals("", AppPrefs.preferences.getString("refresh_token", null))
    }
}
