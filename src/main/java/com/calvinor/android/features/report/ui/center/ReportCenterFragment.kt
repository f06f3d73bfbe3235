/*
 * Hosts a JavaScript-enabled WebView whose content is driven by a view model shared with the
 * activity. Each user or WebView callback becomes a ScreenAction dispatched to that model, and the
 * model answers with ScreenEvent.Loaded events that carry a page state. The fragment stores that
 * state in screenState and renders it. The stateful view switches between the data, empty and
 * error screens, and a WebPage state sets cookies before loading its URL. Page-start callbacks
 * compare the loading URL against the stored state, so screenState must be set before the first
 * load begins.
 */
package com.calvinor.android.features.report.ui.center

import analytics3.TrackingScreenData
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import app.helpers.setCookiesForWebView
import feed.state.ResourceItem
import app.message.ErrorMessages
import app.account2.HostProvider
import javax.inject.Inject
import app.store3.SimpleLoadingState
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import screen.ScreenAction
import screen.ScreenEvent
import screen.PageState as ScreenState
import app.api.appendUserAgent
import app.api.hasPlatformHost
import reportcenter.ReportCenterViewModel
import app.webview.fullscreen.LoggingWebChromeClient
import app.webview.fullscreen.LoggingWebViewClient

class ReportCenterFragment : Hilt_ReportCenterFragment() {

    /**
     * Scoped to the host activity, so the same model instance and its state outlive this
     * fragment's view being recreated.
     */
    private val viewModel: ReportCenterViewModel by activityViewModels()

    @Inject
    lateinit var hostProvider: HostProvider

    private val screenTag = TrackingScreenData("web_tab")

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var webView: WebView
    private lateinit var stateFulView: StatefulView

    /**
     * Read from the arguments in onCreate and passed with each Load action; it may be null, since
     * newInstance accepts null.
     */
    private var entityId: ResourceItem? = null

    /**
     * Written only in onEvent and read by the WebView in onPageStarted, which works because
     * loadUrl is only called after onEvent has assigned it.
     */
    private lateinit var screenState: ScreenState

    private var customTabConnection: CustomTabsServiceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        entityId = requireArguments().getParcelable(KEY_ARG_ENTITY_ID)

        viewModel.dispatch(ScreenAction.Load(entityId))
    }

    override fun onStop() {
        try {
            customTabConnection?.let { getBaseActivity().unbindService(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared after the attempt, even when unbinding threw, so a later stop makes no second
        // unbind call.
        customTabConnection = null
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(AppResourceIds.fragment_report_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.requireViewById<CalviNorToolbar>(ViewIds.toolbar).apply {
            setOnNavigationClickListener { viewModel.dispatch(ScreenAction.NavigationClick) }
        }
        swipeRefreshLayout = view.requireViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).apply {
            setOnRefreshListener { viewModel.dispatch(ScreenAction.Refresh) }
        }

        // The user agent is extended and the logging clients installed before any page is loaded,
        // so the first request already uses them.
        webView = view.requireViewById<WebView>(ViewIds.web_view).apply {
            appendUserAgent()
            webChromeClient = LoggingWebChromeClient("Web Tab")
            webViewClient = object : LoggingWebViewClient("Web Tab") {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    viewModel.dispatch(ScreenAction.PageFinished)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // Takes the URL of the last rendered state; any other state yields null, so
                    // every start then counts as a different URL.
                    val screenStateUrl = when (val state = screenState) {
                        is ScreenState.WebPage -> state.url
                        is ScreenState.Loaded -> state.url
                        else -> null
                    }
                    // For example, with a state URL ending in /a, a redirect to a URL ending in /b
                    // dispatches PageStartedOtherUrl, while reloading the /a URL dispatches
                    // PageStartedSameUrl.
                    val isStartingForDifferentUrl = url != screenStateUrl
                    if (isStartingForDifferentUrl) {
                        viewModel.dispatch(ScreenAction.PageStartedOtherUrl)
                    } else {
                        viewModel.dispatch(ScreenAction.PageStartedSameUrl)
                    }
                    super.onPageStarted(view, url, favicon)
                }
            }
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        stateFulView = view.requireViewById<StatefulView>(ViewIds.stateful_view).apply {
            setDataView(swipeRefreshLayout)
            setErrorImageResource(DrawableIds.error_image)
            setErrorActionText(ResourceIds.error_action)
            setOnActionClickListener(object : StatefulView.OnActionClickAdapter() {
                override fun onErrorActionClick(view: StatefulView) {
                    viewModel.dispatch(ScreenAction.ErrorActionClick)
                }
            })
        }

        // Observed with the view's lifecycle, so events are not delivered after the view is
        // destroyed and the lateinit views are not touched then.
        viewModel.events.observe(viewLifecycleOwner, Observer(::onEvent))

        // Dispatched after the observer is registered, so the event this load produces reaches the
        // newly created view.
        viewModel.dispatch(ScreenAction.Load(entityId))
    }

    private fun onEvent(event: ScreenEvent) {
        when (event) {
            is ScreenEvent.Loaded -> {
                // Stored before rendering, so that onPageStarted, fired by the loadUrl in
                // showScreenState, compares against this state's URL.
                screenState = event.state
                showScreenState(event.state)
            }

            else -> Unit
        }
    }

    private fun showScreenState(state: ScreenState) {
        when (state) {
            is ScreenState.Empty -> {
                stateFulView.setState(4)
            }

            is ScreenState.Error -> {
                // Halts any load in progress before the error screen replaces the page, and the
                // error text is resolved from the state's error.
                webView.stopLoading()
                stateFulView.setErrorSubtitle(ErrorMessages.resolveText(state.error, requireContext()))
                stateFulView.setState(3)
            }

            is ScreenState.WebPage -> {
                stateFulView.setState(1)
                val url = Uri.parse(state.url)
                val cookieManager = CookieManager.getInstance()
                // Cookies are written before loadUrl, so the first request of this page already
                // carries them.
                cookieManager.setCookiesForWebView(webView, state.cookie, hostProvider)
                // Also sets the same cookie for the page's own scheme and host when that host is
                // one of the allowed hosts, so the request made by loadUrl below carries it.
                if (url.hasPlatformHost(hostProvider.getAllowedHosts())) {
                    cookieManager.setCookie("${url.scheme}://${url.host}", state.cookie)
                }

                webView.loadUrl(state.url)
                toolbar.setProgressIndicatorForId(12295, true)
            }

            is ScreenState.Loaded -> {
                stateFulView.setState(1)
                // The refresh spinner mirrors the model's loading state, so it turns off as soon
                // as the state is no longer Loading.
                swipeRefreshLayout.isRefreshing = state.loadingState is SimpleLoadingState.Loading
                toolbar.setProgressIndicatorForId(12295, false)
            }
        }
    }

    companion object {
        private const val KEY_ARG_ENTITY_ID = "arg:entityId"

        /**
         * The entity id goes into the arguments Bundle under the same key that onCreate reads, so
         * it is still there when the system recreates the fragment.
         */
        fun newInstance(entityId: ResourceItem?) = ReportCenterFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_ARG_ENTITY_ID, entityId)
            }
        }
    }
}
