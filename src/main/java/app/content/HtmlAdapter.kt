/*
 * Shows exactly one list item that renders HTML content in a WebView sized to the page height.
 * Setting data rebinds that item, and binding prefers the elroNia content over the localized
 * content. The holder formats the HTML, loads it against the asset base URL, then reads the
 * document height through JavaScript and posts a resize on the handler. Taps on non-file links go
 * through linkClickHandler to whatever listener is set at tap time. Lifecycle calls are forwarded
 * to every created holder, and onDestroy destroys their web views and empties the list.
 */
package app.content

import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.account2.HostProvider
import com.calvinor.android.widget.BaseViewHolder
import app.helpers.LanguageProvider
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.ViewIds
import org.jsoup.nodes.Document
import qb1.Log
import theme2.ThemeEngine
import app.view2.WebViewCleaner
import app.webview.fullscreen.FullscreenHelper
import app.webview.fullscreen.FullscreenWebChromeClient
import app.webview.fullscreen.FullscreenWebViewClient
import app.webview.fullscreen.HtmlFormatter
import app.api.WebViewHttpClient
import app.api.WebViewUserAgent

class HtmlAdapter(
    val languageProvider: LanguageProvider,
    private val hostProvider: HostProvider,
    private val dynamicTheme: ThemeEngine,
    private val handler: Handler,
    private val httpClient: WebViewHttpClient
): RecyclerView.Adapter<HtmlAdapter.HtmlViewHolder>(), Lifecycle {

    /**
     * The two sources are compared separately, so a change in either one rebinds item 0; if both
     * change, both checks fire.
     */
    var data: ContentDetails? by Delegates.observable<ContentDetails?>(null) { _, old, new ->
        if (old?.content?.getContent(languageProvider) != new?.content?.getContent(languageProvider)) {
            notifyItemChanged(0)
        }
        if (old?.elroNia?.content != new?.elroNia?.content) {
            notifyItemChanged(0)
        }
    }

    private var linkClickListener: ((String) -> Unit)? = null

    /**
     * This fixed lambda is handed to holders at creation, so a listener set later still receives
     * clicks without recreating holders.
     */
    private val linkClickHandler: (String) -> Unit = { notifyLinkClick(it) }

    private val holders = mutableListOf<Lifecycle>()

    /**
     * The count stays 1 even when data is null; binding then passes null and the holder loads an
     * empty shell document.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: HtmlViewHolder, position: Int) = bindHolder(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HtmlViewHolder {
        val holder =
            HtmlViewHolder.create(parent, dynamicTheme, handler, hostProvider, httpClient, linkClickHandler)
        // Every created holder gets lifecycle calls; the list may create more than one for its single item.
        holders.add(holder)
        return holder
    }

    fun bindHolder(holder: HtmlViewHolder, position: Int) {

        // Yields null only when both the elroNia content and the localized content are absent.
        val text = data?.elroNia?.content
            ?: data?.content?.getContent(languageProvider)

        holder.loadHtml(text)

    }

    /**
     * Passing null drops clicks, but handleUrl still returns true, so the web view does not
     * navigate either.
     */
    fun setLinkClickListener(listener: ((String) -> Unit)?) {
        linkClickListener = listener
    }

    override fun onStart() {
        holders.forEach { it.onStart() }
    }

    override fun onStop() {
        holders.forEach { it.onStop() }
    }

    /**
     * Once cleared, later onStart and onStop calls reach only holders created after this point.
     */
    override fun onDestroy() {
        holders.forEach { it.onDestroy() }
        holders.clear()
    }

    private fun notifyLinkClick(url: String) {
        linkClickListener?.invoke(url)
    }

    /**
     * Owns one WebView and grows its layout height to match the loaded page.
     */
    class HtmlViewHolder(
            itemView: View,
            val hostProvider: HostProvider,
            private val dynamicTheme: ThemeEngine,
            val handler: Handler,
            val httpClient: WebViewHttpClient,
            val linkClickListener: (String) -> Unit
    ) : BaseViewHolder(itemView), Lifecycle {

        // Keep a reference on the web view, we'll access it via lambda's a lot.
        private var webView: WebView = itemView.findViewById(ViewIds.web_view)

        // Hold the height from JS. This will be use to compute the affected height
        // (multiply it by webScale).
        private var contentHeight = 0F

        // A value representing the scaling factor of the web view. This value if updated
        // manually (see onScaleChanged) and will be use to compute the affected height.
        private var webScale = 0F

        // Our runnable which is called whenever the height from JS is received and
        // resizes the view accordingly.
        private val resizeRunnable = Runnable { resizeWebView() }


        init {
            // Client settings are applied here before any content is loaded by loadHtml.
            WebViewUserAgent.configure(webView)
            webView.settings.javaScriptEnabled = true
            // Bundled assets stay reachable; other local files and cross-file access do not.
            webView.settings.allowFileAccess = false
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false

            // Initial scale of the web view.
            webScale = webView.scale

            webView.webViewClient = object : FullscreenWebViewClient("Content HTML widget") {

                // The string overload is the one older platforms call; both overloads route
                // through handleUrl.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Log.i("shouldOverrideUrlLoading() - url=$url")


                    // A handled URL returns true and blocks navigation; otherwise the base client
                    // decides.
                    return handleUrl(url).let { if (!it) super.shouldOverrideUrlLoading(view, url) else it }
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    Log.i("shouldOverrideUrlLoading() - request=${request.method} ${request.url}")

                    return handleUrl(request.url.toString()).let { if (!it) super.shouldOverrideUrlLoading(view, request) else it }
                }

                private fun handleUrl(url: String): Boolean {
                    // If parsing throws, the scheme becomes null and the URL falls to the else
                    // branch like any external link, so only file URLs keep loading inside the
                    // view.
                    return when (try { Uri.parse(url).scheme } catch (e: Exception) { null }) {
                        "file" -> {
                            false
                        }
                        else -> {
                            linkClickListener.invoke(url)
                            true
                        }
                    }

                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // We query the document dimensions and call setContentHeightFromJs once we
                    // received it.
                    webView.evaluateJavascript("Math.max(" +
                            "document.body.scrollHeight," +
                            "document.body.offsetHeight," +
                            "document.documentElement.clientHeight," +
                            "document.documentElement.scrollHeight," +
                            "document.documentElement.offsetHeight" +
                            ");") { result -> setContentHeightFromJs(result) }
                }

                override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                    super.onScaleChanged(view, oldScale, newScale)
                    // Only the stored scale changes here; the height is recomputed on the next
                    // JavaScript height result.
                    webScale = newScale
                }

                // Requests that FullscreenHelper matches to the host are fetched through
                // httpClient; all others use default loading.
                override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                    val method = request.method
                    val url = request.url
                    // Only header names are logged, values may hold credentials.
                    val headerNames = request.requestHeaders?.keys
                    Log.d("shouldInterceptRequest() - request = $method $url with headers $headerNames")
                    return when {
                        FullscreenHelper.isHostRequest(request, hostProvider) -> {
                            httpClient.fetch(request)
                        }
                        else -> super.shouldInterceptRequest(view, request)
                    }
                }
            }

            webView.webChromeClient = FullscreenWebChromeClient("Content HTML widget")
        }

        private fun setContentHeightFromJs(value: String?) {
            // Both a missing value and the literal "null" string keep the previous height and
            // schedule no resize.
            if (value == null || value == "null") return
            contentHeight = value.toFloat()
            // Removing before posting collapses quick successive height results into a single
            // pending resize.
            resizeRunnable.let {
                handler.removeCallbacks(it)
                handler.post(it)
            }
        }

        private fun resizeWebView() {
            // Example: a height of 800 at scale 2.625 gives 2100 pixels; layout params are
            // reassigned only when that differs, which avoids needless layout passes.
            val height = (contentHeight * webScale).toInt()
            if (webView.height != height) {
                val layoutParams = webView.layoutParams
                layoutParams?.height = height
                webView.layoutParams = layoutParams
            }
        }

        /**
         * Loads [html] in the web view.
         */
        fun loadHtml(html: String?) {

            // Format the html.
            val formattedHtml = html
                ?.let { HtmlFormatter.parse(it) }
                ?.apply {
                    HtmlFormatter.formatImages(this)
                    HtmlFormatter.formatIframes(this)
                    HtmlFormatter.formatVideos(this)
                    HtmlFormatter.formatTables(this)
                    HtmlFormatter.formatLinks(this)
                    HtmlFormatter.addViewport(this)
                    HtmlFormatter.addStyles(this)
                    // The theme is applied after the formatter's own viewport and styles.
                    dynamicTheme.applyTo(this)
                }
                ?: Document
                    .createShell("")

            // With this base URL, relative references resolve to bundled assets, and the base
            // falls under the file scheme that handleUrl lets load in place.
            webView.loadDataWithBaseURL("file:///android_asset/", formattedHtml.html(), "text/html", "UTF-8", null)
        }

        override fun onStart() {
            webView.onResume()
        }

        override fun onStop() {
            webView.onPause()
        }

        override fun onDestroy() {
            // The pending resize is removed first so it cannot run against the destroyed view.
            handler.removeCallbacks(resizeRunnable)
            WebViewCleaner.clear(webView)
            webView.destroy()
        }


        companion object {

            /**
             * Inflates without attaching; RecyclerView attaches the view itself.
             */
            fun create(
                    parent: ViewGroup,
                    dynamicTheme: ThemeEngine,
                    handler: Handler,
                    hostProvider: HostProvider,
                    httpClient: WebViewHttpClient,
                    linkClickListener: (String) -> Unit
            ): HtmlViewHolder =
                    LayoutInflater.from(parent.context)
                            .inflate(AppResourceIds.view_content_web_view, parent, false)
                            .let { HtmlViewHolder(it, hostProvider, dynamicTheme, handler, httpClient, linkClickListener) }
        }


    }

}
