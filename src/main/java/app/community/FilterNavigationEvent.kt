/*
 * Filter navigation events: open a given filter type, or go back.
 */
package app.community

sealed class FilterNavigationEvent {
    data class NavigateTo(val filterType: CommunityFilterType) : FilterNavigationEvent()
    object Back: FilterNavigationEvent()
}
