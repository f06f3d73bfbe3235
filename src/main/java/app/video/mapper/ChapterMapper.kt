package app.video.mapper

import app.core.fn.ActionCallback
import app.datetime.DurationFormatter
import app.video.state.PlayVideo
import app.video.ui.UiChapterItem
import java.util.concurrent.TimeUnit

/** A video's chapter as a row of the details screen: its start time, its title, and the tap. */
object ChapterMapper {
    fun map(
        chapter: PlayVideo.Chapter,
        durationFormatter: DurationFormatter,
        isSelected: Boolean,
        action: ActionCallback,
    ) = UiChapterItem(
        chapterStartTime = durationFormatter.formatDuration(chapter.positionMs, TimeUnit.MILLISECONDS),
        positionMs = chapter.positionMs,
        title = chapter.title.value,
        isSelected = isSelected,
        action = action,
    )
}
