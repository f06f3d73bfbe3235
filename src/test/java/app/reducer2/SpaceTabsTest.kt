/*
 * A store runs the list, input, dialog and error reducers, with two middlewares ahead of them.
 * LinkResolveMiddleware uses a converter that returns its value unchanged and NoLinks, and
 * TrackingMiddleware reports to a listener that keeps only screen event names. ListAction(space)
 * loads the space, after which the tests read currentState and the recorded names after each
 * dispatch. The store starts without pixel-perfect pages, which limits the tabs offered.
 */
package app.reducer2

import analytics3.AnalyticsEvent
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.Screen
import analytics3.Trackable
import android.app.Activity
import app.auth.Owner
import app.community.FeedTab
import app.content13.CommunityRules
import app.content13.ContentSource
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
import app.events.FeedRefreshEvent
import app.events.ListAction
import app.events.SpaceDetailsState
import app.events.TaskState
import app.helpers.NoLinks
import app.media3.StringConverter
import app.middleware.LinkResolveMiddleware
import app.middleware.TrackingMiddleware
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
 * Job 19, opening a space: the space's tabs come from its enabled services (by their ItemText
 * keys), the first one is selected, a click on another tab's item selects it, and each shown tab
 * is reported as a screen; the space refresh and the navigation sync keep their own loading
 * states.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceTabsTest {

    private val name = OptionalLocalizedString("en", "Design", null)
    private val screens = mutableListOf<String>()
    /**
     * Only onScreen records anything; the other callbacks do nothing.
     */
    private val tracking = object : AnalyticsListener {
        override fun onEvent(owner: Owner?) = Unit
        override fun onScreen(publicEvent: AnalyticsEvent2) {
            screens += publicEvent.eventName
        }

        override fun onAction(trackable: Trackable?, trackingSenderId: String?) = Unit
        override fun onSocialShare(activity: Activity?, screen: Screen?, trackingSenderId: String?) = Unit
        override fun onPageView(privateEvent: AnalyticsEvent?) = Unit
    }

    /**
     * The space enables posts, events and calendar, in that order.
     */
    private val space = Space(
        SpaceId("42"), name, Site(SiteId("i1"), "First", null), name, null,
        listOf(ContentSource.Post, ContentSource.Event, ContentSource.Calendar), emptyList(),
        emptyList(), null, emptyList<Any>(), SpaceMembership(MembershipStatus.NONE),
        CommunityRules(false, true, false, false, false, true, true), FollowStatus(false, true), Visibility.OPEN,
        false, RenderingType.SPACE, emptyList<Any>(),
    )

    private val store = object : BaseStoreImpl<SpaceDetailsState, Action>(
        SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = false),
    ) {
        override val executor = Executor { it.run() }
        override val reducers = listOf(listReducer, inputReducer, dialogReducer, errorReducer)
        override val middlewares: List<Middleware<Action>> = listOf(
            LinkResolveMiddleware(StringConverter { value, _ -> value }, NoLinks),
            TrackingMiddleware(tracking),
        )
    }

    @Test
    fun theTabsFollowTheSpaceServicesAndEachShownTabIsTracked() {
        // Loading the space builds the tabs from its services.
        store.dispatch(ListAction(space))
        // The calendar tab needs the pixel-perfect pages, which this state has not.
        assertEquals(listOf("FEED_POST", "FEED_EVENT"), store.currentState.selectableTabIds)
        // The first selectable tab, posts, is selected.
        assertEquals(FeedTab.PostList, store.currentState.selectedTab)

        // The click names the tab by its id, FEED_EVENT, and selects the event list.
        store.dispatch(FeedIntent.OnStaticNavigationItemClicked("FEED_EVENT"))
        assertEquals(FeedTab.EventList, store.currentState.selectedTab)
        assertEquals(
            listOf(
                "Android | Communities | Community details",
                "Android | Communities | Community details | Post",
                "Android | Communities | Community details | Event",
            ),
            screens,
        )
    }

    @Test
    fun theSpaceRefreshAndTheNavigationSyncKeepTheirOwnStates() {
        val failure = ErrorMessage.FACTORY.fromText("offline")
        // A failed refresh carries its error into spaceLoadingState, while TaskStarted sets only
        // navigationLoadingState.
        store.dispatch(FeedRefreshEvent.OnFailed(failure))
        store.dispatch(TaskState.TaskStarted)
        assertEquals(SimpleLoadingState.Error(failure), store.currentState.spaceLoadingState)
        assertEquals(SimpleLoadingState.Loading, store.currentState.navigationLoadingState)

        // A successful refresh and a cancelled task each return their own state to Idle.
        store.dispatch(FeedRefreshEvent.OnSucceed)
        store.dispatch(TaskState.TaskCanceled)
        assertEquals(SimpleLoadingState.Idle, store.currentState.spaceLoadingState)
        assertEquals(SimpleLoadingState.Idle, store.currentState.navigationLoadingState)
    }
}
