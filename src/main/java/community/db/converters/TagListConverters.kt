/*
 * SQLDelight adapter that stores a list of DbTag as a JSON array in one text column, sharing one
 * parameterized type for both directions.
 */
package community.db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbTag
import com.squareup.moshi.Types
import java.lang.reflect.Type

object TagListConverters {
    /**
     * Built once, because erasure leaves List::class without DbTag as its element type.
     */
    private val tagListType: Type = Types.newParameterizedType(List::class.java, DbTag::class.java)

    val converter = object : ColumnAdapter<List<DbTag>, String> {
        override fun decode(databaseValue: String): List<DbTag> {
            // A null parse result becomes an empty list instead of an error.
            return fromJsonType<List<DbTag>>(databaseValue, tagListType) ?: emptyList()
        }

        override fun encode(value: List<DbTag>) = toJsonType(value, tagListType)
    }
}
