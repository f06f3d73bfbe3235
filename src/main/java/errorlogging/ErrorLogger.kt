/*
 * Maps a learning category to a feed item; the title is null when its text is null, and the
 * thumbnail is null when there is no image.
 */
package errorlogging

import app.text.ImageContent
import app.text.ResourceOrString
import feed.FeedItem.Categories.LearningCategoryItem
import app.ui.modifiers.ImageAsyncState
import learning.LearningCategory
import logging.Logger
import app.error2.ErrorMonitorHolder
import app.error2.ImageUrlErrors

fun LearningCategory.toUiModel(
    actionCallback: () -> Unit
) : LearningCategoryItem {
    return LearningCategoryItem(
        id.text(),
        onClick = actionCallback,
        title = title.text()?.let { ResourceOrString.fromText(it) },
        thumbnail = image?.let {
            ImageContent.WebImage(
                it.url,
                onState = ImageAsyncState(
                    onError = { _, throwable ->
                        val error = ImageUrlErrors.imageUrlError(it.url, this::class.simpleName, throwable.message)
                        ErrorMonitorHolder.monitor?.setListener(error)
                        Logger.log(error.toString())
                    }
                )
            )
        }
    )
}
