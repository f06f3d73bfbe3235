package app.reaction

/**
 * The kinds of reaction that a user can leave on a post, comment or article; text is the emoji that
 * shows it (the key the server names it by).
 */
enum class Reaction(val text: String) {
    CRY("\uD83D\uDE22"),
    EMBARRASSED("\uD83E\uDD17"),
    HEART("\u2764\uFE0F"),
    JOY("\uD83D\uDE02"),
    SURPRISED("\uD83D\uDE2E"),
    THUMBS_UP("\uD83D\uDC4D")
}
