/*
 * Stores a single OwnerContext in the owner table: load maps the lone row to the domain model, or
 * returns null when the table is empty, and loadWith replaces all rows.
 */
package app.search3

import app.database6.Database
import app.model.owner.OwnerContext
import app.mapping8.toApi
import app.mapping8.toDomain

internal class ConfigRepositoryImpl constructor(
    private val database: Database,
) : DataSource {

    override suspend fun load(): OwnerContext? {
        return database.ownerQueries.selectAll().executeAsOneOrNull()?.toDomain()
    }

    override suspend fun loadWith(config: OwnerContext) {
        // Delete and insert run in one transaction, so a failed insert also rolls back the delete.
        database.ownerQueries.transaction {
            database.ownerQueries.deleteAll()

            database.ownerQueries.insert(config.toApi())
        }
    }
}
