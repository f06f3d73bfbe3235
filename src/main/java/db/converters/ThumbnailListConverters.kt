/*
 * Keeps a list of DbPlayVideoThumbnail in a text column as a JSON array.
 */
package db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal val thumbnailListConverter = object : ColumnAdapter<List<DbPlayVideoThumbnail>, String> {
    // A parameterized List<DbPlayVideoThumbnail> type, built once per adapter object, that tells
    // the JSON helpers which element type to read and write.
    private val listType: Type = Types.newParameterizedType(List::class.java, DbPlayVideoThumbnail::class.java)

    override fun decode(databaseValue: String): List<DbPlayVideoThumbnail> {
        // When the stored text parses to null, decoding returns an empty list instead.
        return databaseValue.fromJsonType<List<DbPlayVideoThumbnail>>(listType).orEmpty()
    }

    override fun encode(value: List<DbPlayVideoThumbnail>): String {
        return value.toJsonType(listType)
    }
}
