/*
 * Holds a video title; unlike the data classes here, equality is by identity.
 */
package app.video.ui

import android.content.Context
import app.feed.content.ItemContent
import app.text.ResourceOrString

class UiVideoTitle(
    val action: ItemContent.Image?,
    val title: ResourceOrString,
    val computeDateAndViews: (Context) -> String
)
