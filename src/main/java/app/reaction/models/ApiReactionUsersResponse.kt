/*
 * Models a response of per-user reaction entries, decoded with kotlinx.serialization.
 */
package app.reaction.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so absent keys still decode.
 */
@Serializable
@SerialName("com.calvinor.network.features.reaction.models.ApiReactionUsersResponse")
data class ApiReactionUsersResponse(
    val items: List<ApiUserReactions>? = null,
    val more: Boolean? = null,
    val cursor: String? = null
)
