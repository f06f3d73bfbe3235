package app.reaction

/**
 * The kinds of reaction that a user can leave on a post, comment or article.
 */
enum class Reaction {
    CRY,
    EMBARRASSED,
    HEART,
    JOY,
    SURPRISED,
    THUMBS_UP
}
