package app.webview.fullscreen

/**
 * The chrome client of a web view that shows no fullscreen video of its own: the page's callbacks are logged
 * with [prefix], as LoggingWebChromeClient does.
 */
internal class FullscreenWebChromeClient(prefix: String) : LoggingWebChromeClient(prefix)
