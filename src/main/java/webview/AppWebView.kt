package webview

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelStoreOwner
import app.deeplink2.LinkResolver
import app.launcher.ResultLauncher
import app.links.AppIntents
import app.navigation.ViewAction
import app.pixelperfect.PixelPerfectViewModel
import connector.ConnectorArguments
import connector.ConnectorResult

/**
 * Shows the web view of a pixel-perfect page: the given [webView], else the one of the view
 * model's data source, attached to this screen's context. The view model is started once, so it
 * loads what its input asks for.
 */
@Composable
fun AppWebView(
    modifier: Modifier = Modifier,
    pixelPerfectViewModel: PixelPerfectViewModel,
    viewModelStoreOwner: ViewModelStoreOwner,
    pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
    appIntents: AppIntents,
    linkResolver: LinkResolver,
    webView: WebView?,
    resultLauncher: ResultLauncher<ConnectorArguments, ConnectorResult>
) {
    LaunchedEffect(pixelPerfectViewModel) {
        pixelPerfectViewModel.sendCommand(ViewAction.Init)
    }
    AndroidView(
        factory = { context ->
            val dataSource = pixelPerfectViewModel.webViewDataSource
            dataSource.attach(context) {}
            (webView ?: dataSource.webView).also { (it.parent as? ViewGroup)?.removeView(it) }
        },
        modifier = modifier
    )
}
