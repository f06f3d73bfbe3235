package app.documents3

/** How a folder of the document picker picks: one document, or several by selection. */
enum class ItemPickMode {
    Pick,
    Selection,
}
