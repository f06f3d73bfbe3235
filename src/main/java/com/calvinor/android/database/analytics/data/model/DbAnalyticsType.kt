package com.calvinor.android.database.analytics.data.model

/**
 * Kind of a stored analytics event (column analytics_type, kept as its JSON name, for example
 * "PLAY"); names that this version does not know read as UNKNOWN.
 */
enum class DbAnalyticsType {
    PLAY,
    CALVINOR,
    COVEO,
    UNKNOWN,
}
