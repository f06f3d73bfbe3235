/*
 * Pairs a list of Reaction values with one user's simple info.
 */
package app.reaction

import app.model.enums.UserInfo

data class MCUserReaction(
    val reaction: List<Reaction>,
    val user: UserInfo.SimpleUserInfo
)
