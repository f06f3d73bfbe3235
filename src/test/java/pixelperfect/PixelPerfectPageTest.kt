package pixelperfect

import app.auth.OrganizationToken
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.effect.TeachOnMarsUseCase
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.unused
import app.microapp.MicroAppId
import app.navigation.Action
import app.navigation.NavigationAction
import app.navigation.ResultAction
import app.navigation.SetProblemAction
import app.navigation.SetResolvedUrl
import app.navigation.ViewAction
import app.navigation.WebViewState
import app.navigation.WebpagesState
import app.search.SearchActions
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import app.webview.LoadResult
import app.webview.WebViewEvent
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pixelperfect.middleware.InputStreamMiddleware
import pixelperfect.middleware.OutputDataMiddleware
import pixelperfect.middleware.UrlNavigationMiddleware
import pixelperfect.middleware.WebViewEventMiddleware
import reducers.PageReducers
import reducers.SelectionReducer
import reducers.StateReducers
import reducers.TitleReducer
import user.UserProfileIdentifier
import webview.ContentOutput
import java.net.URI
import java.util.concurrent.Executor

/**
 * A pixel-perfect page as the web pages' reducers and the pixel-perfect middlewares run it: the
 * page that its input names, its web view's events, the links it opens. WebpagesStore itself
 * waits for reducers and middlewares that stand nowhere, so the test store below lists those of
 * its reducers and middlewares that stand, in its order.
 */
@RunWith(RobolectricTestRunner::class)
class PixelPerfectPageTest {
    private val page = "https://intranet.example/pages/welcome"
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val input = MutableSharedFlow<SearchActions>(replay = 1)
    private val output = MutableSharedFlow<ContentOutput>(replay = 8)
    private val events = MutableSharedFlow<WebViewEvent>(extraBufferCapacity = 8)
    private val dispatched = mutableListOf<app.store3.Action>()
    private val poll = Destination.MicroApp(MicroAppId("poll"), "https://apps.example/poll")

    private val links = object : LinkResolver {
        override fun resolve(url: String): Destination? =
            if (url.startsWith("https://apps.example/")) poll else Destination.Web(null, url)

        override fun resolveNetworkUrl(url: String): Destination? = resolve(url)
    }

    private val learning = object : TeachOnMarsUseCase {
        override fun matches(urlOrRoute: String) = false
        override suspend fun resolve(accessToken: OrganizationToken, urlOrRoute: String): String? = null
        override fun isTeachOnMarsUrl(url: String) = url.startsWith("https://learn.example/")
    }

    private val webView = object : WebViewDataSource by unused<WebViewDataSource>() {
        override val state = events
    }

    private val recorder: Middleware<Action> = { action, _, next ->
        dispatched += action
        next(action)
    }

    private inner class TestStore : BaseStoreImpl<WebpagesState, Action>(initialState) {
        override val executor = Executor { it.run() }
        override val reducers: List<Reducer<WebpagesState, Action>> = listOf(
            TitleReducer.titleReducer,
            StateReducers.stateReducer,
            PageReducers.problemReducer,
            PageReducers.loadResultReducer,
            PageReducers.webLinkReducer,
            PageReducers.uuidReducer,
            PageReducers.filterReducer,
            SelectionReducer.selectionReducer,
        )
        override val middlewares: List<Middleware<Action>> = listOf(
            recorder,
            UrlNavigationMiddleware(links),
            OutputDataMiddleware(output, scope),
            InputStreamMiddleware(scope, input, webView),
            WebViewEventMiddleware(scope, learning, webView),
        )
    }

    private fun startedStore() = TestStore().apply {
        dispatch(ViewAction.Init)
        input.tryEmit(SearchActions.SearchQueryChanged(page))
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun thePageOfTheInputLoadsAndItsLinksOpenTheirDestinations() {
        val store = startedStore()
        assertEquals(page, store.currentState.url)

        events.tryEmit(WebViewEvent.PageStarted(page))
        events.tryEmit(WebViewEvent.ProgressChanged(99))
        assertEquals(SimpleLoadingState.Loading, store.currentState.webLoadingState)
        events.tryEmit(WebViewEvent.PageFinished(page))
        assertEquals(SimpleLoadingState.Idle, store.currentState.webLoadingState)
        assertEquals(
            listOf(ContentOutput.StateChanged(SimpleLoadingState.Loading), ContentOutput.StateChanged(SimpleLoadingState.Idle)),
            output.replayCache,
        )

        val news = "https://news.example/today"
        events.tryEmit(WebViewEvent.ShouldOverrideUrlLoading(news))
        assertEquals(NavigationAction.OpenWebLink(Destination.Web(null, news), news), store.currentState.pixelPerfectNavigationLevel)

        events.tryEmit(WebViewEvent.ShouldOverrideUrlLoading("https://apps.example/poll"))
        val microApp = store.currentState.pixelPerfectNavigationLevel as NavigationAction.OpenMicroApp
        assertEquals(poll, microApp.link)

        store.dispatch(ViewAction.DismissAction)
        assertSame(NavigationAction.OpenHome, store.currentState.pixelPerfectNavigationLevel)
    }

    @Test
    fun aFileUrlIsRefusedAndItsErrorOutlastsThePageEventsWhileTheShownAndLearningPagesNavigateNowhere() {
        val store = startedStore()

        events.tryEmit(WebViewEvent.ShouldOverrideUrlLoading("file:///data/secret.html"))
        assertTrue(store.currentState.webLoadingState is SimpleLoadingState.Error)
        assertSame(NavigationAction.OpenHome, store.currentState.pixelPerfectNavigationLevel)
        events.tryEmit(WebViewEvent.ProgressChanged(40))
        events.tryEmit(WebViewEvent.PageFinished(page))
        assertTrue(store.currentState.webLoadingState is SimpleLoadingState.Error)

        dispatched.clear()
        events.tryEmit(WebViewEvent.UrlChanged(page))
        events.tryEmit(WebViewEvent.UrlChanged("https://learn.example/course/7"))
        events.tryEmit(WebViewEvent.UrlChanged(" "))
        assertEquals(listOf(SetResolvedUrl(page)), dispatched)
        assertSame(NavigationAction.OpenHome, store.currentState.pixelPerfectNavigationLevel)
    }

    @Test
    fun thePickerFollowsTheAcceptedTypesAndTheCaptureFlag() {
        startedStore()
        val onSelected: (Array<URI>) -> Unit = {}
        fun picked(capture: Boolean, types: List<String?>?): app.store3.Action {
            dispatched.clear()
            events.tryEmit(WebViewEvent.ShowFileChooser(capture, types, onSelected))
            return dispatched.single()
        }

        val picture = picked(true, listOf("image/png")) as ViewAction.OnTakePictureOpen
        assertEquals(listOf("image/png"), picture.fileTypes)
        val video = picked(true, listOf("video/mp4")) as ViewAction.OnTakeVideoOpen
        assertSame(onSelected, video.onFileSelected)

        val both = picked(true, listOf("image/*", "video/*")) as ViewAction.OnShowPickChoiceOpen
        assertEquals(listOf(true, true, false), listOf(both.showPhotoOption, both.showVideoOption, both.showGalleryOption))
        val images = picked(false, listOf("image/jpeg", null)) as ViewAction.OnShowPickChoiceOpen
        assertEquals(listOf(true, false, true), listOf(images.showPhotoOption, images.showVideoOption, images.showGalleryOption))
        assertEquals(listOf("image/jpeg"), images.fileTypesForChooser)

        assertTrue(picked(true, null) is ViewAction.OnFileChooserOpen)
        assertTrue(picked(false, listOf("application/pdf")) is ViewAction.OnFileChooserOpen)
    }

    @Test
    fun thePageReducersOpenResultsGiveEachMicroAppRunItsOwnIdAndOnlyAProblemHidesThePage() {
        fun WebpagesState.after(vararg actions: Action) = actions.fold(this) { state, action ->
            listOf(PageReducers.loadResultReducer, PageReducers.uuidReducer, PageReducers.problemReducer, PageReducers.filterReducer)
                .fold(state) { s, reducer -> reducer(s, action) }
        }
        val profile = initialState.after(ResultAction(LoadResult.UserProfile(UserProfileIdentifier("u7", "o1"))))
        assertEquals(NavigationAction.OpenUserProfile("u7", "o1"), profile.pixelPerfectNavigationLevel)
        assertSame(NavigationAction.OpenHome, profile.after(ViewAction.DismissAction).pixelPerfectNavigationLevel)
        assertSame(initialState, initialState.after(ViewAction.DismissAction))

        val first = initialState.after(app.navigation.LoadAction(poll)).pixelPerfectNavigationLevel
        val second = initialState.after(app.navigation.LoadAction(poll)).pixelPerfectNavigationLevel
        assertNotEquals(first, second)

        assertTrue(initialState.after(SetProblemAction(ContentOutput.Finished)).isPageAvailable)
        assertFalse(initialState.after(SetProblemAction(ContentOutput.Problem)).isPageAvailable)

        val failed = initialState.copy(webLoadingState = SimpleLoadingState.Error(ErrorMessage.FACTORY.create("offline")))
        assertEquals(SimpleLoadingState.Idle, failed.after(ViewAction.RetryHandled).webLoadingState)
    }

    private companion object {
        val initialState = WebpagesState(
            downloadLoadingState = LoadState.Idle,
            fileToOpen = null,
            fileLevel = OpenRequest.Empty,
            webLoadingState = SimpleLoadingState.Idle,
            pageMetadata = null,
            url = null,
            resolvedUrl = null,
            cookieLoadingState = SimpleLoadingState.Idle,
            cookie = null,
            refreshLoadState = SimpleLoadingState.Idle,
            pixelPerfectScreenLevel = WebViewState.Idle,
            pixelPerfectNavigationLevel = NavigationAction.OpenHome,
            requestedPermissionList = emptyList(),
            isCookieApplied = false,
            isFirstLoadDone = false,
            isPageAvailable = true,
            allowPullToRefresh = true,
            mobileConfigurationLoadingState = SimpleLoadingState.Idle,
            mobileConfigured = false,
        )
    }
}
