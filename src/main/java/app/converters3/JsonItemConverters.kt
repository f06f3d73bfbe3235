package app.converters3

import i9.b_2
import kotlinx.serialization.json.Json
import storage.common.DbLearningType

object JsonItemConverters {

    /**
     * Stores DbLearningType as JSON text. Renaming its serialized members breaks decoding of rows
     * written before the change.
     */
    val converter = object : b_2<DbLearningType, String> {
        override fun b(databaseValue: String): DbLearningType =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = DbLearningType.serializer(),
                    string = databaseValue,
                )
            )

        override fun a(value: DbLearningType): String =
            Json.encodeToString(
                serializer = DbLearningType.serializer(),
                value = value,
            )
    }

}
