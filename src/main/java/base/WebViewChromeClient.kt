package base

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.tortevan.official.view.WebViewActivity

/**
 * Lets a page's file input pick a file: the chooser's answer comes back to the activity's
 * onActivityResult, which hands it to filePathCallback.
 */
class WebViewChromeClient(private val activity: WebViewActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        activity.filePathCallback = filePathCallback
        val chooser = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        activity.startActivityForResult(chooser, WebViewActivity.FILE_CHOOSER_REQUEST_CODE)
        return true
    }
}
