package app.db.converters

import owner.model.DbSocialNetworkCapability
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbSocialNetworkCapability list as a JSON array; changing DbSocialNetworkCapability fields affects rows already stored.
 */
val serializableListConverterK = object : ColumnAdapter<List<DbSocialNetworkCapability>, String> {
    override fun decode(databaseValue: String): List<DbSocialNetworkCapability> {
        // Text that does not match DbSocialNetworkCapability's serialized shape throws here.
        return Json.decodeFromString(ListSerializer(DbSocialNetworkCapability.serializer()), databaseValue)
    }

    override fun encode(value: List<DbSocialNetworkCapability>): String {
        return Json.encodeToString(ListSerializer(DbSocialNetworkCapability.serializer()), value)
    }
}
