/*
 * SQLDelight column adapter that stores one organization chart as JSON text and reads it back
 * through the same class.
 */
package app.database.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart

val organizationChartAdapter: ColumnAdapter<DbOrganizationChart, String> = object : ColumnAdapter<DbOrganizationChart, String> {
    override fun decode(databaseValue: String): DbOrganizationChart {
        // A null parse result gets no default; requireNotNull throws IllegalArgumentException with
        // the message below.
        return requireNotNull(databaseValue.fromJsonClass(DbOrganizationChart::class.java)) {
            "Converting a text value from DB to DbOrganizationChart never produce a null"
        }
    }

    override fun encode(value: DbOrganizationChart): String {
        return value.toJsonClass(DbOrganizationChart::class.java)
    }
}
