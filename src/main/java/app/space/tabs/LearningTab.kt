/*
 * Adds the learning tab to a lazy list as one PixelPerfectWebView row, with every argument passed
 * straight through.
 */
package app.space.tabs

import androidx.compose.foundation.lazy.LazyListScope
import app.pixelperfect.PixelPerfectViewModel
import app.deeplink2.LinkResolver
import app.launcher.ResultLauncher
import app.links.AppIntents
import app.microapp.MicroAppRenderer
import app.webview3.PixelPerfectWebView

fun LazyListScope.addLearningTab(
    pixelPerfectViewModel: PixelPerfectViewModel,
    calviNorIntents: AppIntents,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<*, *>
) {
    item(contentType = "Learning") {
        // Named arguments bind each value to its parameter, so the order here and in the signature
        // need not match the other tabs.
        PixelPerfectWebView(
            pixelPerfectViewModel = pixelPerfectViewModel,
            intents = calviNorIntents,
            linkResolver = linkResolver,
            microAppRenderer = microAppRenderer,
            connector = connector
        )
    }
}
