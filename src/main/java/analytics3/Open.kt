/*
 * Search open user action event carrying the opened result's position as text.
 */
package analytics3

data class Open(
    private val position: String,
): AnalyticsEvent2("Android | Search > Open", EventCategory.USER_ACTION){

    override fun params(): Map<String, Any> = mapOf(
        "position" to position
    )
}
