package space

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The space details queries that the database hands out; a space's details are read through
 * SpaceQueries.selectBySpaceIdentifier, and nothing calls one of these, so it holds only the
 * transactions over the database's driver.
 */
class SpaceDetailsQueries(driver: SqlDriver) : TransacterImpl(driver)
