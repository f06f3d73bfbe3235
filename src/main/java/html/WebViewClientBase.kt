package html

import android.webkit.WebView
import android.webkit.WebViewClient
import logging.Logger

/**
 * Base of the app's web view clients; [name] tells in the log which web view a finished page
 * belongs to.
 */
open class WebViewClientBase(private val name: String) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Logger.forest.d("$name: page finished")
    }
}
