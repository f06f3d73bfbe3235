/*
 * Search filter-apply user action event whose only parameter is the total count text.
 */
package analytics3

data class ApplyFilters(
    private val totalCount: String): AnalyticsEvent2("Android | Search | Filters > Apply Filters", EventCategory.USER_ACTION) {

    override fun params(): Map<String, Any> = mapOf(
        "totalCount" to totalCount
    )
}
