package app.widget

/**
 * What owns the RowItems of an ItemRow.
 */
interface RowItemOwner
