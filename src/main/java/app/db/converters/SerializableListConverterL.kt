package app.db.converters

import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Stores a DbSocialNetworkSetting list as a JSON array; changing DbSocialNetworkSetting fields affects rows already stored.
 */
val serializableListConverterL = object : ColumnAdapter<List<DbSocialNetworkSetting>, String> {
    override fun decode(databaseValue: String): List<DbSocialNetworkSetting> {
        // Text that does not match DbSocialNetworkSetting's serialized shape throws here.
        return Json.decodeFromString(ListSerializer(DbSocialNetworkSetting.serializer()), databaseValue)
    }

    override fun encode(value: List<DbSocialNetworkSetting>): String {
        return Json.encodeToString(ListSerializer(DbSocialNetworkSetting.serializer()), value)
    }
}
