/*
 * Kinds of journey resource. With no per-constant serial names, each value is encoded by its
 * constant name, so renaming a constant changes the stored value.
 */
package app.storage.journeys

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.journeys.DbJourneyResourceType")
enum class DbJourneyResourceType {
    ARTICLE,

    COMMUNITY,

    CONTENT,

    EXTERNAL_LINK,

    VIDEO,

    VIDEO_PLAYLIST,
}
