/*
 * Owns a single Android WebView for pixel-perfect pages and turns its callbacks into WebViewEvent
 * values on the shared state flow. attach builds and configures the view once, installing a
 * logging client, a fullscreen-aware chrome client and two JavaScript bridges. release tears the
 * view down so a later attach can build a new one. Navigation is gated on cookies: evaluateScript
 * parks a URL in pendingUrl until loadUrl has written cookies, and an intercepted login redirect
 * clears that flag and parks the current page again. setListener pushes messages into the page as
 * a 'mobileMessages' DOM event.
 */
package webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import app.account2.HostProvider

import com.calvinor.android.features.content.screen.details.data.model.ContentJsMessageWrapper
import app.webview.WebViewEvent
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource.PixelPerfectJavascriptInterface
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource.VideoEnableJavascriptInterface

import app.effect.TeachOnMarsUseCase

import app.webview.fullscreen.FullscreenChromeClient
import app.webview.fullscreen.FullscreenChromeClient.FileChooserHandler
import app.webview.fullscreen.FullscreenChromeClient.FullscreenListener
import app.webview.fullscreen.LoggingWebViewClient

import app.helpers.DispatcherProvider
import app.helpers.enableThirdPartyCookies
import app.helpers.setCookiesForHosts

import app.api.appendUserAgent
import app.api.hasPlatformHost
import app.api.isSameResource

import app.json.toAndroidUri
import app.json.toJson3

import mapper.toJsMessage

import java.net.URI

import logging.Logger

class PixelPerfectWebView(
    private val dispatchers: DispatcherProvider,
    private val cookieManager: CookieManager,
    private val teachOnMarsUseCase: TeachOnMarsUseCase,
    private val hostProvider: HostProvider,
) : WebViewDataSource {
    private var currentWebView: WebView? = null
    private var customView: View? = null
    /**
     * Set through setVideoEnabled; the chrome client allows fullscreen only while this is true.
     */
    private var ready: Boolean = false
    /**
     * Counts intercepted login redirects; only release resets it.
     */
    private var loginAttempts = 0
    /**
     * True once loadUrl has written cookies; an intercepted login redirect clears it, which sends
     * later URLs through pendingUrl again.
     */
    private var cookieSet: Boolean = false
    /**
     * Single slot: a second evaluateScript before cookies are set overwrites the first, so only
     * the last URL is loaded.
     */
    private var pendingUrl: String? = null
    /**
     * Kept so the video-end bridge can call onHideCustomView on the same client instance the
     * WebView uses.
     */
    private var chromeClient: WebChromeClient? = null

    private fun buildDispatchScript(
        message: String
    ): String {
        // Passes the JSON text as the CustomEvent init object, so the page receives it through a
        // window listener for 'mobileMessages'.
        return """
            |window.dispatchEvent(
            |   new CustomEvent(
            |       'mobileMessages',
            |       $message
            |   )
            |)
            """.trimMargin()
    }

    /**
     * Reads currentWebView when called, so attach must call it after setWebView; fullscreen
     * changes, file chooser, progress, geolocation and permission callbacks are forwarded to
     * state.
     */
    private fun createChromeClient(): WebChromeClient {
        return object : FullscreenChromeClient(
            "Pixel Perfect Chrome Client",
            webView = currentWebView,
            isFullscreenAllowed = { isReady() },
            fullscreenListener = object : FullscreenListener {
                override fun onFullscreenExited() {
                    setCustomView(null)
                    state.tryEmit(WebViewEvent.WebPageFullscreen(false))
                }

                override fun onFullscreenEntered(view: View) {
                    setCustomView(view)
                    state.tryEmit(WebViewEvent.WebPageFullscreen(true))
                }
            },
            fileChooserHandler = object : FileChooserHandler {
                /**
                 * [WebChromeClient.onShowFileChooser] expects the selection as [Array<Uri>], so the
                 * picked [URI]s are converted before being passed to [ValueCallback.onReceiveValue].
                 */
                override fun handleFileChooser(
                    callback: ValueCallback<Array<Uri>>?,
                    params: WebChromeClient.FileChooserParams?
                ): Boolean {
                    // Returning true tells WebView that the selection will be delivered later,
                    // through the onFileSelected lambda carried by the event.
                    state.tryEmit(
                        WebViewEvent.ShowFileChooser(
                            isCaptureEnabled = params?.isCaptureEnabled ?: false,
                            acceptedTypes = params?.acceptTypes?.toList(),
                            onFileSelected = { uris: Array<URI>? ->
                                val result: Array<Uri> = uris?.map { it.toAndroidUri() }?.toTypedArray() ?: arrayOf()
                                callback?.onReceiveValue(result)
                            }
                        )
                    )
                    return true
                }
            }
        ) {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                state.tryEmit(WebViewEvent.ProgressChanged(newProgress))
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?,
            ) {
                // The callback travels with the event, so whoever collects it decides whether the
                // origin gets location access.
                state.tryEmit(WebViewEvent.GeolocationPermissionRequested(origin, callback))
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                // Null requests are dropped without emitting anything.
                if (request != null) {
                    state.tryEmit(WebViewEvent.PermissionRequested(request))
                }
            }
        }
    }

    /**
     * No replay, one extra buffer slot and DROP_OLDEST, so tryEmit never fails. With no collector,
     * events are lost. If two arrive before a slow collector resumes, the older buffered one is
     * dropped.
     */
    override val state = MutableSharedFlow<WebViewEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun setVideoEnabled(enabled: Boolean) {
        this.ready = enabled
    }

    override fun attach(context: Context, callback: () -> Unit) {
        // Only the first call after construction or release builds a view; later calls return
        // without invoking callback.
        if (currentWebView == null) {
            setWebView(WebView(context))
            currentWebView?.let { webView ->
                webView.webViewClient = webViewClient
                // Created after setWebView because the chrome client captures currentWebView when
                // it is constructed.
                chromeClient = createChromeClient()
                webView.webChromeClient = chromeClient

                webView.settings.apply {
                    // JS, Blob and Strorage
                    javaScriptEnabled = true

                    domStorageEnabled = true
                    databaseEnabled = true

                    // Geolocation is by default not enabled
                    setGeolocationEnabled(true)

                    // Avoid input focus on start
                    setNeedInitialFocus(false)

                    // The directory from which to read the Geolocation JavaScript API files.
                    setGeolocationDatabasePath(context.filesDir.path)

                    cacheMode = WebSettings.LOAD_DEFAULT
                    // File URLs can't be read, and media may start playing without a tap.
                    allowFileAccess = false
                    mediaPlaybackRequiresUserGesture = false
                }

                webView.appendUserAgent()

                // Configure web view so no scrollbars are shown on side
                webView.isVerticalScrollBarEnabled = false
                webView.isHorizontalScrollBarEnabled = false

                // Passing the JS on the Android side is possible with this bridge.
                webView.addJavascriptInterface(pixelPerfectInterface, pixelPerfectInterface.interfaceName)

                // Passing the JS for the Video detection on the Android side.
                webView.addJavascriptInterface(videoEnableInterface, videoEnableInterface.interfaceName)

                cookieManager.enableThirdPartyCookies(webView)
            }
            // Runs only when this call created the view.
            callback.invoke()
        }
    }

    /**
     * Writes cookies for the hosts of url rather than navigating to it, marks cookies as set and
     * loads any parked pendingUrl; always returns true.
     */
    override suspend fun loadUrl(url: String): Boolean {
        // Shares the lock with evaluateScript, so a URL can't be parked after the flush below has
        // already run.
        synchronized(this) {
            Logger.tag(TAG).debug("Cookie set")
            cookieManager.setCookiesForHosts(url, hostProvider)
            cookieSet = true
            // Cleared before loading, so the parked URL is loaded once.
            pendingUrl?.let {
                pendingUrl = null
                currentWebView?.loadUrl(it)
            }
        }
        return true
    }

    /**
     * Treats script as a URL: it loads at once if cookies are set, otherwise it is parked. For
     * example, evaluateScript(a) then loadUrl(b) writes cookies for b and then loads a.
     */
    override suspend fun evaluateScript(script: String) {
        synchronized(this) {
            Logger.tag(TAG).info("LoadUrl: $script")
            when {
                !cookieSet -> {
                    pendingUrl = script
                }

                else -> {
                    currentWebView?.loadUrl(script)
                }
            }
        }
    }

    /**
     * Serializes the listener through toJsMessage and ContentJsMessageWrapper. It then evaluates
     * the dispatch script on the main dispatcher, where WebView calls must run, and ignores the
     * JavaScript result.
     */
    override fun setListener(message: WebViewListener) {
        val script: String = buildDispatchScript(
            toJson3(ContentJsMessageWrapper(toJsMessage(message)), ContentJsMessageWrapper::class.java)
        )
        // A fresh scope per call, not tied to release; if the view is gone when the coroutine
        // runs, the null check skips it.
        CoroutineScope(dispatchers.main()).launch {
            currentWebView?.evaluateJavascript(script) {}
        }
    }

    /**
     * Bridges are removed before destroy, and loginAttempts resets so the next view again gets
     * four login interceptions.
     */
    override fun release() {
        currentWebView?.let { view ->
            view.removeJavascriptInterface(pixelPerfectInterface.interfaceName)
            view.removeJavascriptInterface(videoEnableInterface.interfaceName)
            view.clearHistory()
            loginAttempts = 0
            // about:blank replaces the current document before the view is destroyed.
            view.loadUrl("about:blank")
            view.removeAllViews()
            view.destroy()
        }

        setWebView(null)
        chromeClient = null
    }

    fun isReady() = ready

    /**
     * Throws NullPointerException unless attach has run with no release since.
     */
    override val webView: WebView
        get() = currentWebView!!

    override val view: View?
        get() = customView

    fun setCustomView(view: View?) {
        customView = view
    }

    fun setWebView(webView: WebView?) {
        this.currentWebView = webView
    }

    /**
     * The page calls postMessage on the calvinorMessageHandler object; the raw string is emitted
     * without parsing.
     */
    private val pixelPerfectInterface = object : PixelPerfectJavascriptInterface("calvinorMessageHandler") {
        @JavascriptInterface
        override fun postMessage(message: String) {
            state.tryEmit(WebViewEvent.JsMessageReceived(message))
        }
    }

    /**
     * Lets page scripts signal that a video ended, which leaves fullscreen through the chrome
     * client.
     */
    private val videoEnableInterface = object : VideoEnableJavascriptInterface("_VideoEnabledWebView") {
        @JavascriptInterface
        override fun notifyVideoEnd() {
            // Calls onHideCustomView on the client installed on the WebView, on its UI thread.
            currentWebView?.post { chromeClient?.onHideCustomView() }
        }
    }

    private val webViewClient = object : LoggingWebViewClient("Pixel Perfect WebView Client") {
        override fun doUpdateVisitedHistory(
            view: WebView,
            url: String?,
            isReload: Boolean
        ) {
            // Emits UrlChanged only when url is a different resource from view.url; nothing is
            // emitted while view.url is null.
            view.url?.let { visitedUrl ->
                if (!visitedUrl.isSameResource(hostProvider, url)) {
                    Logger.tag(TAG).debug("doUpdateVisitedHistory: $url")
                    state.tryEmit(WebViewEvent.UrlChanged(url))
                }
            }
            super.doUpdateVisitedHistory(view, url, isReload)

        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.tag(TAG).info("Load page finished")
            state.tryEmit(WebViewEvent.PageFinished(url))
        }

        override fun onPageStarted(
            view: WebView,
            url: String,
            favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)
            Logger.tag(TAG).info("Load page started")
            state.tryEmit(WebViewEvent.PageStarted(url))
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {

            val url = request.url.toString()
            // Interception needs an allowed host and a last path segment exactly equal to "login".
            val isCalviNorHost = request.url.hasPlatformHost(hostProvider.getAllowedHosts())
            val isLoginRequest = request.url.lastPathSegment?.equals("login") == true
            // loginAttempts is 0 to 3 when this passes, so four login redirects are intercepted;
            // the fifth falls through to the checks below.
            if (isLoginRequest && isCalviNorHost && loginAttempts <= 3) {
                Logger.tag(TAG).debug("CalviNor Login detected")
                cookieSet = false
                // Parks the page shown before the redirect, so the next loadUrl rewrites cookies
                // and then reloads it.
                pendingUrl = currentWebView?.url
                loginAttempts++
                state.tryEmit(WebViewEvent.CookieUnvalidated)
                // Returning true cancels the navigation inside the WebView.
                return true
            }

            if (teachOnMarsUseCase.isTeachOnMarsUrl(url)) {
                // Returning false lets the WebView load these URLs itself.
                return false
            }

            val currentUrl = currentWebView?.url

            // Links to another resource are handed to the collector and blocked here;
            // same-resource navigation proceeds in the view.
            if (currentUrl == null || !currentUrl.isSameResource(hostProvider, url)) {
                state.tryEmit(WebViewEvent.ShouldOverrideUrlLoading(url))
                return true
            }

            return false
        }
    }

    companion object {
        private const val TAG = "CalviNorWebView"
    }
}
