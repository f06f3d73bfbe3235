package app.database

import com.squareup.sqldelight.db.SqlCursor

/**
 * The cursor that a query's statement answers and its mapper reads by column index (next,
 * getString, getLong, close): SQLDelight's SqlCursor.
 */
typealias DatabaseCursor = SqlCursor
