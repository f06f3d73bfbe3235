package community.post

/**
 * An idea post's vote counts and the current user's vote on it.
 */
data class PostVoteSummary(
    val upVotes: Int,
    val downVotes: Int,
    val userVote: UserVote,
) {
    enum class UserVote { UP, DOWN, NONE }
}
