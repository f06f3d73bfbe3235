/*
 * Builds a minimal space store whose only moving part is EventBusMiddleware, dispatches a
 * successful follow load, and reads the first event from the shared EventBus. The action carries
 * only the follow state, so the published space id 42 comes from the store's state. The collector
 * is started before the dispatch so that it is already listening when the event goes out.
 */
package app.middleware

import app.community.FollowState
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
import app.events.FeedLoadEvent
import app.events.SpaceDetailsState
import app.events7.EventBus
import app.store3.Action
import app.store3.BaseStoreImpl
import community2.CommunityEvent
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 19, the space details screen's follow button: once the space store has loaded the space's
 * new follow state, its event-bus middleware tells the other community screens on the app's
 * event bus, with the space's id.
 */
@RunWith(RobolectricTestRunner::class)
class EventBusMiddlewareTest {

    private val name = OptionalLocalizedString("en", "Design", null)
    private val space = Space(
        SpaceId("42"), name, Site(SiteId("i1"), "First", null), name, null, emptyList<Any>(), emptyList(),
        emptyList(), null, emptyList<Any>(), SpaceMembership(MembershipStatus.NONE),
        CommunityRules(true, false, true, false, false, true, true), FollowStatus(false, true), Visibility.OPEN,
        false, RenderingType.SPACE, emptyList<Any>(),
    )

    private val store = object : BaseStoreImpl<SpaceDetailsState, Action>(
        SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = false, space = space),
    ) {
        // Runs each task on the calling thread, so dispatch finishes inside the test without a
        // looper.
        override val executor = Executor { it.run() }
        // With no reducers the state never changes, so it still holds space 42 when the event is
        // published.
        override val reducers = emptyList<app.core.fn.Reducer<SpaceDetailsState, Action>>()
        override val middlewares: List<Middleware<Action>> = listOf(EventBusMiddleware(EventBus))
    }

    @Test
    fun aLoadedFollowStateIsPublishedForTheSpace() = runBlocking {
        // UNDISPATCHED runs the coroutine up to its first suspension straight away, so it is
        // already collecting the stream before the dispatch below.
        val published = async(start = CoroutineStart.UNDISPATCHED) { EventBus.eventStream.first() }
        store.dispatch(FeedLoadEvent.OnSucceed(FollowState.FOLLOWED_WITH_NOTIFICATIONS))
        // withTimeout makes a missing event fail after five seconds instead of blocking
        // runBlocking for ever.
        assertEquals(
            CommunityEvent.CommunityFollowChanged("42", FollowState.FOLLOWED_WITH_NOTIFICATIONS),
            withTimeout(5_000) { published.await() },
        )
    }
}
