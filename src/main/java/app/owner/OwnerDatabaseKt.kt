/*
 * Sets up the owner database on Android. createAndroidDriver opens a SQLite driver on the file
 * owner.db using the OwnerDatabase schema, and createDatabase wraps a given driver with an owner
 * adapter. The driver must exist before createDatabase is called. The converters are passed
 * positionally, so their order must match the parameter order of the OwnerAdapter constructor, or
 * columns get the wrong converter.
 */
package app.owner

import android.content.Context
import app.account.Owner
import app.db.converters.accountTypeConverter
import app.db.converters.customizationConverter
import app.db.converters.nonNullListConverter
import app.db.converters.serializableListConverter
import app.db.converters.serializableListConverterK
import app.db.converters.serializableListConverterL
import app.db.converters.stringListConverter
import app.db.converters.stringListConverterD
import app.db.converters.stringListConverterE
import app.db.converters.stringListConverterF
import app.db.converters.stringListConverterG
import app.db.converters.stringListConverterM
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver

/**
 * The owner adapter is always built from the column converters of app.db.converters, so callers
 * supply only the driver.
 */
fun createDatabase(
    driver: SqlDriver,
) = OwnerDatabase.Companion.create(driver, Owner.OwnerAdapter(
    accountTypeConverter, nonNullListConverter, customizationConverter, serializableListConverter,
    stringListConverter, stringListConverterD, serializableListConverterK, serializableListConverterL,
    stringListConverterE, stringListConverterF, stringListConverterG, stringListConverterM,
))

/**
 * Passing the schema lets the driver create the tables of owner.db on first open.
 */
fun createAndroidDriver(context: Context) = AndroidSqliteDriver(
    schema = OwnerDatabase.Companion.Schema,
    context = context,
    name = "owner.db",
)
