/*
 * Declares the contract for a WebView-backed page source: callers attach it to a context, load
 * URLs and evaluate scripts through suspend calls, and read page events from the state flow. The
 * nested abstract classes define the bridges that page scripts call back into.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import app.webview.WebViewEvent
import kotlinx.coroutines.flow.SharedFlow
import webview.WebViewListener

interface WebViewDataSource {
    val view: View?
    val webView: WebView

    /**
     * The events of the web view as a shared flow (the implementation emits them, collectors read
     * them).
     */
    val state: SharedFlow<WebViewEvent>

    /**
     * actionCallback is handed over here, so attach has to run before the web view can report
     * actions.
     */
    fun attach(context: Context, actionCallback: () -> Unit)

    fun release()

    suspend fun loadUrl(url: String): Boolean

    suspend fun evaluateScript(jsScript: String): Any?

    fun setListener(listener: WebViewListener)

    fun setVideoEnabled(enabled: Boolean)

    @Keep
    abstract class VideoEnableJavascriptInterface(
        val interfaceName: String,
    ) {

        @JavascriptInterface
        abstract fun notifyVideoEnd()
    }

    @Keep
    abstract class PixelPerfectJavascriptInterface(
        val interfaceName: String,
    ) {

        @JavascriptInterface
        abstract fun postMessage(jsonData: String)
    }
}
