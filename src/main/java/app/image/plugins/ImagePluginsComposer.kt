package app.image.plugins

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberImagePlugins(block: @Composable PluginList.() -> Unit): PluginList {
    val default = PluginList(mutablePlugins = mutableListOf())
    // Block adds to a fresh copy, so the default list stays empty.
    val imagePlugins = PluginList(mutablePlugins = default.plugins.toMutableList())
    imagePlugins.block()
    // Only the list built in the first composition is kept
    return remember { imagePlugins }
}
