/*
 * Presents web content in a RecyclerView that always has exactly one item, served by a single
 * ContentViewHolder built once around a ComposeView. Binding sets Compose content that gets a
 * PixelPerfectViewModel from the given store owner, feeding it the ContentViewModel's state and
 * events. It then attaches the view model's web view data source and sends Init. The observed
 * screen state decides whether the web view is moved into the fullscreen video layout. Leaving
 * composition releases the data source and empties that layout, and a requested height over the
 * limit is sent to the error monitor and logger.
 */
package comment2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.recyclerview.widget.RecyclerView
import app.content3.ContentViewModel
import app.deeplink2.LinkResolver
import app.effect.ScreenModel
import app.effect.ScreenState
import app.error2.AppError
import app.error2.ErrorMonitorHolder
import app.error2.LogCategory
import app.error2.LogLevel
import app.helpers.enforceMaxHeight
import app.links.CalviNorIntents
import app.launcher.ResultLauncher
import app.navigation.ViewAction
import connector.ConnectorArguments
import connector.ConnectorResult
import logging.Logger
import app.microapp.MicroAppRenderer
import app.permissions.PermissionSource
import app.pixelperfect.PixelPerfectViewModel
import theme.AppTheme
import app.webview3.UiWebView

class WebContentViewAdapter(
    context: Context,
    viewModelStoreOwner: ViewModelStoreOwner,
    contentViewModel: ContentViewModel,
    pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
    pullToRefreshListener: (Boolean) -> Unit,
    activityView: View,
    fullscreenVideoLayout: ViewGroup,
    calviNorIntents: CalviNorIntents,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<ConnectorArguments, ConnectorResult>
) :
    RecyclerView.Adapter<WebContentViewAdapter.ContentViewHolder>() {


    /**
     * Built eagerly at construction, so the ComposeView exists before the RecyclerView asks for
     * any holder.
     */
    private val contentHolder = ContentViewHolder(
        ComposeView(context),
        viewModelStoreOwner,
        contentViewModel,
        pixelPerfectViewModelAssistedFactory,
        pullToRefreshListener,
        activityView,
        fullscreenVideoLayout,
        calviNorIntents,
        linkResolver,
        microAppRenderer,
        connector
    )

    override fun getItemCount(): Int = 1
    /**
     * Hands back the same prebuilt holder on every call instead of inflating a new one; parent and
     * viewType are not used, which only works because there is a single item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return contentHolder
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Each bind calls setContent again, replacing the previous composition.
        holder.bind()
    }

    class ContentViewHolder(
        private val composeView: ComposeView,
        private val viewModelStoreOwner: ViewModelStoreOwner,
        private val contentViewModel: ContentViewModel,
        private val pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
        private val pullToRefreshListener: (Boolean) -> Unit,
        private val activityView: View,
        private val fullscreenVideoLayout: ViewGroup,
        private val calviNorIntents: CalviNorIntents,
        private val linkResolver: LinkResolver,
        private val microAppRenderer: MicroAppRenderer,
        private val connector: ResultLauncher<ConnectorArguments, ConnectorResult>
    ) :
        RecyclerView.ViewHolder(composeView) {

        /**
         * Assigned only inside the composition started by bind, so reportExcessiveHeight and
         * Content must not run before that first composition.
         */
        private lateinit var pixelPerfectViewModel: PixelPerfectViewModel

        fun bind() {
            composeView.setContent {
                // Scoped to the given store owner, so a later bind gets the instance already held
                // in that store rather than a new one.
                pixelPerfectViewModel = viewModel(
                    viewModelStoreOwner = viewModelStoreOwner,
                    factory = PixelPerfectViewModel.createFactory(
                        assistedFactory = pixelPerfectViewModelAssistedFactory,
                        inputData = contentViewModel.state,
                        outputData = contentViewModel.events,
                    )
                )

                // Started once with its web view, as the app's other pages start theirs, so that the page takes what
                // the content's input sends it (a translation).
                val context = LocalContext.current
                // Keyed on the view model, so attaching and Init run again only when a different
                // instance comes back.
                LaunchedEffect(pixelPerfectViewModel) {
                    pixelPerfectViewModel.webViewDataSource.attach(context) {}
                    pixelPerfectViewModel.sendCommand(ViewAction.Init)
                }

                // Holds null until the LiveData has a value, and triggers recomposition whenever
                // it changes.
                val state = pixelPerfectViewModel.state.observeAsState()

                // This is null unless the state is Details with Data and that web view has a
                // permission source.
                val requestedViewPortSize =
                    ((readState(state) as? ScreenModel.Details)?.screenState as? ScreenState.Data)
                        ?.uiWebView?.permissionSource
                val density = LocalDensity.current
                // The requested size is treated as pixels; for example 320 at density 2.0 becomes
                // 160.dp.
                val contentHeight =
                    requestedViewPortSize?.size?.let { with(density) { it.toDp() } }
                // The sized modifier built here is not kept; the plain Modifier is passed on
                val modifier: Modifier = Modifier.apply {
                    // A zero width skips the sizing block entirely, as does a missing viewport
                    // size.
                    if (
                        requestedViewPortSize != null && requestedViewPortSize.width != 0
                    ) {
                        // Adds 16.dp of margin, so 160.dp becomes 176.dp before the cap is
                        // applied.
                        val adjustedHeight = contentHeight?.plus(16.dp)
                        val cappedHeight: Dp? = adjustedHeight?.let {
                            // The lambda reports the requested size and the current URL; when it
                            // runs is up to enforceMaxHeight.
                            enforceMaxHeight(it) {
                                reportExcessiveHeight(requestedViewPortSize, pixelPerfectViewModel)
                            }
                        }
                        // Falls back to 0.dp when no height could be derived.
                        height(cappedHeight ?: 0.dp)
                    }
                }

                // Keyed on Unit, so the release runs once, when this content leaves composition.
                DisposableEffect(Unit) {
                    onDispose {
                        pixelPerfectViewModel.webViewDataSource.release()
                    }
                }

                AppTheme {
                    Content(state, modifier)
                }

            }
        }

        private fun readState(state: State<ScreenModel?>) = state.value

        /**
         * Builds an error carrying the requested size and the web view's URL, then sends it to two
         * places.
         */
        private fun reportExcessiveHeight(size: PermissionSource, pixelPerfectViewModel: PixelPerfectViewModel) {
            val monitor = ErrorMonitorHolder.monitor
            // If there is no URL yet, an empty URL is reported instead.
            val url: String = pixelPerfectViewModel.webViewDataSource.webView.url ?: ""

            val error = AppError(
                message = "Requesting excessive height for CalvinorWebView",
                level = LogLevel.ERROR,
                domain = LogCategory.RENDERING,
                metadata = mapOf(
                    "error" to "MaxHeightReached",
                    "size" to size.toString(),
                    "errorType" to "Internal",
                    "url" to url
                )
            )
            // If no monitor is set, the call is skipped, but the message is still logged on the
            // next line.
            monitor?.setListener(error)
            Logger.error(error.toString())
        }

        @Composable
        private fun Content(state: State<ScreenModel?>, modifier: Modifier) {
            // Nothing is drawn unless the state is Details with Data.
            val currentModel = readState(state)
            val uiWebView: UiWebView? =
                ((currentModel as? ScreenModel.Details)?.screenState as? ScreenState.Data)?.uiWebView

            // The UiWebView only gates rendering; the view actually shown is the data source's web
            // view.
            uiWebView?.let { pixelPerfectViewModel.webViewDataSource.webView }?.let {
                RenderCustomView(customView = it)
            }
        }

        @Composable
        private fun RenderCustomView(customView: View) {
            // Keyed on Unit, so this setup runs once each time RenderCustomView enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                // Clearing first avoids addView failing if the web view is still a child of this
                // layout from an earlier pass.
                fullscreenVideoLayout.removeAllViews()
                customView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                fullscreenVideoLayout.addView(customView)
                fullscreenVideoLayout.visibility = View.VISIBLE
            }

            // Reverses the setup when RenderCustomView leaves composition by hiding the layout and
            // detaching the web view.
            DisposableEffect(Unit) {
                onDispose {
                    fullscreenVideoLayout.visibility = View.GONE
                    fullscreenVideoLayout.removeAllViews()
                }
            }
        }
    }
}
