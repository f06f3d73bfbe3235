package app.model

import app.util3.LocalizedString
import kotlinx.serialization.Serializable

/**
 * A contact field of a user as the user row keeps it (stored as JSON by ItemListConverter); value is
 * the contact id, pattern its web link and pattern2 its in-app link.
 */
@Serializable
data class Contact(
    val id: String,
    val order: Int?,
    val title: LocalizedString,
    val type: ContactType2,
    val isPreferred: Boolean,
    val value: String?,
    val pattern: String?,
    val pattern2: String?,
    val providerType: ChannelType2?,
)
