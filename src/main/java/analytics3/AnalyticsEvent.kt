package analytics3

/**
 * Sealed class representing an analytics event that can be tracked.
 */
sealed class AnalyticsEvent
