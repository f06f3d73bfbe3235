/*
 * Holds the whole notification center screen state as one immutable value: the shown tab and
 * navigation level, separate paging cursors and initial and load-more states for the all and
 * unread lists, the loaded data, and the progress of bulk and per-item delete and read or unread
 * operations. The per-item maps are keyed by a String, so several items can each have their own
 * operation state at once.
 */
package notification.action

import app.store3.SimpleLoadingState
import com.calvinor.android.features.notification.ui.center.NotificationCenterFilter
import app.store3.UiState

data class NotificationCenterState(
    val menuLevel: ContentResult,
    val selectedTab: NotificationCenterFilter,
    val level: NotificationLevel,
    val allCursor: String?,
    val unreadCursor: String?,
    val allInitialState: SimpleLoadingState,
    val unreadInitialState: SimpleLoadingState,
    val allLoadMoreState: SimpleLoadingState,
    val unreadLoadMoreState: SimpleLoadingState,
    val dataState: NotificationState,
    val deleteAllState: BulkActionState,
    val deleteItemStates: Map<String, NotificationOperationState>,
    val markAllAsReadState: BulkActionState,
    val markItemAsReadStates: Map<String, NotificationOperationState>,
    val markItemAsUnreadStates: Map<String, NotificationOperationState>
) : UiState {
    /**
     * Replaces the generated data class toString with one field per line; trimMargin strips
     * everything up to each leading bar, and fields are grouped all-list first, then unread-list,
     * unlike the constructor order.
     */
    override fun toString() = """
    |NotificationCenterState [
    |  menuLevel: $menuLevel
    |  selectedTab: $selectedTab
    |  level: $level
    |  allCursor: $allCursor
    |  allInitialState: $allInitialState
    |  allLoadMoreState: $allLoadMoreState
    |  unreadCursor: $unreadCursor
    |  unreadInitialState: $unreadInitialState
    |  unreadLoadMoreState: $unreadLoadMoreState
    |  dataState: $dataState
    |  deleteAllState: $deleteAllState
    |  deleteItemStates: $deleteItemStates
    |  markAllAsReadState: $markAllAsReadState
    |  markItemAsReadStates: $markItemAsReadStates
    |  markItemAsUnreadStates: $markItemAsUnreadStates
    |]
    """.trimMargin()
}
