package app.webview3

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.deeplink2.LinkResolver
import app.effect.Effect
import app.effect.ScreenModel
import app.launcher.ResultLauncher
import app.links.AppIntents
import app.microapp.MicroAppRenderer
import app.navigation.ViewAction
import app.pixelperfect.PixelPerfectViewModel

/**
 * A space tab's web page (app/space/tabs): the web view of [pixelPerfectViewModel]'s data source, which is started
 * once so that it loads the page its input asks for. A link that the page opens goes through [intents], with the
 * destination that the store found for it. [linkResolver], [microAppRenderer] and [connector] are what the tabs
 * hand for the page's micro apps, which it does not open.
 */
@Composable
fun PixelPerfectWebView(
    pixelPerfectViewModel: PixelPerfectViewModel,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    intents: AppIntents,
    connector: ResultLauncher<*, *>,
) {
    val context = LocalContext.current
    val state by pixelPerfectViewModel.state.observeAsState()
    val link = (state as? ScreenModel.Details)?.navigationState as? Effect.WebLink
    LaunchedEffect(pixelPerfectViewModel) { pixelPerfectViewModel.sendCommand(ViewAction.Init) }
    LaunchedEffect(link) { link?.let { intents.openWebLinkFromContext(it.url, it.appWebLink, it.organizationId, context) } }
    AndroidView(factory = {
        val dataSource = pixelPerfectViewModel.webViewDataSource
        dataSource.attach(it) {}
        dataSource.webView.also { view -> (view.parent as? ViewGroup)?.removeView(view) }
    })
}
