/*
 * Drives PixelPerfectViewModel and a TestStore against a Robolectric PixelPerfectWebView. The
 * tests push page events into the web view's state flow, post JSON messages through the JavaScript
 * bridge the web view registers, and read the results from the view model's Details state, from
 * the `output`/`out` replay caches or from the actions the recorder middleware collects. Search
 * input and web events flow through the middlewares into the reducers of WebpagesState, and
 * navigation comes out as effects. An unconfined scope and inline executors make each emit take
 * effect before the next line runs. The scope is cancelled after every test.
 */
package pixelperfect

import org.junit.Rule
import app.helpers.PostedAtOnce
import api.client.OrganizationTokenProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.content2.ContentRepository
import app.cookies.CookieSync
import app.effect.Effect
import app.effect.ScreenModel
import app.effect.ScreenState
import app.helpers.EnglishLanguages
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.media3.FileUploadRepositoryImpl
import app.navigation.createInitialState
import app.pixelperfect.PixelPerfectViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import navigation.FavoritesFeature
import navigation.FeatureFlag
import usecase.DatabaseTaskHandler
import app.auth.OrganizationToken
import app.chat.model.PostIdentifier
import app.flow.SolroBexFlow
import app.webview.WebViewOutput
import app.permissions.PermissionSource
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource.PixelPerfectJavascriptInterface
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.effect.TeachOnMarsUseCase
import app.helpers.unused
import app.microapp.MicroAppId
import app.navigation.Action
import app.navigation.NavigationAction
import app.navigation.ResultAction
import app.navigation.SetProblemAction
import app.navigation.SetResolvedUrl
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.search.SearchActions
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import app.webview.LoadResult
import app.webview.WebViewEvent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import app.api.AllowedHosts
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.PixelPerfectWebView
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
 * A pixel-perfect page as PixelPerfectViewModel builds its WebpagesStore: the page that its input
 * names loads with the session's cookie and shows, its links and the messages that it posts open what
 * they name (a resize message sizes its view), and a failed session shows the
 * retry error until a retry brings the session back. The page's events and the page reducers'
 * rules run through a test store of the same reducers and middlewares, which also records what
 * they dispatch.
 */
@RunWith(RobolectricTestRunner::class)
class PixelPerfectPageTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val page = "https://intranet.example/pages/welcome"
    /**
     * Dispatchers.Unconfined starts each collector on the emitting thread, so a tryEmit is handled
     * before it returns; stop() cancels it after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * replay = 1 keeps the last query, so a middleware that starts collecting after the emit still
     * receives the page.
     */
    private val input = MutableSharedFlow<SearchActions>(replay = 1)
    /**
     * Keeps up to eight outputs, so OutputDataMiddleware's writes can be read later from the
     * replay cache.
     */
    private val output = MutableSharedFlow<ContentOutput>(replay = 8)
    /**
     * Filled by `recorder`; the tests clear it before the step whose actions they compare.
     */
    private val dispatched = mutableListOf<app.store3.Action>()
    /**
     * The one destination `links` gives for apps.example URLs; the tests compare navigation
     * effects against this exact value.
     */
    private val poll = Destination.MicroApp(MicroAppId("poll"), "https://apps.example/poll")

    private val links = object : LinkResolver {
        override fun resolve(url: String): Destination? =
            if (url.startsWith("https://apps.example/")) poll else Destination.Web(null, url)

        override fun resolveNetworkUrl(url: String): Destination? = resolve(url)
    }

    /**
     * Matches and resolves nothing; only isTeachOnMarsUrl answers true, and only for learn.example
     * URLs, which the file-URL test uses.
     */
    private val learning = object : TeachOnMarsUseCase {
        override fun matches(urlOrRoute: String) = false
        override suspend fun resolve(accessToken: OrganizationToken, urlOrRoute: String): String? = null
        override fun isTeachOnMarsUrl(url: String) = url.startsWith("https://learn.example/")
    }

    /** The app's web view, attached as the page's screen attaches it; the page's events come through its state. */
    private val webView = PixelPerfectWebView(UnconfinedDispatchers, CookieManager.getInstance(), learning, AllowedHosts { listOf("intranet.example") })
        .also { it.attach(RuntimeEnvironment.getApplication()) {} }
    /**
     * The web view's event flow; the tests call tryEmit on it to play page started, finished, URL
     * and chooser events.
     */
    private val events = webView.state

    /**
     * Read from the Robolectric shadow; stays null until the web view is asked to load a URL.
     */
    private fun loaded(): String? = shadowOf(webView.webView).lastLoadedUrl

    /**
     * Read by the view model through `cookies.cookieManager`; setting it to null before the view
     * model is built makes the page fail with the retry error.
     */
    private val session = MutableStateFlow<String?>("https://intranet.example/session")
    /**
     * Only cookieManager is overridden; every other CookieSync member is delegated to what unused
     * gives.
     */
    private val cookies = object : CookieSync by unused<CookieSync>() {
        override val cookieManager = session
    }
    /**
     * Returned by the OrganizationTokenProvider lambda at each call, so setting it mid-test
     * changes what a later retry sees.
     */
    private var token: app.network.error.OrganizationToken? = null

    /**
     * Builds the view model with inline executors and unconfined dispatchers. The two lambdas pass
     * values through unchanged. Observing state forever keeps the LiveData active, so details()
     * sees each update.
     */
    private fun viewModel(out: SolroBexFlow = MutableSharedFlow(replay = 8)): PixelPerfectViewModel {
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val features = object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = false
        }
        return PixelPerfectViewModel(
            Executor { it.run() }, input, out, true,
            OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            FileUploadRepositoryImpl(unused(), unused(), unused(), DatabaseTaskHandler { it.run() }),
            cookies,
            ContentRepository(unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), UnconfinedDispatchers),
            learning, OrganizationTokenProvider { token }, { it }, { value, _ -> value }, EnglishLanguages, links, webView, features,
        ).also { it.state.observeForever {} }
    }

    /**
     * Null whenever the state is not Details, so awaits on its fields keep polling.
     */
    private fun PixelPerfectViewModel.details() = state.value as? ScreenModel.Details

    /**
     * Records every action that reaches it, then calls next so the rest of the chain still runs.
     */
    private val recorder: Middleware<Action> = { action, _, next ->
        dispatched += action
        next(action)
    }

    private inner class TestStore : BaseStoreImpl<WebpagesState, Action>(initialState) {
        /**
         * Runs dispatches inline, so currentState is up to date as soon as dispatch returns.
         */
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
        /**
         * The same web view and input flow as the view model tests, so events and queries emitted
         * here reach these middlewares.
         */
        override val middlewares: List<Middleware<Action>> = listOf(
            recorder,
            UrlNavigationMiddleware(links),
            OutputDataMiddleware(output, scope),
            InputStreamMiddleware(scope, input, webView),
            WebViewEventMiddleware(scope, learning, webView),
        )
    }

    /**
     * Init must come first; only then is the query emitted, and replay keeps it if the input
     * middleware subscribes during Init.
     */
    private fun startedStore() = TestStore().apply {
        dispatch(ViewAction.Init)
        input.tryEmit(SearchActions.SearchQueryChanged(page))
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun theViewModelLoadsTheInputsPageWithTheSessionShowsItAndOpensItsLinks() {
        // The page loads only after both Init and the query; the session's value is already set,
        // so no cookie step is needed here.
        val viewModel = viewModel()
        viewModel.sendCommand(ViewAction.Init)
        input.tryEmit(SearchActions.SearchQueryChanged(page))
        // The page loads once the session's cookie is set (before, the web view holds it back).
        await({ loaded() }, { it == page })

        // A started page keeps the screen Idle; only PageFinished turns it into Data.
        events.tryEmit(WebViewEvent.PageStarted(page))
        assertEquals(ScreenState.Idle, viewModel.details()?.screenState)
        events.tryEmit(WebViewEvent.PageFinished(page))
        val shown = await({ viewModel.details()?.screenState }, { it is ScreenState.Data }) as ScreenState.Data
        assertTrue(shown.allowPullToRefresh)

        // The apps.example URL resolves to `poll`, so the navigation state becomes a MicroApp
        // effect carrying that destination.
        events.tryEmit(WebViewEvent.ShouldOverrideUrlLoading("https://apps.example/poll"))
        val microApp = await({ viewModel.details()?.navigationState }, { it != null }) as Effect.MicroApp
        assertEquals(poll, microApp.link)
        // Dismissing clears the navigation state at once, with no await.
        viewModel.sendCommand(ViewAction.DismissAction)
        assertEquals(null, viewModel.details()?.navigationState)
    }

    /** Shows the input's page and gives the bridge that the web view hands the page for its messages. */
    private fun PixelPerfectViewModel.showPageAndItsBridge(): PixelPerfectJavascriptInterface {
        // Same start as the first test; it waits until the screen shows Data before reading the
        // bridge, so the messages go to a shown page.
        sendCommand(ViewAction.Init)
        input.tryEmit(SearchActions.SearchQueryChanged(page))
        await({ loaded() }, { it == page })
        events.tryEmit(WebViewEvent.PageFinished(page))
        await({ details()?.screenState }, { it is ScreenState.Data })
        return shadowOf(webView.webView).getJavascriptInterface("calvinorMessageHandler") as PixelPerfectJavascriptInterface
    }

    @Test
    fun thePagesMessagesOpenWhatTheyNameResizeItsViewAndRedirectIt() {
        val viewModel = viewModel()
        val bridge = viewModel.showPageAndItsBridge()
        // Malformed JSON must leave the state unchanged, which the next assertion relies on: the
        // first effect comes from the redirect.
        bridge.postMessage("{not json") // dropped

        // A redirect of type post yields an Effect.Post built from the payload's id; its URL is
        // not followed.
        bridge.postMessage("""{"type":"redirect","payload":{"type":"post","url":"$page#post","id":"p1"}}""")
        assertEquals(Effect.Post(PostIdentifier("p1")), await({ viewModel.details()?.navigationState }, { it != null }))
        // Clears the post effect so the last redirect's await sees a new effect, not this one.
        viewModel.sendCommand(ViewAction.DismissAction)

        bridge.postMessage("""{"type":"resize","payload":{"width":320,"height":480}}""")
        // Waits for the resize to reach uiWebView, since the Data state before it has no
        // permissionSource.
        val resized = await({ viewModel.details()?.screenState as? ScreenState.Data }, { it?.uiWebView?.permissionSource != null })
        assertEquals(PermissionSource(320, 480, 500L), resized?.uiWebView?.permissionSource)

        // A redirect of an unknown type falls back to its URL, which `links` maps to the poll
        // micro-app.
        bridge.postMessage("""{"type":"redirect","payload":{"type":"unknown","url":"https://apps.example/poll"}}""")
        assertEquals(poll, (await({ viewModel.details()?.navigationState }, { it != null }) as Effect.MicroApp).link)
    }

    @Test
    fun aPagesTranslationGoesOutToItsHostAndAnUnavailablePageShowsTheRetryError() {
        // A separate output flow, so this test can read the view model's outputs from its replay
        // cache.
        val out: SolroBexFlow = MutableSharedFlow(replay = 8)
        val viewModel = viewModel(out)
        val bridge = viewModel.showPageAndItsBridge()
        bridge.postMessage("""{"type":"translate-content-done","payload":{"lang":"fr","title":"Bienvenue"}}""")
        // The translation is checked through the replay cache, which still holds the output even
        // though it was emitted before the await.
        await({ out.replayCache }, { ContentOutput.WebOutput(WebViewOutput.Success("fr", "Bienvenue")) in it })
        // An error message of type unavailable turns the shown page into the retry error.
        bridge.postMessage("""{"type":"error","payload":{"type":"unavailable"}}""")
        await({ viewModel.details()?.screenState }, { it is ScreenState.Error })
    }

    @Test
    fun aFailedSessionShowsTheRetryErrorAndARetryRefreshesItAndLoadsThePageOnceItsCookieComes() {
        // Set before the view model is built, so the first session read already fails.
        session.value = null
        val viewModel = viewModel()
        viewModel.sendCommand(ViewAction.Init)
        input.tryEmit(SearchActions.SearchQueryChanged(page))
        await({ viewModel.details()?.screenState }, { it is ScreenState.Error })
        // Nothing is loaded while the session is missing.
        assertEquals(null, loaded())

        // The token that OrganizationTokenProvider returns from here on, for the retry's refresh.
        token = app.network.error.OrganizationToken("https://intranet.example", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-2")
        viewModel.sendCommand(ViewAction.RequestRetry)
        // The retry switches the screen to Idle at once, before the session comes back.
        assertEquals(ScreenState.Idle, viewModel.details()?.screenState)
        // The session's value arriving is what lets the page load after the retry.
        session.value = "https://intranet.example/session"
        await({ loaded() }, { it == page })
        events.tryEmit(WebViewEvent.PageFinished(page))
        await({ viewModel.details()?.screenState }, { it is ScreenState.Data })
    }

    @Test
    fun aFileUrlIsRefusedAndItsErrorOutlastsThePageEventsWhileTheShownAndLearningPagesNavigateNowhere() {
        val store = startedStore()

        // A file URL is refused: the loading state becomes an error and the navigation level stays
        // at home.
        events.tryEmit(WebViewEvent.ShouldOverrideUrlLoading("file:///data/secret.html"))
        assertTrue(store.currentState.webLoadingState is SimpleLoadingState.Error)
        assertSame(NavigationAction.OpenHome, store.currentState.pixelPerfectNavigationLevel)
        // Progress and a finished page after the refusal must not clear the error.
        events.tryEmit(WebViewEvent.ProgressChanged(40))
        events.tryEmit(WebViewEvent.PageFinished(page))
        assertTrue(store.currentState.webLoadingState is SimpleLoadingState.Error)

        // Clears the actions recorded so far, so only the URL changes below are compared.
        dispatched.clear()
        events.tryEmit(WebViewEvent.UrlChanged(page))
        events.tryEmit(WebViewEvent.UrlChanged("https://learn.example/course/7"))
        events.tryEmit(WebViewEvent.UrlChanged(" "))
        // Only the shown page's URL dispatches SetResolvedUrl; the learning URL and the blank
        // string dispatch nothing that reaches the recorder.
        assertEquals(listOf(SetResolvedUrl(page)), dispatched)
        assertSame(NavigationAction.OpenHome, store.currentState.pixelPerfectNavigationLevel)
    }

    @Test
    fun aLinkFromTheShownPageToTheIntranetsHomeIsHandedOnAsANavigation() {
        viewModel().showPageAndItsBridge()
        // A main-frame GET with a gesture to the intranet's root.
        val home = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://intranet.example/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }

        // True from the WebViewClient means the web view does not load the URL itself; the app
        // handles it instead.
        assertTrue(shadowOf(webView.webView).webViewClient.shouldOverrideUrlLoading(webView.webView, home))
    }

    @Test
    fun thePickerFollowsTheAcceptedTypesAndTheCaptureFlag() {
        startedStore()
        val onSelected: (Array<URI>) -> Unit = {}
        // Clears the record, then emits the chooser event; single() fails unless exactly one
        // action was dispatched.
        fun picked(capture: Boolean, types: List<String?>?): app.store3.Action {
            dispatched.clear()
            events.tryEmit(WebViewEvent.ShowFileChooser(capture, types, onSelected))
            return dispatched.single()
        }

        // Capture with only image types opens the camera for a picture and keeps the given types.
        val picture = picked(true, listOf("image/png")) as ViewAction.OnTakePictureOpen
        assertEquals(listOf("image/png"), picture.fileTypes)
        // Capture with only video types opens video capture; the callback is passed on as the same
        // object.
        val video = picked(true, listOf("video/mp4")) as ViewAction.OnTakeVideoOpen
        assertSame(onSelected, video.onFileSelected)

        // Capture with both image and video types offers a choice of photo and video but no
        // gallery.
        val both = picked(true, listOf("image/*", "video/*")) as ViewAction.OnShowPickChoiceOpen
        assertEquals(listOf(true, true, false), listOf(both.showPhotoOption, both.showVideoOption, both.showGalleryOption))
        // Without capture, image types offer photo and gallery but no video; the null type is
        // dropped from the chooser's types.
        val images = picked(false, listOf("image/jpeg", null)) as ViewAction.OnShowPickChoiceOpen
        assertEquals(listOf(true, false, true), listOf(images.showPhotoOption, images.showVideoOption, images.showGalleryOption))
        assertEquals(listOf("image/jpeg"), images.fileTypesForChooser)

        // Capture with no types, or no capture with a type that is neither image nor video, falls
        // back to the plain file chooser.
        assertTrue(picked(true, null) is ViewAction.OnFileChooserOpen)
        assertTrue(picked(false, listOf("application/pdf")) is ViewAction.OnFileChooserOpen)
    }

    @Test
    fun thePageReducersOpenResultsGiveEachMicroAppRunItsOwnIdAndOnlyAProblemHidesThePage() {
        // Folds each action in turn through the four reducers, in this order, starting from the
        // receiver state.
        fun WebpagesState.after(vararg actions: Action) = actions.fold(this) { state, action ->
            listOf(PageReducers.loadResultReducer, PageReducers.uuidReducer, PageReducers.problemReducer, PageReducers.filterReducer)
                .fold(state) { s, reducer -> reducer(s, action) }
        }
        val profile = initialState.after(ResultAction(LoadResult.UserProfile(UserProfileIdentifier("u7", "o1"))))
        assertEquals(NavigationAction.OpenUserProfile("u7", "o1"), profile.pixelPerfectNavigationLevel)
        // Dismissing a profile returns to OpenHome; dismissing from the initial state returns that
        // same instance unchanged.
        assertSame(NavigationAction.OpenHome, profile.after(ViewAction.DismissAction).pixelPerfectNavigationLevel)
        assertSame(initialState, initialState.after(ViewAction.DismissAction))

        // The same LoadAction applied twice to the same state gives two different navigation
        // levels, so each micro-app run carries its own id.
        val first = initialState.after(app.navigation.LoadAction(poll)).pixelPerfectNavigationLevel
        val second = initialState.after(app.navigation.LoadAction(poll)).pixelPerfectNavigationLevel
        assertNotEquals(first, second)

        // A Finished output leaves the page available; only a Problem output hides it.
        assertTrue(initialState.after(SetProblemAction(ContentOutput.Finished)).isPageAvailable)
        assertFalse(initialState.after(SetProblemAction(ContentOutput.Problem)).isPageAvailable)

        val failed = initialState.copy(webLoadingState = SimpleLoadingState.Error(ErrorMessage.FACTORY.create("offline")))
        // RetryHandled resets an error loading state to Idle.
        assertEquals(SimpleLoadingState.Idle, failed.after(ViewAction.RetryHandled).webLoadingState)
    }

    private companion object {
        /**
         * Built once and shared, so TestStore starts from it and the assertSame checks compare
         * against this exact instance.
         */
        val initialState = createInitialState(isPixelPerfect = true)
    }
}
