/*
 * SQLDelight column adapter that keeps a DbCommunityPrivacy in a text column as JSON, using the
 * shared app.db helpers.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy

object CommunityPrivacyConverters {
    internal val converter = object : ColumnAdapter<DbCommunityPrivacy, String> {
        // If the parse returns null, requireNotNull throws IllegalArgumentException.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbCommunityPrivacy>(databaseValue))
        override fun encode(value: DbCommunityPrivacy) = toJsonClass(value)
    }
}
