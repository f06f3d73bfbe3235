/*
 * SQLDelight column adapter that stores a FeedType as a JSON string, using the default Json
 * instance, and reads it back.
 */
package app.database.converter

import app.cash.sqldelight.ColumnAdapter
import app.garrivio.DbFeedType as FeedType
import kotlinx.serialization.json.Json

val serializedConverter = object : ColumnAdapter<FeedType, String> {
    override fun encode(value: FeedType): String =
        Json.encodeToString(FeedType.serializer(), value)

    // Malformed JSON makes decodeFromString throw, and a null result makes requireNotNull throw
    // IllegalArgumentException.
    override fun decode(databaseValue: String): FeedType =
        requireNotNull(Json.decodeFromString(FeedType.serializer(), databaseValue))
}
