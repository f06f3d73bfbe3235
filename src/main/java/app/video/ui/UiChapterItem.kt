/*
 * Holds one chapter row's display values, selection flag and tap callback.
 */
package app.video.ui

import app.core.fn.ActionCallback

data class UiChapterItem(
    val chapterStartTime: String,
    private val positionMs: Long,
    val title: String,
    val isSelected: Boolean,
    val action: ActionCallback
)
