/*
 * Extension entry points on the AnalyticsDatabase class reference that hand out the schema and
 * build the internal implementation.
 */
package analytics.db

import analytics.AnalyticsDatabase
import analytics5.DbAnalyticsEvent
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Returns the same singleton on every call.
 */
public fun KClass<AnalyticsDatabase>.schema(): SqlDriver.Schema = AnalyticsDatabaseImpl.AnalyticsSchema

public fun KClass<AnalyticsDatabase>.createAnalyticsDatabase(
    driver: SqlDriver,
    dbAnalyticsEventAdapter: DbAnalyticsEvent.ColumnAdapters
): AnalyticsDatabase = AnalyticsDatabaseImpl(
    driver,
    dbAnalyticsEventAdapter
)
