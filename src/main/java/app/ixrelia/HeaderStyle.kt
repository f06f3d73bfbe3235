package app.ixrelia

/** How a space's header is drawn: with its cover image, or small with the space's thumbnail. */
enum class HeaderStyle {
    SMALL,
    COVER,
}
