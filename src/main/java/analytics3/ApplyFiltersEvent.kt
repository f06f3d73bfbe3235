package analytics3

/**
 * Tracks the user clicking "Apply Filters" after selecting the desired filters for the stakeholder page.
 * @param filters Text representations of the filters that the user set on the filter screen.
 */
data class ApplyFiltersEvent(val filters: List<String>) : AnalyticsEvent2(
    name = "Android | Journey | Stakeholder list | Filters > Apply Filters",
    category = EventCategory.USER_ACTION
) {

    /**
     * Filters are joined with ", " into one value, for example ["A", "B"] becomes "A, B"; an empty
     * list gives "".
     */
    override fun params(): Map<String, String> {
        return mapOf(
            "filters" to filters.joinToString(", ")
        )
    }
}
