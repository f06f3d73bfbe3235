package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.CookieUnvalidatedAction
import app.navigation.RequestGeolocationPermission
import app.navigation.SetBusy
import app.navigation.SetFlag
import app.navigation.SetItems
import app.navigation.SetListAction
import app.navigation.SetResolvedUrl
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.store3.Store
import app.store3.SimpleLoadingState
import app.webview.WebViewEvent
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import kotlinx.coroutines.flow.FlowCollector
import usecase.TeachOnMarsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qb1.a_2

/**
 * Starts collecting WebViewDataSource events on InitAction and turns each event into store
 * actions.
 */
class WebViewEventMiddleware(
    private val scope: CoroutineScope,
    private val teachOnMarsUseCase: TeachOnMarsUseCase,
    private val webViewDataSource: WebViewDataSource,
) : Middleware {

    /**
     * Holds the store and the owning middleware so events can dispatch actions and reach
     * computeMediaState and the use case.
     */
    private class WebViewEventCollector(
        private val store: Store,
        private val middleware: WebViewEventMiddleware
    ) : FlowCollector<WebViewEvent> {
        override suspend fun emit(value: WebViewEvent) {
            handleWebViewEvent(value)
        }

        private suspend fun handleWebViewEvent(event: WebViewEvent) {
            when (event) {
                is WebViewEvent.JsMessageReceived -> {
                    store.dispatch(ViewAction.JsMessageAction(event.json))
                }
                is WebViewEvent.PageStarted ->
                    store.dispatch(SetBusy(true))
                is WebViewEvent.PageFinished -> {
                    // An error state is kept visible: finishing the page does not clear the busy
                    // flag while loading is in error.
                    if ((store.state as WebpagesState).webLoadingState !is SimpleLoadingState.Error) {
                        store.dispatch(SetBusy(false))
                    }

                    // A pull-to-refresh still in Loading is ended when the page finishes.
                    when ((store.state as WebpagesState).refreshLoadState) {
                        is SimpleLoadingState.Loading ->
                            store.dispatch(SetFlag(false))
                        else -> { }
                    }
                }
                is WebViewEvent.ProgressChanged -> {
                    if ((store.state as WebpagesState).webLoadingState !is SimpleLoadingState.Error) {
                        // Busy stays true until progress reaches exactly 100; for example, 99 is
                        // still busy.
                        store.dispatch(SetBusy(event.newProgress != 100))
                    }
                }
                is WebViewEvent.UrlChanged -> {
                    // Blank URLs and URLs the use case flags are not treated as navigation, so
                    // they never reach SetResolvedUrl.
                    event.url?.takeIf { url -> !url.isNullOrBlank() && !middleware.teachOnMarsUseCase.isTeachOnMarsUrl(url) }
                        ?.let { url ->
                            store.dispatch(SetResolvedUrl(url))
                        }
                }
                is WebViewEvent.ShouldOverrideUrlLoading -> {
                    event.url?.takeIf { url -> !url.isNullOrBlank() }?.let { url ->
                        store.dispatch(SetResolvedUrl(url))
                    }
                }
                is WebViewEvent.ShowFileChooser ->
                    middleware.computeMediaState(store, event)
                is WebViewEvent.WebPageFullscreen ->
                    store.dispatch(SetItems(event.fullscreen))
                // CookieUnvalidated is an object, so it is matched by equality, not with is.
                WebViewEvent.CookieUnvalidated -> {
                    a_2.a.i("WebPages").a("OnCookieUnvalidated")
                    store.dispatch(CookieUnvalidatedAction)
                }
                is WebViewEvent.PermissionRequested ->
                    store.dispatch(SetListAction(event.request))
                is WebViewEvent.GeolocationPermissionRequested ->
                    store.dispatch(RequestGeolocationPermission(event.origin, event.callback))
            }
        }
    }

    /**
     * Chooses the picker action from the accepted MIME prefixes and the capture flag. For example,
     * ["image/png"] with capture on gives TakePictureAction, while the same types with capture off
     * give ShowPickChoiceAction with isImage=true.
     */
    private fun computeMediaState(store: Store, event: WebViewEvent.ShowFileChooser) {
        val acceptTypes = event.acceptedTypes
        val capture = event.isCaptureEnabled
        val onCallback = event.onFileSelected

        // A null accept list counts as neither image nor video and falls through to the generic
        // file chooser.
        val isImageType =
            acceptTypes?.any { it.startsWith("image/") } ?: false
        val isVideoType =
            acceptTypes?.any { it.startsWith("video/") } ?: false

        val action = when {
            capture -> when {
                // With both kinds accepted under capture, the user is asked which kind to use.
                // This branch passes isCapture=false and the non-capture branch passes true; they
                // are kept as written.
                isVideoType && isImageType -> {
                    ViewAction.ShowPickChoiceAction(
                        isImage = true,
                        isVideo = true,
                        isCapture = false,
                        acceptTypes = acceptTypes,
                        onCallback = onCallback
                    )
                }
                isVideoType ->
                    ViewAction.TakeVideoAction(acceptTypes = acceptTypes, onCallback = onCallback)
                isImageType ->
                    ViewAction.TakePictureAction(acceptTypes = acceptTypes, onCallback = onCallback)
                else ->
                    ViewAction.OpenFileChooserAction(acceptTypes, onCallback)
            }
            else -> when {
                isVideoType || isImageType ->
                    ViewAction.ShowPickChoiceAction(
                        isImage = isImageType,
                        isVideo = isVideoType,
                        isCapture = true,
                        acceptTypes = acceptTypes,
                        onCallback = onCallback
                    )
                else -> ViewAction.OpenFileChooserAction(acceptTypes, onCallback)
            }
        }
        store.dispatch(action)
    }

    private var pendingJob: Job? = null
    override fun invoke(action: Action, store: Store, next: Next) {
        next.invoke(action)
        when (action) {
            is ViewAction.InitAction -> {
                // A repeated InitAction cancels the previous collection, so each event is handled
                // by only one collector.
                pendingJob?.cancel()
                pendingJob = scope.launch {
                    webViewDataSource.state.collect(
                        collector = WebViewEventCollector(store, this@WebViewEventMiddleware)
                    )
                }
            }
        }
    }
}
