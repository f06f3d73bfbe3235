/*
 * Serializable set of organization feature flags, encoded by constant name, so renaming or
 * removing a constant breaks decoding of data already stored under that name.
 */
package owner.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.owner.model.DbOrganizationFeature")
enum class DbOrganizationFeature {
    CLOUD_SEARCH,
    COMMUNITY,
    NATIVE_SEARCH,
    PENDO_ANALYTICS,
    SOCIAL_ADVOCACY,
    TAGZ,
    USER_DIRECTORY_V2,
    END_USER_TRANSLATION,
    MOBILE_WEB_CONTENT,
    NEW_COMMUNITY_NAVIGATION,
    SECURE_IMAGES,
    SECURITY_AT_COMMUNITY_LEVEL,
    MOBILE_INVITE_MY_COWORKER,
    JOURNEYS,
    PLAY,
    PLAY_IN_COMMUNITIES,
    PLAY_AUTO_SUBTITLES,
    NEXT_GEN_INTERFACE,
    MOBILE_PIXEL_PERFECT,
    MOBILE_HIDE_SEARCH,
    MOBILE_HIDE_WEB_VERSION,
    MOBILE_NATIVE_MICRO_APP,
    MULTI_REACTION,
    /**
     * UNKNOWN is an ordinary constant; this declaration does not route unrecognized names to it.
     */
    UNKNOWN
}
