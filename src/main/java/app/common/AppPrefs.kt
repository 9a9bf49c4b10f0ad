package app.common

import android.content.SharedPreferences

/** The app's stored settings and tokens: the "USER_DATA" file that Application opens at start. */
object AppPrefs {
    lateinit var preferences: SharedPreferences
}
