package app.database.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.query.a_2
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.squareup.moshi.Types
import java.lang.reflect.Type

val profileFieldListAdapter: a_2<List<DbProfileField>, String> = object : a_2<List<DbProfileField>, String> {
    // Built once so each conversion reuses the same List<DbProfileField> type token.
    private val type: Type = Types.newParameterizedType(List::class.java, DbProfileField::class.java)

    // Empty or unparsable JSON yields an empty list instead of null, so callers never see null.
    override fun b(databaseValue: String): List<DbProfileField> {
        return databaseValue.fromJsonType(type) ?: emptyList()
    }

    override fun a(value: List<DbProfileField>): String {
        return value.toJsonType(type)
    }
}
