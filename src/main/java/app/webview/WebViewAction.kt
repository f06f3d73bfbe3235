package app.webview

import webview.WebViewListener

/**
 * The commands that a content screen hands its web view through the input flow: translate the page
 * into a language, or clear the translation.
 */
sealed class WebViewAction : WebViewListener {
    data class Translate(val lang: String) : WebViewAction()

    object Clear : WebViewAction()
}
