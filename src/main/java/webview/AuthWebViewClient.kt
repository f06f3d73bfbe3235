package webview

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.error2.LogManager

/**
 * Follows an identity provider's sign-in pages and watches for the redirect back to the sign-in
 * [host]: a redirect that carries a token ends the sign-in with [onToken]; one without a token
 * reports a failure with the correlation id it carries, if any, through [onCorrelationId].
 */
abstract class AuthWebViewClient(
    private val host: String,
    private val monitor: LogManager,
) : WebViewClient() {

    abstract fun onCorrelationId(correlationId: String?)

    abstract fun onToken(token: String)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        handleRedirect(request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        handleRedirect(Uri.parse(url))

    private fun handleRedirect(uri: Uri): Boolean {
        if (uri.host != host) return false
        val token = uri.getQueryParameter("token")
        if (token.isNullOrEmpty()) {
            monitor.logEvent("sso_sign_in_failed", uri.path)
            onCorrelationId(uri.getQueryParameter("correlationId"))
        } else {
            onToken(token)
        }
        return true
    }
}
