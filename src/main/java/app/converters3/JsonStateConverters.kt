package app.converters3

import i9.b_2
import kotlinx.serialization.json.Json
import storage.common.DbParent

object JsonStateConverters {

    /**
     * The explicit type argument matches the serializer passed in. Removing either one still has
     * to leave DbParent as the result type.
     */
    val converter = object : b_2<DbParent, String> {
        override fun b(databaseValue: String): DbParent =
            requireNotNull(
                Json.decodeFromString<DbParent>(
                    deserializer = DbParent.serializer(),
                    string = databaseValue,
                )
            )

        override fun a(value: DbParent): String =
            Json.encodeToString(
                serializer = DbParent.serializer(),
                value = value,
            )
    }

}
