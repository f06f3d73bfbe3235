package app.search3

import app.database6.Database
import app.mapping8.toApi
import app.mapping8.toDomain

internal class ConfigRepositoryImpl constructor(
    private val database: Database,
) : ConfigRepository {

    /**
     * Returns null when no row is stored; more than one row would make executeAsOneOrNull throw.
     */
    override suspend fun load(): SearchConfig? {
        return database.transactions().query().executeAsOneOrNull()?.toDomain()
    }

    /**
     * Keeps exactly one stored config by replacing any existing row.
     */
    override suspend fun loadWith(config: SearchConfig) {
        // The clear and the insert share one transaction, so a failure never leaves the table
        // empty.
        database.transactions().transaction {
            database.transactions().clear()

            database.transactions().insert(config.toApi())
        }
    }
}
