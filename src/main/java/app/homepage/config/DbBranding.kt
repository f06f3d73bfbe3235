package app.homepage.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Keeps the serial name stored by earlier versions.
@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbBranding")
data class DbBranding(
    val logoId: String?,
    val primaryAsBackground: Boolean,
    val primaryColor: String?
)
