/*
 * Events the filter flow emits: navigate to a filter type, restore a view state, go back, or
 * dismiss.
 */
package app.community

sealed class CommunityFilterEvent {
    data class NavigateTo(val filterType: CommunityFilterType) : CommunityFilterEvent()
    data class Restore(val viewState: CommunityFilterNavigationViewState) : CommunityFilterEvent()

    object Back : CommunityFilterEvent()
    object Dismiss : CommunityFilterEvent()
}
