package db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.query.a_2
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal val tagListConverter = object : a_2<List<DbTagLegacy>, String> {
    // Built once because List erases its element type, and the JSON layer needs it to read
    // elements.
    private val listType: Type = Types.newParameterizedType(List::class.java, DbTagLegacy::class.java)

    override fun b(databaseValue: String): List<DbTagLegacy> {
        // A stored value that parses to null reads back as an empty list.
        return databaseValue.fromJsonType<List<DbTagLegacy>>(listType).orEmpty()
    }

    override fun a(value: List<DbTagLegacy>): String {
        return value.toJsonType(listType)
    }
}
