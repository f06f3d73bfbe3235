/*
 * Groups a list of chapter rows under one section title.
 */
package app.video.ui

import app.text.ResourceOrString

data class UiVideoChapter(
    val title: ResourceOrString,
    val items: List<UiChapterItem>
)
