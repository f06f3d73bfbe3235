/*
 * Holds two SQLDelight adapters for DbLocalizedDocument, one for a whole list and one for a single
 * value, both stored as JSON text. They handle a failed parse differently: the list adapter falls
 * back to an empty list, while the single-value adapter throws.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.fromJsonType
import app.db.toJsonClass
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.squareup.moshi.Types
import java.lang.reflect.Type

object LocalizedDocumentConverters {
    /**
     * Names the full List<DbLocalizedDocument> type for the list helpers, since erasure drops the
     * element type from List::class.
     */
    private val localizedDocumentListType: Type =
        Types.newParameterizedType(List::class.java, DbLocalizedDocument::class.java)

    internal val localizedDocumentListConverter = object : ColumnAdapter<List<DbLocalizedDocument>, String> {
        // A null parse yields emptyList().
        override fun decode(databaseValue: String) =
            fromJsonType<List<DbLocalizedDocument>>(databaseValue, localizedDocumentListType) ?: emptyList()

        override fun encode(value: List<DbLocalizedDocument>) =
            toJsonType(value, localizedDocumentListType)
    }
    internal val localizedDocumentConverter = object : ColumnAdapter<DbLocalizedDocument, String> {
        // A null parse throws IllegalArgumentException with the message below.
        override fun decode(databaseValue: String) = requireNotNull(
            fromJsonClass<DbLocalizedDocument>(
                databaseValue
            )
        ) {
            "Converting a text value from DB to DbLocalizedDocument never produce a null"
        }

        override fun encode(value: DbLocalizedDocument) = toJsonClass(value)
    }
}
