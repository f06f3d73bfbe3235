package socialsignin

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web view client that hands the pages of one host ([baseUrl], the back end's) to [onUrlChanged] instead of
 * loading them; pages of other hosts load as usual.
 */
abstract class UrlWatchingWebViewClient(private val baseUrl: String) : WebViewClient() {

    abstract fun onUrlChanged(uri: Uri)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (request.url.host != baseUrl) return false
        onUrlChanged(request.url)
        return true
    }
}
