package app.converters3

import i9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.DbKey

object JsonKeyListConverters {

    /**
     * Private and not referenced here. keyListConverter builds its own list serializer instead of
     * going through this one.
     */
    private val keyConverter = object : b_2<DbKey, String> {
        override fun b(databaseValue: String): DbKey =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = DbKey.serializer(),
                    string = databaseValue,
                )
            )

        override fun a(value: DbKey): String =
            Json.encodeToString(
                serializer = DbKey.serializer(),
                value = value,
            )
    }

    /**
     * Each DbKey in the list uses the same JSON form as one DbKey encoded alone, wrapped in
     * brackets.
     */
    val keyListConverter = object : b_2<List<DbKey>, String> {
        override fun b(databaseValue: String): List<DbKey> =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = ListSerializer(DbKey.serializer()),
                    string = databaseValue,
                ).toList()
            )

        override fun a(value: List<DbKey>): String =
            Json.encodeToString(
                serializer = ListSerializer(DbKey.serializer()),
                value = value,
            )
    }

}
