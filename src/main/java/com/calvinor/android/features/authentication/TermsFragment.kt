/*
 * Shows the terms document in a WebView and lets the user accept or refuse it, sending each button
 * press as a command to the activity-scoped AuthenticatorViewModel. The fragment observes the view
 * model's state, ignores anything that is not a TermsState, and redraws only when a new TermsState
 * differs from the last one it drew. Rendering switches a StatefulView, the toolbox of buttons and
 * a progress bar, loads the terms HTML against an asset base URL, and shows errors either inline
 * or as a snackbar. Links inside the page open in an external browser unless they use the file
 * scheme.
 */
package com.calvinor.android.features.authentication

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import app.api.appendUserAgent
import app.auth.inject.AuthenticatorViewModel
import app.auth2.LoginAction
import app.auth2.ViewState
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import app.links.CalviNorIntents
import app.message.ErrorMessages
import app.util3.ErrorMessage
import html.HtmlTools
import html.WebViewClientBase
import analytics3.TrackingScreenData
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.setVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TermsFragment : Hilt_TermsFragment() {

    companion object {

        fun create(): TermsFragment {
            return TermsFragment()
        }
    }

    /**
     * Root of the layout, used as the anchor for error snackbars.
     */
    private lateinit var container: View

    private lateinit var statefulView: StatefulView
    private lateinit var webView: WebView
    private lateinit var toolbox: View
    private lateinit var progressbar: ProgressBar
    private lateinit var acceptButton: View
    private lateinit var refuseButton: View

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Scoped to the hosting activity, so other authentication screens share the same state and
     * receive the same commands.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    /**
     * Compared by equality so that a repeated, equal state does not redraw the screen or reload
     * the WebView.
     */
    private var lastRenderedState: ViewState.TermsState? = null
    /**
     * Error currently shown in a snackbar, or null when none is shown; compared by equality to
     * suppress duplicate snackbars.
     */
    private var lastErrorMessage: ErrorMessage? = null

    private val screenTracker = TrackingScreenData("terms_and_conditions")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(AppResourceIds.fragmentTerms, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a recreated view draws the current state again instead of skipping it as
        // already rendered.
        lastRenderedState = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.requestApplyInsets(view)

        container = view.requireViewById(ViewIds.container)

        webView = view.requireViewById(ViewIds.termsWebView)
        // The client is set before any content loads, so every link click goes through handleUrl.
        webView.webViewClient = contentWebViewClient
        webView.appendUserAgent()

        statefulView = view.requireViewById(ViewIds.termsStatefulView)
        // The WebView is the content that the StatefulView shows or hides according to its state.
        statefulView.dataView = webView
        statefulView.setErrorTitle(ResourceIds.termsErrorTitle)
        statefulView.setErrorActionText(ResourceIds.termsErrorAction)
        statefulView.setOnActionClickListener(object : StatefulView.OnActionClickAdapter() {
            override fun onErrorActionClick(view: StatefulView) {
                viewModel.handleCommand(LoginAction.OnCreateAccountClicked)
            }
        })

        toolbox = view.requireViewById(ViewIds.termsToolbox)
        progressbar = view.requireViewById(ViewIds.termsProgressBar)
        acceptButton = view.requireViewById(ViewIds.termsAcceptButton)
        acceptButton.setOnClickListener {
            onAcceptClicked(it)
        }

        refuseButton = view.requireViewById(ViewIds.termsRefuseButton)
        refuseButton.setOnClickListener {
            onRefuseClicked(it)
        }

        /**
         * Observe the ViewModel's state [LiveData]. Each update is passed to [onStateChanged].
         */
        viewModel.state.observe(viewLifecycleOwner) { state -> onStateChanged(state) }
    }

    private fun showErrorSnackbar(error: ErrorMessage) {
        // While its snackbar is up, a repeat update carrying an equal error does not stack
        // snackbars.
        if (lastErrorMessage != error) {
            lastErrorMessage = error
            Snackbar.make(
                container,
                ErrorMessages.resolveText(error, requireContext()),
                Snackbar.LENGTH_LONG,
            ).apply {
                // On dismissal the stored error is cleared only if it is still this one, so a
                // newer error shown in the meantime is not forgotten. The view model is told this
                // error was handled whatever the dismissal reason.
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (lastErrorMessage == error) {
                            lastErrorMessage = null
                        }
                        viewModel.handleCommand(LoginAction.ErrorHandled(error))
                    }
                })
                show()
            }
        }
    }

    /**
     * Both overloads, the string one and the request one, go to handleUrl, so either callback
     * gives the same answer.
     */
    private val contentWebViewClient = object : WebViewClientBase("Content HTML widget") {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            super.shouldOverrideUrlLoading(view, url)
            return handleUrl(url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest,
        ): Boolean {
            super.shouldOverrideUrlLoading(view, request)
            return handleUrl(request.url.toString())
        }

        private fun handleUrl(url: String): Boolean {
            val scheme = try {
                Uri.parse(url).scheme
            } catch (ex: Exception) {
                null
            }
            var handled = false
            if ("file" != scheme) {
                calviNorIntents.openBrowser(requireActivity(), url)
                handled = true
            }
            return handled
        }
    }

    /**
     * Handle [ViewState] updates. Updates UI.
     */
    private fun onStateChanged(state: ViewState) {
        when (state) {
            is ViewState.TermsState -> {
                // The state is stored before the comparison, so lastRenderedState always holds the
                // newest state even when drawing is skipped.
                val lastState = lastRenderedState
                lastRenderedState = state
                if (lastState != state) {
                    renderState(state)
                }
            }

            else -> {}
        }
    }

    private fun renderState(state: ViewState.TermsState) {
        when (state) {
            ViewState.TermsState.Dismissed -> {
                ErrorUtils.noOp()
            }

            // Closed and Error both hide the progress bar and the buttons; they differ only in the
            // StatefulView state and the error subtitle.
            ViewState.TermsState.Closed -> {
                statefulView.state = 4
                progressbar.visibility = View.GONE
                toolbox.visibility = View.GONE
            }

            is ViewState.TermsState.Error -> {
                statefulView.state = 3
                // The error is turned into display text using the fragment's context.
                statefulView.setErrorSubtitle(
                    ErrorMessages.resolveText(state.error, requireContext()),
                )
                progressbar.visibility = View.GONE
                toolbox.visibility = View.GONE
            }

            is ViewState.TermsState.Displayed -> {
                statefulView.state = 1
                // While loading, both buttons are disabled and the progress bar is shown, so a
                // second accept or refuse cannot be pressed until loading ends.
                acceptButton.isEnabled = !state.isLoading
                refuseButton.isEnabled = !state.isLoading
                progressbar.setVisibleOrGone(state.isLoading)
                toolbox.visibility = View.VISIBLE

                // Fill in data
                val html = HtmlTools.wrapDocument(
                    HtmlTools.parseDocument(
                        state.terms.description
                            .resolve(languageProvider),
                    ),
                ).outerHtml()
                // The description is resolved for the current language, then parsed and wrapped
                // into a full document. Loading it with the asset base URL makes relative
                // references resolve to file URLs, which handleUrl keeps inside the WebView.
                webView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    html,
                    "text/html",
                    "UTF-8",
                    null,
                )

                // A Displayed state can still carry an error, which is shown as a snackbar over
                // the terms instead of replacing them.
                state.error?.let { showErrorSnackbar(it) }
            }

            is ViewState.TermsState.Refused -> {
                toolbox.visibility = View.GONE
                progressbar.visibility = View.GONE
                // The redirect URL is resolved for the current language and may be null, in which
                // case no browser opens; the retry command is sent in either case.
                val redirectUrl = state.redirectUrl.resolve(languageProvider)
                if (redirectUrl != null) {
                    calviNorIntents.openBrowser(requireActivity(), redirectUrl)
                }
                viewModel.handleCommand(LoginAction.OnRetryClicked)
            }
        }
    }

    private fun onAcceptClicked(view: View) {
        viewModel.handleCommand(LoginAction.LoginSucceedAcknowledged)
    }

    private fun onRefuseClicked(view: View) {
        viewModel.handleCommand(LoginAction.OnPrivacyPolicyClicked)
    }
}
