/*
 * Stores a StoredValue in one text column by writing it as JSON on encode and parsing it back on
 * decode, using the default Json settings.
 */
@file:JvmName("DatabaseConverters")

package app.storage2

import vote2.DbPostVote as StoredValue
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json

val converter = object : ColumnAdapter<StoredValue, String> {

    override fun encode(value: StoredValue) =
        Json.encodeToString(StoredValue.serializer(), value)

    override fun decode(databaseValue: String) =
        Json.decodeFromString(StoredValue.serializer(), databaseValue)
}
