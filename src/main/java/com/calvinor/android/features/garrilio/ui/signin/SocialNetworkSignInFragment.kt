/*
 * Shows a social network's sign-in page in a `WebView`, driven by the presenter it shares with the
 * host activity. When the state is `NoResults`, its URL is loaded and a progress bar stays up
 * until the page finishes. The web client reports every URL change back as a `PageLoaded` action,
 * which moves the presenter to its next state. `state`, `currentUrl` and `isLoading` are shared
 * between `render()` and the web client callbacks. This lets one load toggle the views once, and
 * stops a repeated state from reloading the page.
 */
package com.calvinor.android.features.garrilio.ui.signin

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.helpers.ErrorUtils
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds
import share.SocialNetwork
import app.api.appendUserAgent
import app.webview.fullscreen.FullscreenWebChromeClient

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener

import com.calvinor.android.widget.setVisibleOrGone

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import socialsignin.ContentDetailsPresenter
import socialsignin.UrlWatchingWebViewClient

import socialsigninstate.ArticleId
import socialsigninstate.SignInAction

/**
 * Fragment displaying the social network session sign in.
 * It shows a web view responsible for social network authentication.
 */
@AndroidEntryPoint
class SocialNetworkSignInFragment : Hilt_SocialNetworkSignInFragment() {

    /**
     * Because this is scoped to the activity, it is the same presenter that
     * `SocialNetworkSignInActivity` observes and starts.
     */
    private val viewModel: ContentDetailsPresenter by activityViewModels()

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarIcon: ImageView
    /**
     * This holds the last state seen, and `render()` reads it again when a page finishes loading.
     */
    private var state: ArticleId? = null
    /**
     * This is the URL last passed to `loadUrl`, and it is compared with each `NoResults` URL.
     */
    private var currentUrl: String? = null
    /**
     * This is true from a `loadUrl` call until the next `onPageFinished`.
     */
    private var isLoading = false

    @Inject
    lateinit var trackingManager: AnalyticsListener

    /**
     * The screen event is sent only when the fragment comes to the foreground.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            trackingManager.onScreen(AnalyticsEvent2.GarriLioSignIn(viewModel.socialNetwork.socialNetwork()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppResourceIds.fragmentSocialNetworkSignIn, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.requireViewById(ViewIds.signInProgressBar)

        webView = view.requireViewById(ViewIds.signInWebView)
        webView.appendUserAgent()
        webView.settings.javaScriptEnabled = true
        // Enforce a new sign in each time.
        CookieManager.getInstance().removeAllCookies(null)

        toolbar = view.requireViewById(ViewIds.signInToolbar)
        toolbar.setNavigationIcon(DrawableIds.toolbarNavigationIcon)
        // The toolbar button calls into the activity, which dispatches `Back`.
        toolbar.setNavigationOnClickListener(::onNavigateUpClicked)

        toolbarIcon = view.requireViewById(ViewIds.signInToolbarIcon)

        // The watched host comes from the signed-in user's `cellUrl`. A user who is not
        // authenticated makes `check` throw `IllegalStateException`. A URL without a host makes
        // `requireNotNull` throw.
        val authState = ownerUseCase.getAuthState()
        check(authState is AuthState.Authenticated)
        val baseUrl = requireNotNull(Uri.parse(authState.token.cellUrl)?.host)
        webView.webChromeClient = FullscreenWebChromeClient("SA sign in")

        webView.webViewClient = object : UrlWatchingWebViewClient(baseUrl) {
            override fun onUrlChanged(uri: Uri) {
                viewModel.dispatch(SignInAction.PageLoaded(uri))
            }

            // Only the first finish after a `loadUrl` re-renders. Later finishes, such as for
            // redirects, leave `isLoading` false and do nothing until the next load.
            override fun onPageFinished(view: WebView, url: String) {
                if (isLoading) {
                    isLoading = false
                    render()
                }
            }
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }

        applyTheme(viewModel.socialNetwork, view.context)
    }

    private fun applyTheme(socialNetwork: SocialNetwork, context: Context) {
        val color = ContextCompat.getColor(context, socialNetwork.colorRes)
        requireActivity().window.statusBarColor = color
        toolbar.setBackgroundColor(color)
        toolbarIcon.setImageResource(socialNetwork.iconRes)
    }

    private fun handleState(state: ArticleId) {
        this.state = state
        render()
    }

    /**
     * A `NoResults` state with a new URL starts a load and shows the progress bar. When that load
     * finishes, `onPageFinished` calls back in with `isLoading` false, and the web view is shown
     * instead. A second `NoResults` with the same URL skips `loadUrl` and only refreshes
     * visibility.
     */
    private fun render() {
        val localState = state
        when (localState) {
            null -> {
                ErrorUtils.showError()
            }
            is ArticleId.NoResults -> {
                if (localState.url != currentUrl) {
                    currentUrl = localState.url
                    isLoading = true
                    webView.loadUrl(localState.url)
                }
                progressBar.setVisibleOrGone(isLoading)
                webView.setVisibleOrGone(!isLoading)
            }
            ArticleId.OnData -> {
                progressBar.visibility = View.VISIBLE
                webView.visibility = View.GONE
            }
            // These states finish the activity there. Reaching this branch is only logged.
            ArticleId.Initial, is ArticleId.Loading, ArticleId.Done -> {
                // handled in SocialNetworkSignInActivity
                ErrorUtils.logError("Handled in SocialNetworkSignInActivity")
            }
        }
    }

    /**
     * The view parameter is unused. It is there so this method fits `setNavigationOnClickListener`
     * as a function reference.
     */
    private fun onNavigateUpClicked(view: View) {
        val activity = requireActivity() as AppCompatActivity
        activity.onSupportNavigateUp()
    }
}
