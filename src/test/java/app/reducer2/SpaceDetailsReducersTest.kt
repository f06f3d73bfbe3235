/*
 * store(space) builds a BaseStoreImpl whose initial SpaceDetailsState holds the given space, or
 * none. It runs five reducers, has no middlewares, and uses an executor that runs each task on the
 * calling thread. Each test dispatches actions to one store and reads currentState right after
 * every dispatch. The state fields checked are the navigation level, the ask-to-join, follow,
 * space and pinned-refresh loading states, and the follow panel.
 */
package app.reducer2

import app.content13.CommunityRules
import app.content13.FollowStatus
import app.content13.MembershipStatus
import app.content13.RenderingType
import app.content13.Site
import app.content13.SiteId
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceMembership
import app.content13.Visibility
import app.core.fn.Middleware
import app.error.OptionalLocalizedString
import app.events.FeedIntent
import app.events.FeedLoadEvent
import app.events.NavigationLevel
import app.events.PanelState
import app.events.SpaceDetailsState
import app.events.SyncState
import app.events.UploadState
import app.store3.Action
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 19, opening a space: the space store's reducers open the filter only on a community, the
 * other header buttons only on a loaded space, follow an ask-to-join request, show the follow
 * panel with the space's subscription and keep the state of the follow and pinned-feed loads.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceDetailsReducersTest {

    /**
     * The same localized name fills both name fields of the space.
     */
    private val name = OptionalLocalizedString("en", "Design", null)

    /**
     * Only the rendering type varies. FollowStatus(false, true) is what the follow panel later
     * shows as not notified and subscribed.
     */
    private fun space(renderingType: RenderingType) = Space(
        SpaceId("42"), name, Site(SiteId("i1"), "First", null), name, null, emptyList<Any>(), emptyList(),
        emptyList(), null, emptyList<Any>(), SpaceMembership(MembershipStatus.NONE),
        CommunityRules(false, true, false, false, false, true, true), FollowStatus(false, true), Visibility.OPEN,
        false, renderingType, emptyList<Any>(),
    )

    private fun store(space: Space?) = object : BaseStoreImpl<SpaceDetailsState, Action>(
        SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = false, space = space),
    ) {
        // Runs each task on the calling thread.
        override val executor = Executor { it.run() }
        // The reducers run in the listed order.
        override val reducers = listOf(communityReducer, getStatusReducer(), getClearReducer(), getSetReducer(), getFeedReducer())
        override val middlewares: List<Middleware<Action>> = emptyList()
    }

    @Test
    fun theFilterOpensOnlyOnACommunityAndTheOtherButtonsOnlyOnALoadedSpace() {
        val community = store(space(RenderingType.COMMUNITY))
        // On a community, OpenFilter moves to PickFilter, and OnNavigationHandled returns the
        // level to Idle.
        community.dispatch(FeedIntent.OpenFilter)
        assertEquals(NavigationLevel.PickFilter, community.currentState.internalNavigationLevel)
        community.dispatch(FeedIntent.OnNavigationHandled)
        assertEquals(NavigationLevel.Idle, community.currentState.internalNavigationLevel)

        val plain = store(space(RenderingType.SPACE))
        // On a space that is not a community, OpenFilter leaves the level at Idle, while
        // Contribute still opens.
        plain.dispatch(FeedIntent.OpenFilter)
        assertEquals(NavigationLevel.Idle, plain.currentState.internalNavigationLevel)
        plain.dispatch(FeedIntent.OnContributeClicked)
        assertEquals(NavigationLevel.Contribute, plain.currentState.internalNavigationLevel)

        val unloaded = store(null)
        // With no space loaded, About leaves the level at Idle.
        unloaded.dispatch(FeedIntent.OnAboutClicked)
        assertEquals(NavigationLevel.Idle, unloaded.currentState.internalNavigationLevel)
    }

    @Test
    fun anAskToJoinRequestShowsItsProgressAndItsError() {
        val store = store(space(RenderingType.SPACE))
        // SyncState events drive only askToJoinLoadingState: started is Loading, failed is Error
        // carrying the message, and succeeded is Idle.
        store.dispatch(SyncState.SyncStarted)
        assertEquals(SimpleLoadingState.Loading, store.currentState.askToJoinLoadingState)
        val error = ErrorMessage.FACTORY.create("refused")
        store.dispatch(SyncState.SyncFailed(error))
        assertEquals(SimpleLoadingState.Error(error), store.currentState.askToJoinLoadingState)
        store.dispatch(SyncState.SyncSucceeded)
        assertEquals(SimpleLoadingState.Idle, store.currentState.askToJoinLoadingState)
    }

    @Test
    fun theFollowPanelShowsTheSubscriptionAndTheLoadsKeepTheirOwnStates() {
        val store = store(space(RenderingType.SPACE))
        // The panel opens with the space's FollowStatus, so false and true become isNotified =
        // false and isSubscribed = true.
        store.dispatch(FeedIntent.OnRequestFollowBottomSheet)
        assertEquals(PanelState.Open(isNotified = false, isSubscribed = true), store.currentState.followBottomSheetState)
        // A started follow load sets followLoadingState and leaves spaceLoadingState at Idle.
        store.dispatch(FeedLoadEvent.OnStarted)
        assertEquals(SimpleLoadingState.Loading, store.currentState.followLoadingState)
        assertEquals(SimpleLoadingState.Idle, store.currentState.spaceLoadingState)
        // Cancelling the sheet returns the panel to Idle.
        store.dispatch(FeedIntent.OnBottomSheetCanceled)
        assertEquals(PanelState.Idle, store.currentState.followBottomSheetState)

        // UploadState events drive pinnedRefreshLoadState, from Loading back to Idle.
        store.dispatch(UploadState.UploadStarted)
        assertEquals(SimpleLoadingState.Loading, store.currentState.pinnedRefreshLoadState)
        store.dispatch(UploadState.UploadSucceeded)
        assertEquals(SimpleLoadingState.Idle, store.currentState.pinnedRefreshLoadState)
    }
}
