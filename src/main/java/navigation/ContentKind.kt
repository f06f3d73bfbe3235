package navigation

/**
 * The kind of page a navigation node opens (a site page has none and is dropped by the mappers).
 */
enum class ContentKind {
    CONTENT,
    ARTICLE,
    COMMUNITY,
    DIRECTORY,
}
