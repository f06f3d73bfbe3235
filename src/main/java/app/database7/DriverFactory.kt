package app.database7

import android.content.Context
import app.database6.Database
import l9.d_2

/**
 * The database file name fixes where data is persisted; changing it starts an empty database and
 * leaves the old file behind.
 */
fun createDriver(context: Context): d_2 =
    m9.d_2(Database.schema, context, "calvinor-core.db")
