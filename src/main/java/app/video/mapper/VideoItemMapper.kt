package app.video.mapper

import android.content.Context
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.di3.ResourceIds
import app.video.state.PlayVideoPreview
import media.UiVideo
import media.UiVideoThumbnail
import model.UiAuthor
import java.util.concurrent.TimeUnit

/**
 * The gallery's loaded videos as list items: the thumbnail with the duration, the title, the
 * author, the view count and how long ago the video was made.
 */
object VideoItemMapper {
    fun toVideoList(
        videoList: List<*>,
        context: Context,
        dateTimeFormatter: DateTimeFormatter,
        durationFormatter: DurationFormatter,
    ): List<UiVideo> = videoList.filterIsInstance<PlayVideoPreview>().map { video ->
        UiVideo.Large(
            id = video.id,
            thumbnail = UiVideoThumbnail.Image(
                image = video,
                duration = durationFormatter.formatDuration(video.duration.toLong(), TimeUnit.SECONDS),
            ),
            title = video.title.value,
            author = video.author?.let { UiAuthor(it.fullName, it.profilePictureUrl) },
            primaryInfo = context.resources.getQuantityString(ResourceIds.videoViewCount, video.viewCount, video.viewCount),
            secondaryInfo = dateTimeFormatter.formatRelativeInstant(video.createDate),
        )
    }
}
