/*
 * Runs transactions over the given SqlDriver and defines no queries of its own.
 */
package app.learning4

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class BaseQueries(
    driver: SqlDriver,
) : TransacterImpl(driver)
