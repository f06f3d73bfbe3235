package app.documents3

/** How a document picker query picks: one document, or several by selection. */
enum class PickMode {
    Pick,
    Selection,
}
