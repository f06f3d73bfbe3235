/*
 * SQLDelight column adapter that stores a list of contact fields as one JSON text value.
 */
package app.database.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.squareup.moshi.Types
import java.lang.reflect.Type

val contactFieldListAdapter: ColumnAdapter<List<DbContactField>, String> = object : ColumnAdapter<List<DbContactField>, String> {
    // Built once; the element type is spelled out because List's type argument is erased at
    // runtime.
    private val type: Type = Types.newParameterizedType(List::class.java, DbContactField::class.java)

    override fun decode(databaseValue: String): List<DbContactField> {
        // A null parse result reads back as an empty list.
        return databaseValue.fromJsonType(type) ?: emptyList()
    }

    override fun encode(value: List<DbContactField>): String {
        return value.toJsonType(type)
    }
}
