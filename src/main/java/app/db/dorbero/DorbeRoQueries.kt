package app.db.dorbero

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of the dbDorbeRo table, which the database hands out; nothing in the app calls one
 * of them yet, so it holds only the transactions over the database's driver.
 */
class DorbeRoQueries(driver: SqlDriver) : TransacterImpl(driver)
