/*
 * Stores a List<DbNestedItem> as one JSON array in a text column, using the element serializer
 * wrapped in a list serializer and the default Json instance.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.DbNestedItem

object JsonNestedListConverters {

    val converter = object : ColumnAdapter<List<DbNestedItem>, String> {
        override fun decode(databaseValue: String): List<DbNestedItem> =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ListSerializer(DbNestedItem.serializer()),
                    string = databaseValue,
                ).toList()
            )

        override fun encode(value: List<DbNestedItem>): String =
            Json.encodeToString(
                serializer = ListSerializer(DbNestedItem.serializer()),
                value = value,
            )
    }

}
