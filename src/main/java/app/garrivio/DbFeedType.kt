/*
 * Serializable enum of feed item kinds, encoded by entry name, so renaming an entry changes the
 * stored value.
 */
package app.garrivio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.garrivio.DbFeedType")
enum class DbFeedType {
    FEED,
    POST,
    PINNED_POST,
    EVENT,
    ARTICLE
}
