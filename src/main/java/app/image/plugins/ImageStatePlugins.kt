/*
 * Renders loading, success and failure image states as extensions on SearchChannelCommand. Only a
 * receiver that is a PluginList supplies plugins. The loading state calls each ImagePluginRenderer
 * in list order, while success and failure render nothing.
 */
package app.image.plugins

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cache2.OwnerState
import app.core.fn.Middleware
import app.graphics.LoadedImage
import app.plugins.ImagePlugin

@Composable
fun SearchChannelCommand.renderLoading(
    modifier: Modifier,
    imageOptions: OwnerState,
    executor: Middleware
) {
    // Any other SearchChannelCommand implementation yields an empty list, so nothing renders.
    val plugins = if (this is PluginList) this.plugins else emptyList()
    // Plugins that are not renderers are skipped, and the rest run in the order they were added.
    plugins.filterIsInstance<ImagePlugin.ImagePluginRenderer>()
        .forEach { plugin ->
            plugin.renderLoading(modifier = modifier, options = imageOptions, imageLoadListener = executor)
        }
}

@Composable
fun SearchChannelCommand.renderSuccess(
    modifier: Modifier,
    painter: Any?,
    imageOptions: OwnerState,
    result: LoadedImage?
) {
    // None of the image plugins render the success state.
}

@Composable
fun SearchChannelCommand.renderFailure(
    modifier: Modifier,
    imageOptions: OwnerState,
    e: Throwable?
) {
    // None of the image plugins render the failure state.
}
