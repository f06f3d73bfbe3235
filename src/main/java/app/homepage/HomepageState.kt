/*
 * Immutable snapshot of the homepage screen: its level, navigation, title, contribute flag, owner
 * auth state, feed sections and a loading state for each string key. Changes are made by copying.
 * withOwnerState lets code that only knows OwnerStateUpdater swap in a new auth state while every
 * other field is kept.
 */
package app.homepage

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.home2.FeedItem
import app.store3.SimpleLoadingState
import app.store3.UiState

data class HomepageState(
    val homepageLevel: HomepageLevel = HomepageLevel.Main,
    override val ownerState: AuthState? = null,
    val canContribute: Boolean = false,
    val navigationState: NavigationState = NavigationState.Idle,
    val screenTitle: String? = null,
    val homepageSectionList: List<FeedItem> = emptyList(),
    val homepageSectionLoadingState: Map<String, SimpleLoadingState> = emptyMap(),
) : OwnerStateUpdater, UiState {

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(ownerState = ownerState)

    /**
     * Prints one field per line; trimMargin strips the indentation up to each | so the lines start
     * flush.
     */
    override fun toString(): String {
        return """
    |HomepageState [
    |homepageLevel: $homepageLevel
    |navigationState: $navigationState
    |screenTitle: $screenTitle
    |ownerState: $ownerState
    |canContribute: $canContribute
    |homepageSectionList: $homepageSectionList
    |homepageSectionLoadingState: $homepageSectionLoadingState
    |]
    """.trimMargin()
    }
}
