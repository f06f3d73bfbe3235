/*
 * SQLDelight column adapter that keeps a DbDriveFolder in a text column as JSON, using the shared
 * app.db helpers.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbDriveFolder

object DriveFolderConverters {
    internal val converter = object : ColumnAdapter<DbDriveFolder, String> {
        // If the parse returns null, requireNotNull throws.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbDriveFolder>(databaseValue))
        override fun encode(value: DbDriveFolder) = toJsonClass(value)
    }
}
