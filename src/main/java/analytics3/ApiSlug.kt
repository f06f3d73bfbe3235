package analytics3

/**
 * Which public events go to Pendo: screen views and user actions. View events are for the
 * internal tracker only.
 */
object ApiSlug {
    fun shouldTrack(event: AnalyticsEvent2): Boolean = event.category != EventCategory.VIEW
}
