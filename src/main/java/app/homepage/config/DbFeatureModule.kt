package app.homepage.config

import app.storage.model.DbLocalizedString3
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Keeps the serial name stored by earlier versions.
@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbFeatureModule")
data class DbFeatureModule(
    val id: String?,
    val displayName: DbLocalizedString3,
    val type: DbFeatureModuleType?,
    val additionalData: DbFeatureModuleAdditionalData?
)
