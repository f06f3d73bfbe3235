/*
 * Describes displayed content as either an icon resource or text, each carrying an optional action
 * callback.
 */
package app.feed.content

import app.core.fn.ActionCallback
import app.text.ResourceOrString

sealed class ItemContent {
    abstract val callback: ActionCallback?

    data class Image(
        val iconResId: Int,
        override val callback: ActionCallback?
    ) : ItemContent()

    data class Text(val text: ResourceOrString, override val callback: ActionCallback?) :
        ItemContent()
}
