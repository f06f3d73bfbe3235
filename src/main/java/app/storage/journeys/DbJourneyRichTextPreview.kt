/*
 * Stores one preview value with its lang, serialized under a fixed SerialName that stays valid
 * even if the package changes.
 */
package app.storage.journeys

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.journeys.DbJourneyRichTextPreview")
data class DbJourneyRichTextPreview(val lang: String, val value: String)
