package app.model

import app.util3.LocalizedString
import kotlinx.serialization.Serializable

/**
 * A profile field of a user as the user row keeps it (stored as JSON by JsonConverters); a user
 * field names its user, the others hold their values.
 */
@Serializable
data class Attribute(
    val id: String,
    val order: Int,
    val title: LocalizedString,
    val user: Field2?,
    val type: AttributeType,
    val values: List<LocalizedString>?,
)
