package app.model

import kotlinx.serialization.Serializable

/**
 * A user's place in the organisation chart as the user row keeps it (stored as JSON by
 * ItemConverter): the user, whether it is the signed-in one, and its reports, nested to any depth.
 */
@Serializable
data class Item(
    val id: String,
    val isSelf: Boolean,
    val user: Field2,
    val items: List<Item>?,
)
