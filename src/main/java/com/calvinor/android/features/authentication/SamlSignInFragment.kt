/*
 * Shows the selected SAML provider's login page in a web view and passes the result to the
 * activity-scoped view model. The fragment observes the model's state and renders only SsoSignIn
 * states that differ from the last one. Rendering loads the provider URL once for each distinct
 * URL and updates the toolbar title and progress indicator. The inner web view client turns a
 * received token into SsoSignInSuccess and a correlation id into SsoSignInError. When a page
 * finishes, it clears the loading flag and renders the last state again.
 */
package com.calvinor.android.features.authentication

import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import app.auth2.LoginAction
import app.auth2.ViewState
import com.calvinor.android.widget.CalviNorToolbar
import dagger.hilt.android.AndroidEntryPoint
import app.config5.EndpointServiceFactory
import javax.inject.Inject
import logging.Logger
import app.error2.LogManager
import resources.R
import app.auth.inject.AuthenticatorViewModel
import webview.AuthWebViewClient

/**
 * SAML Sign in page
 */
@AndroidEntryPoint
internal class SamlSignInFragment : Hilt_SamlSignInFragment() {

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var webView: WebView

    @Inject
    lateinit var monitor: LogManager

    private val viewModel by activityViewModels<AuthenticatorViewModel>()

    private val logTag = TrackingScreenData("login_sso_webview")

    /**
     * Last SsoSignIn state observed; used both to skip equal states and as the provider source
     * when a token arrives.
     */
    private var lastState: ViewState.SsoSignIn? = null
    /**
     * True from the start of a URL load until the next onPageFinished; drives the toolbar progress
     * indicator.
     */
    private var loading = false

    /**
     * URL last handed to the web view, so a new state with the same provider URL updates the
     * toolbar without reloading the page.
     */
    private var currentUrl: String? = null

    /**
     * Passed with every setProgressIndicatorForId call, so the same indicator is shown and later
     * hidden.
     */
    private val progressIndicatorId = 35208

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_saml_sign_in, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so a recreated view renders the first state it observes, even if it equals the
        // last one seen, and loads the provider page into its new web view.
        lastState = null
        currentUrl = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.requestApplyInsets(view)

        toolbar = view.requireViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setOnNavigationClickListener(::handleNavigationClick)

        webView = view.requireViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Clean up cookies
        CookieManager.getInstance().removeAllCookies(null)
        val endpointService = EndpointServiceFactory.getProvider(requireContext())
        val host = endpointService.loginHost
        // The client gets the login host and the injected monitor; its overridden callbacks below
        // feed results back to the view model.
        val client = SamlWebViewClient(host, monitor)
        webView.webViewClient = client

        // Bound to the view lifecycle, so observation stops with the view; onDestroyView then
        // resets the render caches.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    /**
     * Back navigation
     */
    private fun handleNavigationClick(view: View) {
        getBaseActivity().onBackPressed()
    }

    private fun handleState(state: ViewState) {
        if (state is ViewState.SsoSignIn) {
            val oldState = lastState
            lastState = state

            // Relies on equals of SsoSignIn. lastState is already updated above, even for an equal
            // state, so onToken always sees the newest provider.
            if (oldState != state) {
                renderState(state)
            }
        }
    }

    private fun renderState(state: ViewState.SsoSignIn) {
        // A null provider URL loads nothing and leaves currentUrl and loading unchanged. For
        // example, if state A has URL X, X is loaded; a later state B with URL X but another name
        // only changes the title.
        if (currentUrl != state.selectedProvider.url) {
            state.selectedProvider.url
                ?.also { url ->
                    // load the provider's site in the web view
                    loading = true
                    currentUrl = url

                    webView.loadUrl(url)
                }
        }

        // use the name of the selected login provider as title
        toolbar.title = state.selectedProvider.name ?: "SAML"

        // show the loading indicator if we are currently loading
        toolbar.setProgressIndicatorForId(progressIndicatorId, loading)
    }

    private inner class SamlWebViewClient(host: String, monitor: LogManager) : AuthWebViewClient(host, monitor) {

        override fun onCorrelationId(correlationId: String?) {
            // The correlation id may be null and is forwarded unchanged as a sign-in error.
            viewModel.handleCommand(LoginAction.SsoSignInError(correlationId))
        }

        override fun onToken(token: String) {
            Logger.forest.d("onTokenReceived")

            // get the login provider for this authentication
            val provider = lastState?.selectedProvider ?: return

            // Reached only when a SsoSignIn state has been observed; a token that arrives while
            // lastState is null is dropped.
            viewModel.handleCommand(LoginAction.SsoSignInSuccess(token, provider))
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Re-rendering after clearing the flag hides the progress indicator. The page is not
            // reloaded, because currentUrl already equals the provider URL.
            loading = false
            lastState?.let(::renderState)
        }
    }

    companion object Factory {
        fun create(): SamlSignInFragment {
            return SamlSignInFragment()
        }
    }
}
