package app.webpages3

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsScreen2
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.feed2.CompletionResult
import app.helpers.ScreenRecorder
import app.search.SearchActions
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import app.webpages2.WebpagesResult
import app.webpages2.WebpagesScreen
import app.webpages2.WebpagesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import middleware5.TrackingMiddleware
import middleware5.WebViewInputMiddleware
import middleware5.WebViewOutputMiddleware
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reducers.WebpagesEffectFactory
import reducers.WebpagesEffectFactoryB
import webview.ContentOutput
import java.util.concurrent.Executor

/**
 * A web page in the app (job 31) as its store's reducers and middlewares run it, with the screen
 * result the state mapper makes of it. WebpagesStore itself waits for NotificationUseCaseFactory,
 * so the test store below lists the same reducers and middlewares as WebpagesStore, without the
 * notification middleware.
 */
@RunWith(RobolectricTestRunner::class)
class WebpagesScreenTest {
    private val url = "https://intranet.example/courses"
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val input = MutableSharedFlow<SearchActions>(replay = 1)
    private val output = MutableSharedFlow<ContentOutput>(extraBufferCapacity = 4)
    private val tracked = mutableListOf<AnalyticsEvent2>()
    private val tracker = ScreenRecorder(tracked)

    private inner class TestStore(screen: AnalyticsScreen2) : BaseStoreImpl<WebpagesState, WebpagesAction>(
        createWebpagesState(screen, "m1", "Courses", "Courses", url, "n-7", true),
    ) {
        override val executor = Executor { it.run() }
        override val reducers: List<Reducer<WebpagesState, WebpagesAction>> = listOf(
            WebpagesEffectFactory.webpagesReducer(),
            WebpagesEffectFactory.webViewReducer(),
            WebpagesEffectFactoryB.createReducer(),
        )
        override val middlewares: List<Middleware<WebpagesAction>> = listOf(
            TrackingMiddleware(tracker),
            WebViewOutputMiddleware(scope, output),
            WebViewInputMiddleware(scope, input),
        )
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun startLoadsThePageTracksItAndEndsWithTheWebViewsResult() {
        val store = TestStore(AnalyticsScreen2.LEARNING)
        val screen = WebpagesViewModel(store).also { it.observeForever { } }

        store.dispatch(WebpagesInputAction.NoArgActionOne)
        assertEquals(listOf(SearchActions.SearchQueryChanged(url)), input.replayCache)

        output.tryEmit(ContentOutput.StateChanged(SimpleLoadingState.Loading))
        val loading = (screen.value as WebpagesResult.Screen).webpagesScreen as WebpagesScreen.Webview
        assertEquals(url, loading.url)
        assertEquals(listOf(TopBarAction.TopMenuLoader), loading.uiTopNavigation.menuItems)

        store.dispatch(WebpagesInputAction.OnPageDisplayed(url))
        assertEquals(listOf(AnalyticsEvent2.WebpagesScreen(AnalyticsScreen2.LEARNING, "m1", "Courses")), tracked)

        output.tryEmit(ContentOutput.Finished)
        assertEquals(WebpagesResult.Finished(fromUp = false, fromNotification = true, result = CompletionResult.OK), screen.value)
    }

    @Test
    fun upButtonFinishesTheScreenAndAnUntrackedPageSendsNoEvent() {
        val store = TestStore(AnalyticsScreen2.NONE)
        val screen = WebpagesViewModel(store).also { it.observeForever { } }

        store.dispatch(WebpagesInputAction.OnPageDisplayed(url))
        assertEquals(emptyList<AnalyticsEvent2>(), tracked)

        val bar = ((screen.value as WebpagesResult.Screen).webpagesScreen).uiTopNavigation as TopAppBarState.Regular
        bar.topNavigationIcon.action()
        assertEquals(WebpagesResult.Finished(fromUp = true, fromNotification = true, result = null), screen.value)
    }
}
