/*
 * Runs a web page store with two shared flows as its edges: actions for the web view go out on
 * input, and the web view's state and finish come back on output. WebpagesViewModel maps the
 * store's state to a screen result that the tests read after each step. A page shown from a
 * notification is tracked for its screen and marks that notification read, both on the local
 * server and in the notification centre; the second test shows neither happens with no tracked
 * screen and no notification.
 */
package app.webpages3

import org.junit.Rule
import app.helpers.PostedAtOnce
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsScreen2
import app.account2.InMemoryOwnerSources
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.feed2.CompletionResult
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.notificationGroup
import app.helpers.notificationUseCases
import app.helpers.put
import app.helpers.systemNotifications
import app.notification.NotificationRemoteDataSource
import app.search.SearchActions
import app.store3.SimpleLoadingState
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import app.webpages2.WebpagesResult
import app.webpages2.WebpagesScreen
import app.webpages2.WebpagesViewModel
import com.calvinor.android.http.model.ApiNotificationGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import webview.ContentOutput
import java.util.concurrent.Executor

/**
 * A web page in the app (job 31) as WebpagesStore runs it, with the screen result the state mapper
 * makes of it: the page address goes to the web view, the displayed page is tracked and the
 * notification it was opened from is marked read on the back-end stand-in and in the centre.
 */
@RunWith(RobolectricTestRunner::class)
class WebpagesScreenTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    private val url = "https://intranet.example/courses"
    /**
     * Unconfined runs each coroutine in the caller until it suspends, so effects of dispatch and
     * tryEmit are visible on the next line.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * With a replay of one, the last action sent to the web view stays in replayCache for the
     * assertion.
     */
    private val input = MutableSharedFlow<SearchActions>(replay = 1)
    /**
     * The extra buffer lets tryEmit succeed without waiting for a slow collector.
     */
    private val output = MutableSharedFlow<ContentOutput>(extraBufferCapacity = 4)
    private val tracked = mutableListOf<AnalyticsEvent2>()
    private val tracker = ScreenRecorder(tracked)
    private val direct = Executor { it.run() }

    private val backend = BackendServer.start(0)
    private val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners
    private val host = HostApiClient(context).also {
        // The organisation token points at the local server, so the notification client's requests
        // go there.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val remote = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)
    /**
     * n-7 starts unread in the centre; its removal is the sign that the store marked it read.
     */
    private val centre = InMemoryNotificationCentre().also { it.unread += "n-7" }

    /**
     * The store counts as opened from a notification exactly when a notification id is given; m1
     * and Courses reappear in the tracked event.
     */
    private fun store(screen: AnalyticsScreen2, notificationId: String?) = WebpagesStore(
        scope, notificationUseCases(context, owners, remote, centre, direct), systemNotifications(context, owners), tracker,
        direct, screen, "m1", "Courses", "Courses", url, notificationId, notificationId != null, input, output,
    )

    private fun storeNotification(id: String) {
        // The server answers for the notification as an unread group, serialised with the app's
        // own Moshi setup.
        backend.put("/v1/notification/items/$id", NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java).toJson(notificationGroup(id, read = false)))
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.stop()
    }

    @Test
    fun startLoadsThePageTracksItMarksItsNotificationReadAndEndsWithTheWebViewsResult() {
        storeNotification("n-7")
        val store = store(AnalyticsScreen2.LEARNING, "n-7")
        val screen = WebpagesViewModel(store).also { it.observeForever { } }

        store.dispatch(WebpagesInputAction.NoArgActionOne)
        // NoArgActionOne makes the store send the page address to the web view as a search query
        // change.
        assertEquals(listOf(SearchActions.SearchQueryChanged(url)), input.replayCache)

        output.tryEmit(ContentOutput.StateChanged(SimpleLoadingState.Loading))
        val loading = (screen.value as WebpagesResult.Screen).webpagesScreen as WebpagesScreen.Webview
        assertEquals(url, loading.url)
        // While the web view reports Loading, the top bar shows only the loader item.
        assertEquals(listOf(TopBarAction.TopMenuLoader), loading.uiTopNavigation.menuItems)

        store.dispatch(WebpagesInputAction.OnPageDisplayed(url))
        assertEquals(listOf(AnalyticsEvent2.WebpagesScreen(AnalyticsScreen2.LEARNING, "m1", "Courses")), tracked)
        // Displaying the page tracks it under its screen and removes n-7 from the centre's unread
        // list.
        assertEquals(emptyList<String>(), centre.unread)

        output.tryEmit(ContentOutput.Finished)
        // The web view's Finished ends the screen with OK, not from up, and from a notification.
        assertEquals(WebpagesResult.Finished(fromUp = false, fromNotification = true, result = CompletionResult.OK), screen.value)
    }

    @Test
    fun upButtonFinishesTheScreenAndAnUntrackedPageWithoutNotificationSendsNothing() {
        storeNotification("n-7")
        val store = store(AnalyticsScreen2.NONE, null)
        val screen = WebpagesViewModel(store).also { it.observeForever { } }

        store.dispatch(WebpagesInputAction.OnPageDisplayed(url))
        assertEquals(emptyList<AnalyticsEvent2>(), tracked)
        // With no notification id, n-7 stays unread even though the server holds it, and NONE
        // tracks nothing.
        assertEquals(listOf("n-7"), centre.unread)

        val bar = ((screen.value as WebpagesResult.Screen).webpagesScreen).uiTopNavigation as TopAppBarState.Regular
        // Invoking the navigation icon's action is a tap on up, which finishes at once with no
        // result.
        bar.topNavigationIcon.action()
        assertEquals(WebpagesResult.Finished(fromUp = true, fromNotification = false, result = null), screen.value)
    }
}
