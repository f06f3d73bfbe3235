package app.owner

import app.database.owner.DbOwner
import account.OwnerQueries
import app.query.e_2
import app.database.c_2
import database.getOwnerSchema
import database.newOwnerQueries
import policy.SyncPolicyQueries

interface OwnerDatabase : e_2 {
    val syncPolicyQueries: SyncPolicyQueries
    val ownerQueries: OwnerQueries

    companion object {
        /**
         * Builds the database from the driver plus the DbOwner column adapter, which converts
         * owner values to and from stored columns.
         */
        fun create(driver: c_2, dbOwnerAdapter: DbOwner.Adapter) =
            newOwnerQueries(OwnerDatabase::class, driver, dbOwnerAdapter)

        val Schema: c_2.b_2 get() = getOwnerSchema(OwnerDatabase::class)
    }
}
