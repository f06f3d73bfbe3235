/*
 * Shows the content for one identifier, either by handing its URL to a Chrome custom tab or by
 * loading it in an embedded WebView with a session cookie. The activity-scoped view model sends
 * SessionResult values through connectionDetails. handleViewEvent stores each new one, then calls
 * connectCustomTab, which sets or starts working out the custom-tab ValidationState, and then
 * updateState. updateState maps the session and validation state to a StatefulView state and
 * routes to openInCustomTab or loadInWebView. The custom-tabs binding is made in connectCustomTab
 * and undone in onStop, and the asynchronous validation callback calls updateState again once its
 * result arrives.
 */
package com.calvinor.android.features.contentlegacy.ui.details.webinmobile

import app.account2.HostProvider
import app.contentdetails2.ContentDetailsWebInMobileAction
import analytics3.TrackingScreenData
import android.content.ComponentName
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.activityViewModels
import app.api.appendUserAgent
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import app.content5.ContentIdentifier
import app.helpers.setCookiesForWebView
import app.feature4.FeatureToggle
import javax.inject.Inject
import app.message.ErrorMessages
import resources.R
import app.viewmodel.ConnectionDetails
import app.viewmodel.SessionResult
import app.config4.ConnectorViewModel
import app.webview.fullscreen.FullscreenWebChromeClient
import app.webview.fullscreen.FullscreenWebViewClient

class ContentDetailsWebInMobileFragment : Hilt_ContentDetailsWebInMobileFragment() {
    private lateinit var webView: WebView
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var stateFulView: StatefulView
    private lateinit var contentIdentifier: ContentIdentifier
    private val viewModel: ConnectorViewModel by activityViewModels()

    @Inject
    lateinit var hostProvider: HostProvider

    private val webTabScreen = TrackingScreenData("web_tab")

    /**
     * Latest session from the view model; it stays null until the first WebInMobileDetails event,
     * and updateState does nothing while it is null.
     */
    private var viewState: SessionResult? = null
    /**
     * Null means no decision yet, because connectCustomTab has not run past its early returns or
     * onStop reset it; updateState leaves a Data session undisplayed until this is set.
     */
    private var customTabsState: ValidationState? = null
    private var customTabsSession: CustomTabsSession? = null

    /**
     * URL the current binding and validation were started for; together with a live session it
     * lets connectCustomTab skip rebinding for the same URL.
     */
    private var customTabUrl: String? = null
    /**
     * What loadInWebView last loaded, compared against the next call to avoid reloading.
     */
    private var lastCookie: String? = null
    private var lastUrl: String? = null

    private var customTabsConnection: CustomTabsServiceConnection? = null

    private fun connectCustomTab() {
        // Without a Data session carrying a URL, nothing is bound and customTabsState keeps its
        // previous value.
        val data = viewState as? SessionResult.Data ?: return
        val url = data.contentUrl ?: return
        // With the toggle off, the state goes straight to REFUSED, so updateState uses the WebView
        // without any binding.
        if (!FeatureToggle.CUSTOM_TAB.isEnabled()) {
            customTabsState = ValidationState.REFUSED
            return
        }
        val currentCustomTabSession = customTabsSession
        // customTabsSession is not cleared in onStop but customTabUrl is, so after a restart this
        // check fails and the service is bound again.
        if (currentCustomTabSession != null && url == customTabUrl) {
            return
        }
        customTabUrl = url
        val cb = object : CustomTabsCallback() {
            override fun onRelationshipValidationResult(
                relation: Int,
                requestedOrigin: Uri,
                result: Boolean,
                extras: Bundle?,
            ) {
                // A true result leads updateState to open the custom tab; a false one sends the
                // page to the WebView.
                customTabsState = if (result) ValidationState.VALIDATED else ValidationState.REFUSED
                updateState()
            }
        }

        val connection = object : CustomTabsServiceConnection() {

            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // The session carries cb, so the relationship check below reports back through
                // onRelationshipValidationResult on cb.
                customTabsSession = client.newSession(cb)
                client.warmup(0)
                customTabsSession?.validateRelationship(
                    CustomTabsService.RELATION_USE_AS_ORIGIN,
                    Uri.parse(url),
                    null,
                )
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
            }
        }

        // The previous connection is unbound before it is replaced; any exception, such as one for
        // a connection that is not bound, is printed and ignored.
        customTabsConnection?.let {
            try {
                getBaseActivity().unbindService(it)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        customTabsConnection = connection
        // Custom tabs are only used with Chrome; any other browser falls back to the web view.
        val packageName = CustomTabsClient.getPackageName(requireContext(), null)
        if (packageName != "com.android.chrome") {
            customTabsState = ValidationState.REFUSED
        } else {
            // LOADING holds the screen in the same state as a loading session until the validation
            // callback replaces it.
            customTabsState = ValidationState.LOADING
            CustomTabsClient.bindCustomTabsService(requireContext(), packageName, connection)
        }
    }

    private fun openInCustomTab(url: String?, cookie: String?) {
        // Throws if the theme config or its contentOnPrimaryColor is missing.
        val customTabToolbarColor = requireNotNull(AppContainer.from(requireContext()).themeConfig?.contentOnPrimaryColor)
        val customTabsIntent = CustomTabsIntent.Builder(customTabsSession)
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(customTabToolbarColor)
                    .build(),
            )
            .build()

        // The cookie goes as a Cookie request header, because the tab runs in the browser and does
        // not read this app's CookieManager.
        customTabsIntent.intent.putExtra(
            Browser.EXTRA_HEADERS,
            Bundle().apply {
                putString("Cookie", cookie)
            },
        )
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
        // The hosting activity finishes right after the launch, so this screen is not left behind
        // the tab.
        getBaseActivity().finish()
    }

    private fun loadInWebView(url: String, cookie: String) {
        // The page reloads only when the cookie or the URL changes. Repeated updateState calls
        // with the same session do not reload it.
        if (lastCookie != cookie || lastUrl != url) {
            lastCookie = cookie
            lastUrl = url
            val uri = Uri.parse(url)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookiesForWebView(
                webView = webView,
                cookie = cookie,
                hostProvider = hostProvider,
            )
            cookieManager.setCookie(uri.scheme + "://" + uri.host, cookie)

            webView.loadUrl(url)
        }
    }

    private fun updateState() {
        val currentState = viewState ?: return

        when (currentState) {
            is SessionResult.Data -> {
                // A Data session waits here while the custom-tab decision is still null.
                val currentCustomTabState = customTabsState ?: return
                when (currentCustomTabState) {
                    ValidationState.LOADING -> {
                        // LOADING and VALIDATED both use state 4, the same as LoadingResult and
                        // EmptyResult.
                        stateFulView.setState(4)
                    }
                    ValidationState.VALIDATED -> {
                        stateFulView.setState(4)
                        // This launches the tab and finishes the activity, so the WebView is never
                        // shown on this path.
                        openInCustomTab(currentState.contentUrl, currentState.cookie)
                    }
                    ValidationState.REFUSED -> {
                        stateFulView.setState(1)
                        loadInWebView(currentState.contentUrl, currentState.cookie)
                    }
                }
            }
            is SessionResult.LoadingResult -> stateFulView.setState(4)
            is SessionResult.Error -> {
                // The subtitle is set before switching to state 3, so the error view shows the
                // resolved message.
                val errorMessage = ErrorMessages.resolveText(currentState.errorMessage, requireContext())
                stateFulView.setErrorSubtitle(errorMessage)
                stateFulView.setState(3)
            }
            is SessionResult.EmptyResult -> stateFulView.setState(4)
        }
    }

    private fun handleViewEvent(event: ConnectionDetails?) {
        when (event) {
            is ConnectionDetails.WebInMobileDetails -> {
                // Equal states are ignored, so a repeated emission does not rebind the service or
                // rerun updateState.
                if (viewState != event.state) {
                    viewState = event.state
                    connectCustomTab()
                    updateState()
                }
            }
            else -> Unit
        }
    }

    /**
     * Opens the parent activity's intent when one is declared, then finishes the current activity
     * in either case.
     */
    private fun onNavigationClicked(view: View) {
        getBaseActivity().supportParentActivityIntent?.let {
            startActivity(it)
        }
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing or not a ContentIdentifier; newInstance is the path
        // that sets it.
        contentIdentifier = requireNotNull(requireArguments().getParcelable<Parcelable>(ARG_CONTENT_IDENTIFIER)) as ContentIdentifier
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_content_details_web_in_mobile, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Rebinds using the retained viewState after onStop cleared the connection; before the
        // first event this returns at once.
        connectCustomTab()
    }

    override fun onStop() {
        // customTabUrl and customTabsState are reset as well, so the next onStart redoes the
        // binding and validation instead of reusing a stale result.
        customTabsConnection?.apply {
            try {
                getBaseActivity().unbindService(this)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
        customTabsConnection = null
        customTabUrl = null
        customTabsState = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)!!
        toolbar.setOnNavigationClickListener { onNavigationClicked(it) }

        webView = view.findViewById(R.id.web_view)!!
        webView.appendUserAgent()
        webView.webChromeClient = FullscreenWebChromeClient("Content web")
        webView.webViewClient = object : FullscreenWebViewClient("Content web") {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Progress indicator 12295 is switched on in onPageStarted and off here, tracking
                // each page load.
                toolbar.setProgressIndicatorForId(12295, false)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                toolbar.setProgressIndicatorForId(12295, true)
                super.onPageStarted(view, url, favicon)
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        stateFulView = view.findViewById(R.id.stateful_view)!!
        // The WebView becomes the StatefulView's data view, which is the view shown for state 1.
        stateFulView.setDataView(webView)
        stateFulView.setErrorActionText(R.string.error_action_text)
        stateFulView.setOnActionClickListener(
            object : StatefulView.OnActionClickAdapter() {
                override fun onErrorActionClick(actionView: StatefulView) {
                    // Retry sends Refresh; the new session arrives through the connectionDetails
                    // observer and handleViewEvent.
                    viewModel.onAction(ContentDetailsWebInMobileAction.Refresh)
                }
            },
        )

        // The observer is registered before InitWebInMobile is sent, so the response to that
        // action reaches handleViewEvent.
        viewModel.connectionDetails.observe(viewLifecycleOwner, ::handleViewEvent)
        viewModel.onAction(ContentDetailsWebInMobileAction.InitWebInMobile(contentIdentifier))
    }

    companion object {
        /**
         * Key shared by newInstance, which writes the identifier, and onCreate, which reads it
         * back.
         */
        private const val ARG_CONTENT_IDENTIFIER = "arg:contentIddentifier"

        fun newInstance(
            contentIdentifier: ContentIdentifier,
            deeplinkUrl: String? = null,
        ): ContentDetailsWebInMobileFragment {
            // Only the identifier is stored in the arguments bundle.
            return ContentDetailsWebInMobileFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CONTENT_IDENTIFIER, contentIdentifier)
                }
            }
        }
    }
}
