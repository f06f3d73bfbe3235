/*
 * Models the webpages view output: idle, a screen to render, or a finish with an optional
 * completion result.
 */
package app.webpages2

import app.feed2.CompletionResult

sealed class WebpagesResult {

    object Idle : WebpagesResult()

    data class Screen(val webpagesScreen: WebpagesScreen) : WebpagesResult()

    data class Finished(
        val fromUp: Boolean,
        val fromNotification: Boolean,
        val result: CompletionResult?
    ) : WebpagesResult()
}
