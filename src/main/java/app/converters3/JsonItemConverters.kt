/*
 * Stores DbLearningType in a text column as JSON, encoding and decoding with the type's generated
 * serializer and the default Json instance, so both directions use one format.
 */
package app.converters3

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DbLearningType

object JsonItemConverters {

    @JvmStatic
    val converter = object : ColumnAdapter<DbLearningType, String> {
        // Text that does not parse as DbLearningType makes decoding throw.
        override fun decode(databaseValue: String): DbLearningType =
            requireNotNull(
                Json.decodeFromString(
                    deserializer = DbLearningType.serializer(),
                    string = databaseValue,
                )
            )

        override fun encode(value: DbLearningType): String =
            Json.encodeToString(
                serializer = DbLearningType.serializer(),
                value = value,
            )
    }

}
