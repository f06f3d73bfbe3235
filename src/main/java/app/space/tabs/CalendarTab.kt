/*
 * Adds the calendar tab to a lazy list as one row holding a PixelPerfectWebView, which gets every
 * argument passed straight through.
 */
package app.space.tabs

import androidx.compose.foundation.lazy.LazyListScope
import app.pixelperfect.PixelPerfectViewModel
import app.deeplink2.LinkResolver
import app.launcher.ResultLauncher
import app.links.AppIntents
import app.microapp.MicroAppRenderer
import app.webview3.PixelPerfectWebView

fun LazyListScope.addCalendarTab(
    pixelPerfectViewModel: PixelPerfectViewModel,
    calviNorIntents: AppIntents,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<*, *>,
    linkResolver: LinkResolver
) {
    // Lazy lists reuse compositions only among rows sharing a contentType, so this row's slot is
    // reused only for other "Calendar" rows.
    item(contentType = "Calendar") {
        PixelPerfectWebView(
            pixelPerfectViewModel = pixelPerfectViewModel,
            linkResolver = linkResolver,
            microAppRenderer = microAppRenderer,
            intents = calviNorIntents,
            connector = connector
        )
    }
}
