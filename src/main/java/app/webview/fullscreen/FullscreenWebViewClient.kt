package app.webview.fullscreen

/**
 * The web view client of a web view that shows a page whole (the content's web body): its callbacks are logged
 * with [prefix], as LoggingWebViewClient does, beside FullscreenWebChromeClient.
 */
internal open class FullscreenWebViewClient(prefix: String) : LoggingWebViewClient(prefix)
