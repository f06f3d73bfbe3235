package app.query

import app.database.Database
import app.database.DatabaseCursor

/**
 * A query that runs [query] on [driver] each time it is executed, mapping each row with [mapper],
 * and that is registered in [queries] while it has listeners.
 */
fun <RowType : Any> Query(
    identifier: Int,
    queries: MutableList<Query<*>>,
    driver: Database,
    fileName: String,
    label: String,
    query: String,
    mapper: (DatabaseCursor) -> RowType
): Query<RowType> = DriverQuery(identifier, queries, driver, fileName, label, query, mapper)
