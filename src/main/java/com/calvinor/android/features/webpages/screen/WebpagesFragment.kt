package com.calvinor.android.features.webpages.screen

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import app.account2.HostProvider
import app.customer.ExploreFeature
import app.deeplink2.LinkResolver
import dagger.hilt.android.AndroidEntryPoint

/**
 * The web page shown in the app, hosted by WebpagesActivity and the home tabs: it shows the page
 * of its url argument, and back goes through the page's history before its host handles it. Its
 * arguments are the ones app.webpages.WebPageArgs reads.
 */
@AndroidEntryPoint
class WebpagesFragment : Hilt_WebpagesFragment() {

    /** Set by WebpagesFragmentInjector when the component injects the screen. */
    lateinit var linkOpener: LinkResolver

    /** Set by WebpagesFragmentInjector when the component injects the screen. */
    lateinit var hostProvider: HostProvider

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { webView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view as WebView
        // The links of the page open in this view, not in the browser.
        webView.webViewClient = WebViewClient()
        requireArguments().getString(ARG_URL)?.let { webView.loadUrl(it) }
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
