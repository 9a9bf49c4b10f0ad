package extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

/**
 * Colours the status bar, with dark icons on a light colour and light icons on a dark one.
 */
fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
    if (ColorUtils.calculateLuminance(color) > 0.5) setLightStatusBar() else setDarkStatusBar()
}

@JvmName("setStatusBarColorOf")
fun setStatusBarColor(context: Activity, colorId: Int) = context.setStatusBarColor(colorId)

fun Activity.setLightStatusBar() {
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

fun Activity.setDarkStatusBar() {
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
}

/**
 * Makes the status bar transparent and lays the content out behind it.
 */
fun enableEdgeToEdge(activity: Activity) {
    activity.window.statusBarColor = Color.TRANSPARENT
    activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/**
 * Full screen brightness while a code is shown for scanning; restoreBrightness gives it back to
 * the system setting.
 */
fun raiseBrightness(activity: Activity) = setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)

fun restoreBrightness(activity: Activity) = setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)

private fun setBrightness(activity: Activity, brightness: Float) {
    activity.window.attributes = activity.window.attributes.apply { screenBrightness = brightness }
}
