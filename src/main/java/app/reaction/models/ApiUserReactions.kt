/*
 * Pairs an author with a list of reaction types; ApiReactionUsersResponse.items holds these.
 */
package app.reaction.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import belririx.ApiAuthor
import belririx.ApiReactionType

/**
 * Nullable defaults let either key be absent from the input.
 */
@Serializable
@SerialName("com.calvinor.network.features.reaction.models.ApiUserReactions")
data class ApiUserReactions(
    val user: ApiAuthor? = null,
    val reactions: List<ApiReactionType>? = null
)
