/*
 * Serializable storage model for one user extension, holding its id, category, optional localized
 * icon URL and name, and a nullable link.
 */
package app.user.storage2

import app.storage.model.DbOptionalLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.user.DbUserExtension")
data class DbUserExtension(
    val id: String,
    val iconUrl: DbOptionalLocalizedString,
    val category: DbUserExtensionCategory,
    val name: DbOptionalLocalizedString,
    val link: String?,
)
