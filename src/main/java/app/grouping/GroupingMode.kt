package app.grouping

/** How a cursor's rows are grouped into one model each (app.db.CursorRows). */
enum class GroupingMode {
    /** Neighbouring rows with the same value in the given column. */
    BY_COLUMN,
}
