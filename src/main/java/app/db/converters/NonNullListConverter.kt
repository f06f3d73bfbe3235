package app.db.converters

import owner.model.DbSocialNetworkAccess
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbSocialNetworkAccess list as a JSON array; b and a must stay symmetric.
 */
val nonNullListConverter = object : ColumnAdapter<List<DbSocialNetworkAccess>, String> {
    override fun decode(databaseValue: String): List<DbSocialNetworkAccess> {
        // Bad JSON throws inside decodeFromString before requireNotNull runs.
        return requireNotNull(Json.decodeFromString(ListSerializer(DbSocialNetworkAccess.serializer()), databaseValue))
    }

    override fun encode(value: List<DbSocialNetworkAccess>): String {
        return Json.encodeToString(ListSerializer(DbSocialNetworkAccess.serializer()), value)
    }
}
