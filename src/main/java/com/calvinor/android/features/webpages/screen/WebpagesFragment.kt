package com.calvinor.android.features.webpages.screen

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.account2.HostProvider
import app.base2.toResultCode
import app.customer.ExploreFeature
import app.deeplink2.LinkResolver
import app.search.SearchActions
import app.store3.SimpleLoadingState
import app.topbar.TopNavigation
import app.view2.SwipeRefresh
import app.webpages2.WebpagesResult
import app.webpages2.WebpagesScreen
import app.webpages3.WebpagesInputAction
import com.calvinor.android.features.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme
import webpages.compose.WebpagesViewModel
import webview.ContentOutput

/**
 * The web page shown in the app, hosted by WebpagesActivity and the home tabs: WebpagesStore (built
 * by WebpagesViewModel from the arguments that app.webpages.WebPageArgs reads) hands the page's
 * address to the web view, which reports its loading and the page displayed back to it; back goes
 * through the page's history before its host handles it.
 */
@AndroidEntryPoint
class WebpagesFragment : Hilt_WebpagesFragment() {

    /** Set by WebpagesFragmentInjector when the component injects the screen. */
    lateinit var linkOpener: LinkResolver

    /** Set by WebpagesFragmentInjector when the component injects the screen. */
    lateinit var hostProvider: HostProvider

    private val viewModel: WebpagesViewModel by viewModels()

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                when (val result = viewModel.getViewState().observeAsState().value) {
                    is WebpagesResult.Screen -> AppTheme { WebpagesContent(result.webpagesScreen) }
                    is WebpagesResult.Finished -> finish(result)
                    else -> Unit
                }
            }
            // The store hands the page's address to the web view and listens to what it reports.
            viewModel.sendCommand(WebpagesInputAction.NoArgActionOne)
        }

    @Composable
    private fun WebpagesContent(screen: WebpagesScreen) {
        Scaffold(
            topBar = {
                // The home screen provides its own top bar
                if (activity !is HomeActivity) {
                    TopNavigation(uiTopNavigation = screen.uiTopNavigation)
                }
            },
        ) { paddingValues ->
            when (screen) {
                is WebpagesScreen.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                is WebpagesScreen.Webview -> SwipeRefresh(
                    paddingValues = paddingValues,
                    refreshing = screen.isPullToRefreshing,
                    onRefresh = { webView?.reload() },
                    enabled = viewModel.isEnabled(),
                ) {
                    PageView()
                }
            }
        }
    }

    /** The web view: it loads what the store sends it and tells the store what it loads. */
    @Composable
    private fun PageView() {
        val context = LocalContext.current
        val pageView = remember {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // The links of the page open in this view, not in the browser.
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                        viewModel.getEvents().tryEmit(ContentOutput.StateChanged(SimpleLoadingState.Loading))
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        viewModel.getEvents().tryEmit(ContentOutput.StateChanged(SimpleLoadingState.Idle))
                        viewModel.sendCommand(WebpagesInputAction.OnPageDisplayed(url))
                    }
                }
            }
        }
        LaunchedEffect(pageView) {
            viewModel.getState().collect { input ->
                if (input is SearchActions.SearchQueryChanged) pageView.loadUrl(input.query)
            }
        }
        AndroidView(factory = { pageView.also { webView = it } }, modifier = Modifier.fillMaxSize())
    }

    /** Ends the host screen with the web view's result; a page opened from a notification opens its parent. */
    private fun finish(result: WebpagesResult.Finished) {
        val activity = requireActivity()
        if (result.fromNotification) {
            (activity as? AppCompatActivity)?.supportParentActivityIntent?.let { activity.startActivity(it) }
        }
        result.result?.let { activity.setResult(it.toResultCode()) }
        activity.finish()
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    /** Goes back one page when the page has a history; false leaves back to the host. */
    fun handleBackPressed(): Boolean {
        val webView = webView ?: return false
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    companion object {
        private const val ARG_URL = "arg:webpages_url"
        private const val ARG_ANALYTICS_SCREEN_NAME = "arg:webpages_analytics_screen_name"
        private const val ARG_MODULE_ID = "arg:webpages_module_id"
        private const val ARG_MODULE_NAME = "arg:webpages_module_name"
        private const val ARG_DISPLAYED_NAME = "arg:webpages_displayed_name"
        private const val ARG_NOTIFICATION_ID = "arg:webpages_notification_id"
        private const val ARG_IS_FROM_NOTIFICATION = "arg:webpages_is_from_notification"
        private const val ARG_ALLOW_PULL_TO_REFRESH = "arg:webpages_allow_pull_to_refresh"

        @JvmStatic
        fun newInstance(
            url: String,
            analyticsScreenName: AnalyticsScreen,
            moduleId: String? = null,
            moduleName: String? = null,
            displayedName: String? = null,
            notificationIdl: String? = null,
            isFromNotification: Boolean = false,
            allowPullToRefresh: Boolean = true,
        ): WebpagesFragment = WebpagesFragment().apply {
            arguments = bundleOf(
                ARG_URL to url,
                ARG_ANALYTICS_SCREEN_NAME to analyticsScreenName,
                ARG_MODULE_ID to moduleId,
                ARG_MODULE_NAME to moduleName,
                ARG_DISPLAYED_NAME to displayedName,
                ARG_NOTIFICATION_ID to notificationIdl,
                ARG_IS_FROM_NOTIFICATION to isFromNotification,
                ARG_ALLOW_PULL_TO_REFRESH to allowPullToRefresh,
            )
        }

        /** The page of a home tab: the explore feature, when given, names the module. */
        @JvmStatic
        fun create(url: String, analyticsScreenName: AnalyticsScreen, exploreFeature: ExploreFeature? = null): WebpagesFragment =
            newInstance(
                url = url,
                analyticsScreenName = analyticsScreenName,
                moduleId = exploreFeature?.id,
                moduleName = exploreFeature?.displayName?.value,
            )
    }
}
