package app.webview2

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.account2.signInConnectedEvent
import app.account2.signInRedirectEvent
import app.error2.LogManager
import logging.Logger

/**
 * A [WebViewClient] that intercepts the navigation in our webview
 * to catch the sign-in redirect on the given host.
 */
abstract class RedirectWebViewClient(
    private val calviNorHost: String,
    private val monitor: LogManager
) : WebViewClient() {

    companion object;

    abstract fun onCorrelationId(correlationId: String?)
    abstract fun onToken(token: String)

    /**
     * The string overload is kept so navigations that only reach this older callback still go
     * through the same redirect handling.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val newUrl: Uri = Uri.parse(url)

        return handleUrl(newUrl)
    }

    /**
     * Both overloads delegate to one method so the redirect rule is decided in a single place.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url: Uri = request.url

        return handleUrl(url)
    }

    /**
     * A redirect url on the host hands either its token or its correlation id to the subclass
     * and cancels the loading; any other url is reported and loaded normally.
     */
    private fun handleUrl(url: Uri): Boolean {
        Logger.forest.log("shouldOverrideUrlLoading: intercept url loading for ${url.buildUpon().clearQuery().build()}")

        when {
            // The path check matches "/redirect" anywhere in the full URL string, query included,
            // but only on the exact configured host.
            url.host == calviNorHost &&
                    url.toString().contains("/redirect") -> {
                val token = url.getQueryParameter("token")

                // A missing or blank token falls back to the correlation id, which itself may be
                // null.
                if (token.isNullOrBlank()) {
                    onCorrelationId(url.getQueryParameter("correlationId"))
                    monitor.setListener(signInRedirectEvent(url))
                } else {
                    onToken(token)
                    monitor.setListener(signInConnectedEvent())
                }

                // Cancel the current request
                return true
            }

            else -> {
                // Continue onto the next url
                monitor.setListener(signInRedirectEvent(url))
                // Returning false lets the WebView load any URL that is not a sign-in redirect.
                return false
            }
        }
    }
}
