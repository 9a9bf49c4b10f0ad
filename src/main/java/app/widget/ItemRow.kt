package app.widget

import android.widget.LinearLayout

class ItemRow(
    task: RowItemOwner
) {
    /**
     * Always seven RowItems, all created with the same owner.
     */
    val items = (1..7).map { RowItem(task) }
    var container: LinearLayout? = null
}
