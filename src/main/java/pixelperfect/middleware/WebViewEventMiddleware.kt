/*
 * On ViewAction.Init, it starts collecting the data source's WebViewEvent flow in the given scope
 * and cancels any earlier collection, so only one runs at a time. Each event is translated by the
 * nested collector into store actions for busy and refresh flags, resolved URLs, JS messages,
 * fullscreen, cookies, permissions and file pickers. Store state is read at the moment each event
 * arrives. For file chooser events, the choice of picker is made in computeMediaState.
 */
package pixelperfect.middleware

import app.core.fn.Middleware
import app.effect.TeachOnMarsUseCase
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
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.webview.WebViewEvent
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class WebViewEventMiddleware(
    private val scope: CoroutineScope,
    private val teachOnMarsUseCase: TeachOnMarsUseCase,
    private val webViewDataSource: WebViewDataSource,
) : Middleware<Action> {

    /**
     * Holds the store and the outer middleware so that events can reach teachOnMarsUseCase and
     * computeMediaState.
     */
    private class WebViewEventCollector(
        private val store: ApiFields<Action, *>,
        private val middleware: WebViewEventMiddleware
    ) : FlowCollector<WebViewEvent> {
        override suspend fun emit(value: WebViewEvent) {
            handleWebViewEvent(value)
        }

        private suspend fun handleWebViewEvent(event: WebViewEvent) {
            when (event) {
                is WebViewEvent.JsMessageReceived -> {
                    store.dispatch(ViewAction.OnJsMessageReceived(event.json))
                }
                is WebViewEvent.PageStarted ->
                    store.dispatch(SetBusy(true))
                is WebViewEvent.PageFinished -> {
                    // While webLoadingState is an Error, a finished page leaves the busy flag
                    // untouched.
                    if ((store.currentState as WebpagesState).webLoadingState !is SimpleLoadingState.Error) {
                        store.dispatch(SetBusy(false))
                    }

                    // SetFlag(false) is dispatched only while a refresh is loading. In every other
                    // refresh state nothing is dispatched.
                    when ((store.currentState as WebpagesState).refreshLoadState) {
                        is SimpleLoadingState.Loading ->
                            store.dispatch(SetFlag(false))
                        else -> { }
                    }
                }
                is WebViewEvent.ProgressChanged -> {
                    if ((store.currentState as WebpagesState).webLoadingState !is SimpleLoadingState.Error) {
                        // For example, a progress of 40 dispatches SetBusy(true) and a progress of
                        // 100 dispatches SetBusy(false). While an error is shown, progress is
                        // ignored.
                        store.dispatch(SetBusy(event.newProgress != 100))
                    }
                }
                is WebViewEvent.UrlChanged -> {
                    // Null, blank and TeachOnMars URLs are dropped. Because url is already
                    // non-null after the safe call, isNullOrBlank acts here as a blank check.
                    event.url?.takeIf { url -> !url.isNullOrBlank() && !middleware.teachOnMarsUseCase.isTeachOnMarsUrl(url) }
                        ?.let { url ->
                            store.dispatch(SetResolvedUrl(url))
                        }
                }
                is WebViewEvent.ShouldOverrideUrlLoading -> {
                    // Unlike UrlChanged, this branch has no TeachOnMars filter. Only null or blank
                    // URLs are dropped.
                    event.url?.takeIf { url -> !url.isNullOrBlank() }?.let { url ->
                        store.dispatch(SetResolvedUrl(url))
                    }
                }
                is WebViewEvent.ShowFileChooser ->
                    middleware.computeMediaState(store, event)
                is WebViewEvent.WebPageFullscreen ->
                    store.dispatch(SetItems(event.fullscreen))
                WebViewEvent.CookieUnvalidated -> {
                    Timber.tag("WebPages").d("OnCookieUnvalidated")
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
     * ["image/png"] with capture on gives OnTakePictureOpen, while the same types with capture off
     * give OnShowPickChoiceOpen with showPhotoOption=true.
     */
    private fun computeMediaState(store: ApiFields<Action, *>, event: WebViewEvent.ShowFileChooser) {
        // Null entries are removed. A null list stays null, which makes both kind flags false and
        // leads to OnFileChooserOpen.
        val acceptTypes = event.acceptedTypes?.filterNotNull()
        val capture = event.isCaptureEnabled
        val onCallback = event.onFileSelected

        val isImageType =
            acceptTypes?.any { it.startsWith("image/") } ?: false
        val isVideoType =
            acceptTypes?.any { it.startsWith("video/") } ?: false

        val action = when {
            // Under capture, a single accepted kind opens the camera for that kind directly.
            capture -> when {
                // With both kinds accepted under capture, the user is asked which kind to use.
                // Under capture the gallery is left out; the non-capture branch offers it.
                isVideoType && isImageType -> {
                    ViewAction.OnShowPickChoiceOpen(
                        showPhotoOption = true,
                        showVideoOption = true,
                        showGalleryOption = false,
                        fileTypesForChooser = acceptTypes,
                        onFileSelected = onCallback
                    )
                }
                // For example, ["video/mp4"] with capture on gives OnTakeVideoOpen.
                isVideoType ->
                    ViewAction.OnTakeVideoOpen(fileTypes = acceptTypes, onFileSelected = onCallback)
                isImageType ->
                    ViewAction.OnTakePictureOpen(fileTypes = acceptTypes, onFileSelected = onCallback)
                else ->
                    ViewAction.OnFileChooserOpen(acceptTypes, onCallback)
            }
            else -> when {
                // For example, ["video/mp4"] with capture off gives a pick choice with the video
                // and gallery options but no photo option.
                isVideoType || isImageType ->
                    ViewAction.OnShowPickChoiceOpen(
                        showPhotoOption = isImageType,
                        showVideoOption = isVideoType,
                        showGalleryOption = true,
                        fileTypesForChooser = acceptTypes,
                        onFileSelected = onCallback
                    )
                else -> ViewAction.OnFileChooserOpen(acceptTypes, onCallback)
            }
        }
        store.dispatch(action)
    }

    /**
     * The running collection job. Each Init replaces it.
     */
    private var pendingJob: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next.invoke(action)
        when (action) {
            is ViewAction.Init -> {
                // The earlier collection is cancelled so that a repeated Init does not dispatch
                // every event twice.
                pendingJob?.cancel()
                pendingJob = scope.launch {
                    // collect suspends until the flow ends or this job is cancelled.
                    webViewDataSource.state.collect(
                        collector = WebViewEventCollector(store, this@WebViewEventMiddleware)
                    )
                }
            }
        }
    }
}
