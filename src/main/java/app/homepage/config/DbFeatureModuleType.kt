package app.homepage.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Keeps the serial name stored by earlier versions.
@Serializable
@SerialName("com.calvinor.storage.features.configuration.DbFeatureModuleType")
enum class DbFeatureModuleType {
    /**
     * These entries are stored by name in serialized configuration, so renaming or removing one
     * breaks decoding of previously saved data.
     */
    APP_DIRECTORIES, CHAT, COMMUNITIES, VIDEO_GALLERY, NEWS, SOCIAL_ADVOCACY, USER_DIRECTORY, WEBPAGES, PERSONAL_FEED, LEARNING, HOMEPAGE
}
