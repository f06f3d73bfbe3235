/*
 * Models search interactions as a sealed family of data classes under AnalyticsEvent2. Every
 * subclass carries the query text and page number, and facet and item events add the facet or
 * content details. Because the class is sealed, a when over SearchEvent2 can cover every subclass
 * without an else branch. The constructors are internal, so instances are created only within this
 * module.
 */
package analytics3

/**
 * Every search event passes an empty tag and USER_ACTION, so eventName is "" for all of
 * them and callers must tell them apart by subclass.
 */
sealed class SearchEvent2(
    private val eventTag: String = "",
    private val eventType: EventCategory
) : AnalyticsEvent2(eventTag, eventType) {
    /**
     * Returns the same values the constructor passed to AnalyticsEvent2, so the overrides and the
     * superclass agree.
     */
    override val eventName: String get() = eventTag

    override val category: EventCategory get() = eventType

    data class ClearAllFacets internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    data class SearchSubmit internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    data class ResultsSort internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    /**
     * FacetSelect and FacetUnselect have identical fields, so only the subclass tells selecting a
     * facet value from unselecting it. facetTitle may be null, but facetId and facetValue are
     * required.
     */
    data class FacetSelect internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int, val facetId: kotlin.String, val facetTitle: kotlin.String?, val facetValue: kotlin.String) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    data class FacetUnselect internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int, val facetId: kotlin.String, val facetTitle: kotlin.String?, val facetValue: kotlin.String) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    data class ClearSearch internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    /**
     * contentId is required, while the title and URL may be null when the opened result lacks
     * them.
     */
    data class OpenItem internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int, val contentId: kotlin.String, val contentTitle: kotlin.String?, val contentUrl: kotlin.String?) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )

    data class NextPage internal constructor(val queryText: kotlin.String?, val pageNumber: kotlin.Int) : SearchEvent2(
        "",
        EventCategory.USER_ACTION
    )
}
