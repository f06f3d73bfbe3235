/*
 * Shows a micro app in a modal bottom sheet that opens fully expanded at 90% of the height, and
 * draws nothing unless both scopeId and microApp are non-null. If a request context key and a
 * renderer are both present, the renderer draws the micro app and handles opening links and
 * closing the sheet. Otherwise a close button sits above a scrolling web view driven by a view
 * model. Both ways of closing hide the sheet first and call onDismissRequest only after the hide
 * has ended with the sheet no longer visible.
 */
package microapp.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.error.RequestContext
import app.launcher.ResultLauncher
import app.links.AppIntents
import connector.ConnectorArguments
import connector.ConnectorResult
import app.pixelperfect.PixelPerfectViewModel
import app.scope.ScopeId
import app.search.SearchActions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import app.microapp.MicroAppRenderer
import resources.R
import ui.theme.DesignSystemTheme
import webview.AppWebView

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MicroAppBottomSheet(
    modifier: Modifier = Modifier,
    scopeId: String?,
    microApp: Destination.MicroApp?,
    viewModelStoreOwner: ViewModelStoreOwner,
    pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
    appIntents: AppIntents,
    linkResolver: LinkResolver,
    requestContextKey: String?,
    icon: Color?,
    microAppRenderer: MicroAppRenderer?,
    onDismissRequest: () -> Unit,
    connector: ResultLauncher<ConnectorArguments, ConnectorResult>
) {
    // Skipping the partial state means the sheet moves only between hidden and fully expanded,
    // with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Scope bound to this composition, used to launch the suspending hide calls from click and
    // action callbacks, which are not coroutines themselves.
    val coroutineScope = rememberCoroutineScope()

    if (scopeId != null && microApp != null) {
        // Keyed on scopeId, so the sheet expands again when a different scope is shown, not on
        // every recomposition.
        LaunchedEffect(scopeId) {
            sheetState.expand()
        }

        // Keyed by scopeId in the given store owner, so each scope gets its own instance that
        // survives recomposition. The factory seeds it with a single search-query event carrying
        // the micro app's pixel-perfect URL, plus a new empty shared flow.
        val pixelPerfectViewModel: PixelPerfectViewModel = viewModel(
            viewModelStoreOwner = viewModelStoreOwner,
            key = scopeId,
            factory = PixelPerfectViewModel.createFactory(
                pixelPerfectViewModelAssistedFactory,
                flowOf(SearchActions.SearchQueryChanged(microApp.microAppPixelPerfectUrl)),
                MutableSharedFlow()
            )
        )
        // The empty dragHandle lambda removes the default handle, so the close button or the micro
        // app's own action is the in-sheet way to close.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = modifier.fillMaxHeight(0.9f),
            sheetState = sheetState,
            containerColor = DesignSystemTheme.Colors.background.main,
            dragHandle = {}
        ) {
            // Both values are needed to build the renderer call; if either is null, the web view
            // branch below is shown instead.
            if (requestContextKey != null && microAppRenderer != null) {
                // Read during composition because the link callback runs later, outside
                // composition, where LocalContext cannot be read.
                val context = LocalContext.current
                // Each clicked url is resolved through linkResolver and opened with the same
                // request context key. The icon color falls back to the default_icon resource when
                // icon is null.
                microAppRenderer.render(
                    RequestContext(requestContextKey),
                    microApp.microAppId.id,
                    ScopeId(scopeId),
                    false,
                    {},
                    { url ->
                        appIntents.openWebLinkFromContext(
                            url,
                            linkResolver.resolve(url),
                            requestContextKey,
                            context
                        )
                    },
                    connector,
                    icon ?: colorResource(R.color.default_icon),
                    actionCallback = {
                        coroutineScope.launch {
                            sheetState.hide() // Cache la sheet
                        }.invokeOnCompletion {
                            // invokeOnCompletion runs once the hide coroutine ends, whether it
                            // completed or was cancelled. The visibility check keeps
                            // onDismissRequest from firing while the sheet is still on screen.
                            if (!sheetState.isVisible) {
                                onDismissRequest()
                            }
                        }
                    }
                )

            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {

                    IconButton(
                        onClick = {
                            coroutineScope.launch {
                                sheetState.hide() // Cache la sheet
                            }.invokeOnCompletion {
                                // Same rule as the renderer's action callback: dismiss is reported
                                // only once the sheet is actually hidden.
                                if (!sheetState.isVisible) {
                                    onDismissRequest()
                                }
                            }
                        },
                        Modifier.align(Alignment.CenterVertically)
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }

                }
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Receives the view model built above, so its state follows the same scopeId
                    // key.
                    AppWebView(
                        Modifier.fillMaxHeight(),
                        pixelPerfectViewModel = pixelPerfectViewModel,
                        viewModelStoreOwner = viewModelStoreOwner,
                        pixelPerfectViewModelAssistedFactory = pixelPerfectViewModelAssistedFactory,
                        appIntents = appIntents,
                        linkResolver = linkResolver,
                        webView = null,
                        resultLauncher = connector
                    )
                }
            }

        }
    }
}
