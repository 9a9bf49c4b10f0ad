package app.common

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Keeps a dialog open on Back: it closes only through its own link.
 */
object DialogKeyListeners : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = keyCode == KeyEvent.KEYCODE_BACK
}
