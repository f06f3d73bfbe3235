/*
 * The four privacy levels a journey resource can carry, each stored under its own serial string.
 */
package app.storage.journeys

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.journeys.DbJourneyResourceCommunityPrivacyType")
enum class DbJourneyResourceCommunityPrivacyType {
    @SerialName("open")
    OPEN,

    /**
     * Stored strings differ from constant names, so renaming a constant keeps saved data readable,
     * but editing a serial string does not.
     */
    @SerialName("restricted")
    SECRET,

    @SerialName("description_only")
    PRIVATE,

    @SerialName("read_only")
    MEMBERS_ONLY_CONTRIBUTION,
}
