package app.utils

/**
 * Maps a password check state (2 mismatch, 3 bad format, 4 refused, 5 valid) to the index the
 * screens' `when` branches use (1, 2, 3, 4); any other state gives an index no branch handles.
 */
object PasswordStrengthUtils {
    @JvmStatic
    fun ordinal(state: Int): Int = state - 1
}
