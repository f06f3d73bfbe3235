/*
 * Serializable storage model for one user contact entry: its kind, localized title, preferred flag
 * and optional order, contact id, links and provider.
 */
package app.user.storage2

import app.storage.model.DbLocalizedString3
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit SerialName keeps the serialized type name fixed, even though the Kotlin package
 * differs.
 */
@Serializable
@SerialName("com.calvinor.storage.features.user.DbUserContactField")
data class DbUserContactField(
    val id: String,
    val order: Int?,
    val title: DbLocalizedString3,
    val type: DbUserContactFieldType,
    val preferred: Boolean,

    val contactId: String?,

    val url: String?,
    val nativeUrl: String?,
    val providerType: DbUserContactFieldProviderType?,
)
