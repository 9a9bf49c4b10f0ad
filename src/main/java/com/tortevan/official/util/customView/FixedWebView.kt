/*
 * WebView subclass that always passes zero as the default style attribute.
 */
package com.tortevan.official.util.customView

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class FixedWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : WebView(context, attrs, 0)
