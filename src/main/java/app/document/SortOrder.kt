package app.document

/** The order of a space's documents: by name or by upload date, either way. */
enum class SortOrder {
    ALPHA,
    REVERSE_ALPHA,
    UPLOADED_ASC,
    UPLOADED_DESC,
}
