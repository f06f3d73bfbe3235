/*
 * Action that carries a completion result into the webpages store.
 */
package app.webpages3

import app.feed2.CompletionResult

data class WebViewSetFinishResult(
    val result: CompletionResult
) : WebpagesAction
