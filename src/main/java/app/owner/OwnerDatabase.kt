/*
 * Declares the SQLDelight owner database as a Transacter that exposes two query objects. Its
 * companion builds an instance from a driver and an owner adapter, and returns the schema that
 * drivers need to create the tables.
 */
package app.owner

import app.account.Owner as DbOwner
import app.database.owner.OwnerQueriesImpl
import app.database.owner.PreferredLanguageQueries
import app.database.owner.getOwnerSchema
import app.database.owner.newOwnerQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface OwnerDatabase : Transacter {
    fun getOwner(): OwnerQueriesImpl
    fun getQueries(): PreferredLanguageQueries

    companion object {
        fun create(driver: SqlDriver, dbOwnerAdapter: DbOwner.OwnerAdapter) =
            OwnerDatabase::class.newOwnerQueries(driver, dbOwnerAdapter)

        /**
         * A getter, so each read calls getOwnerSchema again rather than caching one schema.
         */
        val Schema: SqlDriver.Schema get() = OwnerDatabase::class.getOwnerSchema()
    }
}
