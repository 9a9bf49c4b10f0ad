/*
 * Holds seven RowItems that share one owner, plus an optional row container.
 */
package app.widget

import android.widget.LinearLayout

class ItemRow(
    owner: RowItemOwner
) {
    val items = (1..7).map { RowItem(owner) }
    var container: LinearLayout? = null
}
