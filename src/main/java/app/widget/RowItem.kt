package app.widget

/**
 * One item of an ItemRow, kept with its owner.
 */
class RowItem(val owner: RowItemOwner)
