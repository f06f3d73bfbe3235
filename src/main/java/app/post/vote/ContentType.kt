package app.post.vote

/**
 * The kind of a post in a space, as the space lists its enabled post types and a post carries it.
 */
enum class ContentType {
    DEFAULT,
    EVENT,
    IDEA,
    QUESTION
}
