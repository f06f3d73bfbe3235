package app.database.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart

val organizationChartAdapter: a_2<DbOrganizationChart, String> = object : a_2<DbOrganizationChart, String> {
    // A null parse result throws IllegalArgumentException with the message below rather than
    // returning null.
    override fun b(databaseValue: String): DbOrganizationChart {
        return requireNotNull(databaseValue.fromJsonClass(DbOrganizationChart::class.java)) {
            "Converting a text value from DB to DbOrganizationChart never produce a null"
        }
    }

    // Serialized with the same class used for reading, so a stored value round-trips.
    override fun a(value: DbOrganizationChart): String {
        return value.toJsonClass(DbOrganizationChart::class.java)
    }
}
