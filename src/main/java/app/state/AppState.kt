/*
 * Holds a shared lock object and a permission check that returns the granted or denied code.
 */
package app.state

import android.content.Context
import androidx.core.content.ContextCompat

object AppState {
    @JvmField
    val lock = Any()

    fun checkPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
