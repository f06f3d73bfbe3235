/*
 * Stage of the webpages screen: InitialLevel, or Finished with a fromUp flag and an optional
 * result that defaults to null.
 */
package app.webpages3

import app.feed2.CompletionResult

sealed class WebpagesLevel {
    object InitialLevel : WebpagesLevel()

    data class Finished(
        val fromUp: Boolean,
        val result: CompletionResult? = null
    ) : WebpagesLevel()
}
