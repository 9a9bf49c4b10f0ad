package extensions

import android.content.SharedPreferences

/**
 * Stores value under key in the background (apply), as the other token and account writes do.
 */
fun SharedPreferences.writeString(key: String, value: String) = edit().putString(key, value).apply()
