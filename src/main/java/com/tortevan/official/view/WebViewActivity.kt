/*
 * Shows the page named by the "Url" extra in a WebView after wiping its cache, web storage and
 * cookies. When "needAuth" is true or absent, the URL goes to the authorization repository, and
 * the result comes back through redirectUrl to a DispatchCallback. Otherwise the URL is loaded
 * directly. onActivityResult answers a pending filePathCallback, and the lifecycle methods pause,
 * resume, save and destroy the WebView along with the activity.
 */
package com.tortevan.official.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebStorage
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import authorizedurl.AuthorizationViewModel
import base.BaseActivity
import base.WebViewChromeClient
import com.tortevan.official.R
import app.dispatch.DispatchCallback
import extensions.setStatusBarColor
import factory.ViewModelFactory
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity() {

    companion object {
        const val FILE_CHOOSER_REQUEST_CODE = 0
    }

    // This callback is set outside this class. onActivityResult answers it once and then clears
    // it, so it is never called twice.
    var filePathCallback: ValueCallback<Array<android.net.Uri>>? = null

    val viewModel: AuthorizationViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(WebViewViewModelFactory))
            .get(AuthorizationViewModel::class.java)
    }


    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        this.setStatusBarColor(Color.WHITE)

        wbvWebContent.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        wbvWebContent.clearCache(true)
        val webStorage = WebStorage.getInstance()
        // Together with the cookie removal below, this makes the page start with no storage or
        // cookies left from earlier pages.
        webStorage.deleteAllData()

        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        wbvWebContent.settings.setDomStorageEnabled(true)
        wbvWebContent.webViewClient = WebViewClient()
        wbvWebContent.webChromeClient = WebViewChromeClient(this)

        // Without a Url extra, the activity stays open with an empty WebView.
        val url = intent.getStringExtra("Url") ?: return

        val authRequired = intent.getBooleanExtra("needAuth", true)

        if (authRequired) {
            viewModel.repository.getAuthorizedUrl(url)
            // The observer is added after the request, but LiveData still delivers an earlier
            // value once this owner is active.
            viewModel.redirectUrl.observe(this, DispatchCallback(this))
        } else {
            wbvWebContent.loadUrl(url)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            val uri = data?.data

            // A cancel or an empty pick reports null, so the page's file input is released instead
            // of left waiting.
            if (resultCode == Activity.RESULT_OK && uri != null) {
                filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback?.onReceiveValue(null)
            }

            filePathCallback = null
        }
    }

    override fun onResume() {
        // pauseTimers and resumeTimers act on every WebView in the process, so the resume here
        // matches the pause in onPause.
        wbvWebContent.onResume()
        wbvWebContent.resumeTimers()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        wbvWebContent.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        wbvWebContent.restoreState(savedInstanceState)
    }

    override fun onPause() {
        wbvWebContent.onPause()
        wbvWebContent.pauseTimers()
        super.onPause()
    }

    override fun onDestroy() {
        wbvWebContent.pauseTimers()
        // The cache is cleared again so none of this session's pages stay cached after the screen
        // closes.
        wbvWebContent.clearCache(true)
        wbvWebContent.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back walks through the page history first and leaves the activity only when no history
        // is left.
        if (wbvWebContent.canGoBack()) {
            wbvWebContent.goBack()
        } else super.onBackPressed()
    }
}
