/*
 * Serializable model of a single user contact entry, in which every field is nullable and defaults
 * to null, so any subset of keys can be decoded. The entry carries its owning ids (contact,
 * directory, organization, user), a display order, a preferred flag, a localized title, a typed
 * kind and both a plain and a native URL.
 */
package api.user.models

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the serialized identity independent of this Kotlin package.
 */
@Serializable
@SerialName("com.calvinor.network.features.user.models.ApiUserContactField")
data class ApiUserContactField(
    val contactId: String? = null,
    val directoryId: String? = null,
    val id: String? = null,
    val order: Int? = null,
    val organizationId: String? = null,
    val preferredContact: Boolean? = null,
    val title: ApiLocalizedString? = null,
    val type: ContactType? = null,
    val url: String? = null,
    val nativeUrl: String? = null,
    val userId: String? = null,
    val providerType: String? = null,
)
