package analytics.date

/**
 * Creation date of a stored analytics event, in whole seconds since the epoch.
 */
data class AnalyticsDate(val timestamp: Long)
