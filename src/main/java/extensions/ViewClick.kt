package extensions

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

private const val CLICK_INTERVAL_MS = 500L

/**
 * Runs action on a tap, ignoring taps that come within CLICK_INTERVAL_MS of the last one it ran.
 */
fun View.setOnClick(action: () -> Unit) {
    var lastRun = -CLICK_INTERVAL_MS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastRun >= CLICK_INTERVAL_MS) {
            lastRun = now
            action()
        }
    }
}

@JvmName("setOnClickOf")
fun setOnClick(view: View, action: () -> Unit) = view.setOnClick(action)

/**
 * Hides the soft keyboard of root's window and brings target, a screen's title, into view.
 */
fun hideKeyboard(root: View, target: View) {
    val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(root.windowToken, 0)
    root.findFocus()?.clearFocus()
    target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height))
}
