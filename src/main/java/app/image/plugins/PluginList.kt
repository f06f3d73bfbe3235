/*
 * Collects ImagePlugin instances in a list that the caller supplies and exposes them read-only.
 */
package app.image.plugins

import app.plugins.ImagePlugin

class PluginList(private val mutablePlugins: MutableList<ImagePlugin>) : SearchChannelCommand {

    /**
     * Returns the backing list itself, so later additions show through.
     */
    val plugins: List<ImagePlugin>
        get() = mutablePlugins

    fun addPlugin(imagePlugin: ImagePlugin): PluginList {
        mutablePlugins.add(imagePlugin)
        return this
    }

    fun ImagePlugin.withPlugin(): PluginList {
        // Returns the same instance, so additions can be chained.
        return addPlugin(this)
    }
}
