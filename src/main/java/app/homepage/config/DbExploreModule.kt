package app.homepage.config

import app.storage.model.DbLocalizedString3
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Keeps the serial name stored by earlier versions.
@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbExploreModule")
data class DbExploreModule(
    val displayName: DbLocalizedString3,
    val isStaticNavigationEnabled: Boolean,
    val secondaryModules: List<DbFeatureModule>
)
