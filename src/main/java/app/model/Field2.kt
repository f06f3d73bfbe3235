package app.model

import kotlinx.serialization.Serializable

/**
 * The user that a stored profile field or organisation-chart entry names (Attribute.user,
 * Item.user).
 */
@Serializable
data class Field2(
    val id: String,
    val email: String?,
    val fullName: String?,
    val pictureUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val customerId: String?,
    val jobTitle: String?,
    val location: String?,
)
