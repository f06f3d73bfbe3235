package app.collapsingheader

/**
 * Parent data that tags a child of the collapsing toolbar as pinned; only its type is checked.
 */
class ToolbarParentData
