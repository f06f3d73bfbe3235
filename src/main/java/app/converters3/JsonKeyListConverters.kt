/*
 * Stores a list of DbKey values as one JSON array in a text column, where DbKey is an import alias
 * for DbMedia. The public adapter wraps the element serializer in a list serializer. The private
 * one converts a single DbKey with the same serializer and the default Json instance.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.DbMedia as DbKey

object JsonKeyListConverters {

    private val keyConverter = object : ColumnAdapter<DbKey, String> {
        override fun decode(databaseValue: String): DbKey =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = DbKey.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: DbKey): String =
            Json.encodeToString(
                serializer = DbKey.serializer(),
                value = value,
            )
    }

    @JvmStatic
    val keyListConverter = object : ColumnAdapter<List<DbKey>, String> {
        // [] decodes to an empty list, and text that is not a JSON array of DbKey entries throws.
        override fun decode(databaseValue: String): List<DbKey> =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ListSerializer(DbKey.serializer()),
                    string = databaseValue,
                ).toList()
            )

        // Element order is kept in the array.
        override fun encode(value: List<DbKey>): String =
            Json.encodeToString(
                serializer = ListSerializer(DbKey.serializer()),
                value = value,
            )
    }

}
