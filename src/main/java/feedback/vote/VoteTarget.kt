package feedback.vote

/**
 * The user's own vote on a post, as `MessageItem` keeps it (its second argument, where the stored
 * post's mapper hands the user's vote): up or down; a post without the user's vote holds null.
 */
enum class VoteTarget { UP, DOWN }
