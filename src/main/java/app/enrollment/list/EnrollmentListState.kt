/*
 * Holds the immutable state of a paged enrollment item list screen. It covers the items page
 * (cursor, initial and more loading states, hasMoreItems), a two-part filter (pendingFilter beside
 * the appliedFilter read by hasQuery and hasActiveFilter), and a separately paged journey list
 * used by the filter menu. As a data class it changes through copy, as withOwnerState shows, and
 * createInitial gives the starting value.
 */
package app.enrollment.list

import app.auth.AuthState
import app.journey.EnrollmentItem
import app.journey.EnrollmentItemQueryFilter
import app.journey.EnrollmentItemSort
import app.journey.JourneyPreview
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * items is null in the initial state rather than empty, so "nothing set yet" stays distinct from
 * an empty result; cursor and journeyCursor also start null.
 */
data class EnrollmentListState(
    val owner: AuthState?,
    val navigationLevel: NavigationState,
    val cursor: String?,
    val items: List<EnrollmentItem>?,
    val initialLoadingState: SimpleLoadingState,
    val moreLoadingState: SimpleLoadingState,
    val hasMoreItems: Boolean,
    val appliedFilter: EnrollmentItemQueryFilter,
    val pendingFilter: EnrollmentItemQueryFilter,
    val menuFilterLevel: ScreenState,
    val journeyListForFilter: List<JourneyPreview>,
    val journeyInitialLoadingState: SimpleLoadingState,
    val journeyMoreLoadingState: SimpleLoadingState,
    val journeyCursor: String?,
    val journeyHasMore: Boolean,
): UiState, OwnerStateUpdater {

    companion object Factory {

        /**
         * Applied and pending filters start as equal values sorted ascending, every loading state
         * is Idle and both hasMore flags are false.
         */
        fun createInitial() = EnrollmentListState(
            owner = null,
            navigationLevel = NavigationState.Idle,
            cursor = null,
            items = null,
            initialLoadingState = SimpleLoadingState.Idle,
            moreLoadingState = SimpleLoadingState.Idle,
            hasMoreItems = false,
            appliedFilter = EnrollmentItemQueryFilter(sort = EnrollmentItemSort.ASC),
            pendingFilter = EnrollmentItemQueryFilter(sort = EnrollmentItemSort.ASC),
            menuFilterLevel = ScreenState.Idle,
            journeyListForFilter = emptyList(),
            journeyInitialLoadingState = SimpleLoadingState.Idle,
            journeyMoreLoadingState = SimpleLoadingState.Idle,
            journeyCursor = null,
            journeyHasMore = false,
        )
    }

    /**
     * Returns a copy typed as the interface; owner backs ownerState, so both always read the same
     * value.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(owner = ownerState)
    }

    override val ownerState: AuthState?
        get() = owner

    /**
     * True only for a non-null, non-empty query; a blank query such as " " still counts, since
     * only emptiness is checked.
     */
    fun hasQuery(): Boolean {
        val query = appliedFilter.query
        return query != null && query.isNotEmpty()
    }

    /**
     * Reads appliedFilter only, so edits to pendingFilter do not show here; sort and query are
     * ignored, and empty id lists count as no filter.
     */
    fun hasActiveFilter(): Boolean {
        return !appliedFilter.journeyIds.isNullOrEmpty() ||
                !appliedFilter.enrollmentItemIds.isNullOrEmpty() ||
                appliedFilter.enrollmentId != null ||
                !appliedFilter.siteIds.isNullOrEmpty() ||
                appliedFilter.isAcknowledgeRequired != null ||
                appliedFilter.isDone != null
    }

    /**
     * trimMargin strips each line up to its '|', giving one field per line.
     */
    override fun toString(): String {
        return """
    |EnrollmentListState [
    |ownerState: $ownerState
    |navigationLevel: $navigationLevel
    |items: $items
    |cursor: $cursor
    |initialLoadingState: $initialLoadingState
    |journeyInitialLoadingState: $journeyInitialLoadingState
    |moreLoadingState: $moreLoadingState
    |hasMoreItems: $hasMoreItems
    |appliedFilter: $appliedFilter
    |pendingFilter: $pendingFilter
    |menuFilterLevel: $menuFilterLevel
    |journeyListForFilter: $journeyListForFilter
    |journeyMoreLoadingState: $journeyMoreLoadingState
    |journeyCursor: $journeyCursor
    |journeyHasMore: $journeyHasMore
    |]
    """.trimMargin()
    }
}
