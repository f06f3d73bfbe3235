/*
 * Either finish the screen, recording fromUp, or show a view state.
 */
package app.streamlist

internal sealed class NavigationEvent {
    data class Finished(val fromUp: Boolean): NavigationEvent()
    data class Screen(val streamContentListScreen: ContentListViewState): NavigationEvent()
}
