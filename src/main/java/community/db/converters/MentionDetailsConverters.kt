/*
 * SQLDelight adapter that stores a list of DbMentionDetails as one JSON text value, using a shared
 * parameterized type.
 */
package community.db.converters

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.squareup.moshi.Types
import java.lang.reflect.Type

object MentionDetailsConverters {
    /**
     * Gives the JSON helpers the element type, which List::class alone lacks.
     */
    private val mentionDetailsListType: Type =
        Types.newParameterizedType(List::class.java, DbMentionDetails::class.java)

    val mentionDetailsListConverter = object : ColumnAdapter<List<DbMentionDetails>, String> {
        // A null parse becomes an empty list.
        override fun decode(databaseValue: String): List<DbMentionDetails> =
            fromJsonType<List<DbMentionDetails>>(databaseValue, mentionDetailsListType) ?: emptyList()

        override fun encode(value: List<DbMentionDetails>) =
            toJsonType(value, mentionDetailsListType)
    }
}
