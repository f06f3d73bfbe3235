/*
 * Holds the feed screen's whole state as one immutable value: loaded and pending block lists,
 * paging cursor and more-pages flag, refresh and load-more progress, navigation, error and the
 * owner's auth state.
 */
package feed

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.util3.ErrorMessage

data class ValdeNorState(
    val valdeNorLevel: FeedLevel = FeedLevel.Started,
    override val ownerState: AuthState? = null,
    val canContribute: Boolean = false,
    val navigationState: NavigationState = NavigationState.Root,
    val screenTitle: String? = null,
    val pendingBlockList: List<UIComponentProtocol>? = null,
    val shouldApplyNewData: Boolean = false,
    val forceApply: Boolean = false,
    val blockList: List<UIComponentProtocol> = emptyList(),
    val cursor: String? = null,
    val hasMore: Boolean = false,
    val isEmpty: Boolean = false,
    val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val loadMoreState: SimpleLoadingState = SimpleLoadingState.Idle,
    val error: ErrorMessage? = null
) : UiState, OwnerStateUpdater {

    /**
     * Replaces only ownerState through copy, so every other field carries over and anything still
     * holding the earlier instance keeps the old value.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    /**
     * trimMargin strips everything up to each leading pipe, which leaves one field per line;
     * navigationState, forceApply and loadMoreState are not included in this text.
     */
    override fun toString() : String = """
        |ValdeNorState [
        |valdeNorLevel: $valdeNorLevel
        |canContribute: $canContribute
        |screenTitle: $screenTitle
        |ownerState: $ownerState
        |pendingBlockList: $pendingBlockList
        |shouldApplyNewData: $shouldApplyNewData
        |blockList: $blockList
        |cursor: $cursor
        |hasMore: $hasMore
        |isEmpty: $isEmpty
        |refreshLoadState: $refreshLoadState
        |error: $error
        |]
    """.trimMargin()
}
