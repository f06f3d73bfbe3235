/*
 * Stores a list of Attribute in a text column as a JSON array and decodes it back, using
 * jsonConfig for both directions.
 */
package app.converters

import app.model.Attribute
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * jsonConfig is read only inside these methods at call time, so declaring it later in the file
 * causes no initialization problem.
 */
val jsonConverter = object : ColumnAdapter<List<Attribute>, String> {
    override fun encode(value: List<Attribute>): String {
        return jsonConfig.encodeToString(
            ListSerializer(Attribute.serializer()),
            value
        )
    }

    override fun decode(databaseValue: String): List<Attribute> {
        return requireNotNull(
            jsonConfig.decodeFromString(
                ListSerializer(Attribute.serializer()),
                databaseValue
            ).toList()
        )
    }
}

val jsonConfig = Json {
    //ignore any new attributes instead of failing to decode
    ignoreUnknownKeys = true
}
