/*
 * Converts the directory entry type to and from a JSON string for a database column. Reading falls
 * back to UNKNOWN when parsing returns null, so loading does not fail on such values.
 */
package app.directory7

import app.query.ColumnAdapter
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import serialization.fromJsonClass
import serialization.toJsonClass

abstract class DirectoryEntryTypeConverter {
    companion object {
        val converter =
            object : ColumnAdapter<DbAppDirectoryEntryType, String> {
                override fun backward(databaseValue: String): DbAppDirectoryEntryType =
                    fromJsonClass(databaseValue, DbAppDirectoryEntryType::class.java)
                        ?: DbAppDirectoryEntryType.UNKNOWN

                // Writing uses the same class as reading, so a value that is saved reads back
                // unchanged.
                override fun forward(value: DbAppDirectoryEntryType): String =
                    toJsonClass(value, DbAppDirectoryEntryType::class.java)
            }
    }
}
