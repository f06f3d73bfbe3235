package app.converters3

import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.DbNestedItem

object JsonNestedListConverters {

    /**
     * Nested items are encoded inside one JSON array. Any failure while decoding one element fails
     * the whole list.
     */
    val converter = object : b_2<List<DbNestedItem>, String> {
        override fun b(databaseValue: String): List<DbNestedItem> =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ListSerializer(DbNestedItem.serializer()),
                    string = databaseValue,
                ).toList()
            )

        override fun a(value: List<DbNestedItem>): String =
            Json.encodeToString(
                serializer = ListSerializer(DbNestedItem.serializer()),
                value = value,
            )
    }

}
