package app.homepage.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Keeps the serial name stored by earlier versions.
@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbFeatureModuleAdditionalData")
data class DbFeatureModuleAdditionalData(
    val configuration: LinkedHashMap<String, String?>?
)
