package app.navigation

/**
 * The status of an in-app link that the page opened.
 */
enum class LinkStatus {
    Idle,
}
