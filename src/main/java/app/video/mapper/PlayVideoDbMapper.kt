package app.video.mapper

import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import app.db2.toLocalizedText
import app.db2.toTextModel
import app.helpers.runSafely
import app.mapper4.toDbUserSimple
import app.mapper4.toUserSimple
import app.video.db.DbPlayVideoPreview
import app.video.state.PlayVideo.VideoStatus
import app.video.state.PlayVideoPreview

// Domain -> DB

fun PlayVideoPreview.toDbPlayVideo() = DbPlayVideoPreview(
    playVideoId = id,
    author = author?.toDbUserSimple(),
    createDate = createDate.toTextModel(),
    description = description?.toDbLocalizedString(),
    siteId = siteId,
    status = status.name,
    thumbnails = thumbnails.map { it.toDbThumbnail() },
    title = title.toDbLocalizedString(),
    updateDate = updateDate.toTextModel(),
    viewCount = viewCount,
    organizationId = organizationId,
    duration = duration.toLong(),
)

/**
 * A stored status string that no longer matches a VideoStatus name makes valueOf throw; runSafely
 * turns that into a null preview.
 */
fun DbPlayVideoPreview.toDetail(): PlayVideoPreview? {
    val status = runSafely { VideoStatus.valueOf(this.status) } ?: return null

    // duration is stored as Long and narrowed back with toInt, mirroring toDbPlayVideo.
    return PlayVideoPreview(
        id = playVideoId,
        organizationId = organizationId,
        author = author?.toUserSimple(),
        createDate = createDate.toLocalizedText(),
        description = description?.toLocalizedStringModel(),
        siteId = siteId,
        status = status,
        thumbnails = thumbnails.map { it.toDomain() },
        title = title.toLocalizedStringModel(),
        updateDate = updateDate.toLocalizedText(),
        viewCount = viewCount,
        duration = duration.toInt(),
    )
}
