package app.enrollment2

/**
 * The order of a journeys list as the requests send it; value is the query parameter's text.
 */
enum class SortOrder(val value: String) {
    ASC("asc"),
    DESC("desc"),
}
