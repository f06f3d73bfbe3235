/*
 * Stores DbParent in a text column as JSON, using its generated serializer and the default Json
 * instance in both directions.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DbParent

object JsonStateConverters {

    @JvmStatic
    val converter = object : ColumnAdapter<DbParent, String> {
        override fun decode(databaseValue: String): DbParent =
            requireNotNull(
                Json.decodeFromString<DbParent>(
                    deserializer = DbParent.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: DbParent): String =
            Json.encodeToString(
                serializer = DbParent.serializer(),
                value = value,
            )
    }

}
