/*
 * Adds the homepage tab to a lazy list as one row that renders a PixelPerfectWebView with every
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

fun LazyListScope.addHomepageTab(
    pixelPerfectViewModel: PixelPerfectViewModel,
    calviNorIntents: AppIntents,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<*, *>,
    linkResolver: LinkResolver
) {
    // The "Homepage" contentType keeps this web view row's composition from being reused for rows
    // of another type, such as the calendar or learning rows.
    item(contentType = "Homepage") {
        PixelPerfectWebView(
            pixelPerfectViewModel = pixelPerfectViewModel,
            linkResolver = linkResolver,
            microAppRenderer = microAppRenderer,
            intents = calviNorIntents,
            connector = connector
        )
    }
}
