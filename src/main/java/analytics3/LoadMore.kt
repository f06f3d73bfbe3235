/*
 * Search load-more user action event carrying the previous item count as text.
 */
package analytics3

data class LoadMore(
    private val previousItemCount: String
): AnalyticsEvent2("Android | Search > Load More", EventCategory.USER_ACTION){

    override fun params(): Map<String, Any> = mapOf(
        "previousItemCount" to previousItemCount
    )
}
