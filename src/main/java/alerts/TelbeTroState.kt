/*
 * Holds the immutable UI state of one alert section: its ids, analytics screen, loaded alerts, the
 * shared output flow, and loading and navigation status. Updates are made by copying, and the
 * extension below gives middlewares this typed state by casting the store's current state, which
 * fails if the store holds another state type.
 */
package alerts

import analytics3.AnalyticsScreen
import app.auth.AuthState
import app.content12.Content
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.store3.UiState
import kotlinx.coroutines.flow.MutableSharedFlow

data class TelbeTroState(
    override val ownerState: AuthState? = null,
    val sectionId: String,
    val contentTypeId: String,
    val analyticsData: AnalyticsScreen.DefaultScreen? = null,
    val alertList: List<Content>? = null,
    val outputFlow: MutableSharedFlow<Any>,
    val loadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val navigationState: NavigationState = NavigationState.Idle,
) : UiState, OwnerStateUpdater {
    /**
     * Only the owner changes; alertList, loading and navigation state carry over, so an owner
     * update never resets loaded alerts.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater =
        copy(ownerState = ownerState)

    /**
     * Lists every field except analyticsData, one per line; trimMargin strips the indentation up
     * to each leading pipe.
     */
    override fun toString(): String =
        """
        |TelbeTroState [
        |ownerState: $ownerState
        |sectionId: $sectionId
        |contentTypeId: $contentTypeId
        |alertList: $alertList
        |outputFlow: $outputFlow
        |loadingState: $loadingState
        |navigationState: $navigationState
        |]
        """.trimMargin()

}

/** The section's state as its store's middlewares read it. */
internal val ApiFields<AlertStoreAction, *>.state: TelbeTroState
    get() = currentState as TelbeTroState
