/*
 * Holds a playlist header whose count-and-duration text is built by calling a function with a
 * Context.
 */
package app.video.ui

import android.content.Context
import app.feed.content.ItemContent
import app.text.ResourceOrString

data class UiVideoPlaylistHeader(
    val action: ItemContent.Image,
    val iconResId: Int,
    val title: ResourceOrString,
    val computedCountAndDuration: (Context) -> String
)
