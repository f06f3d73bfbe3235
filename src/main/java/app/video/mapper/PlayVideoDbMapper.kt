/*
 * Converts video previews between the domain PlayVideoPreview and the database PlayVideoPreview
 * row, in both directions. Status is stored as the enum constant's name, and thumbnails go through
 * the thumbnail mappers. Duration is widened to Long for storage and narrowed back to Int on read.
 */
package app.video.mapper

import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import app.db2.toLocalizedText
import app.db2.toTextModel
import app.helpers.SafeRunner.runSafely
import app.mapper4.toDbUserSimple
import app.mapper4.toUserSimple
import app.playvideo.PlayVideoPreview as DbPlayVideoPreview
import app.video.state.PlayVideo.VideoStatus
import app.video.state.PlayVideoPreview

// Domain -> DB

fun PlayVideoPreview.toDbPlayVideo() = DbPlayVideoPreview(
    playVideo_id = id,
    author = author?.toDbUserSimple(),
    playVideo_create_date = createDate.toTextModel(),
    description = description?.toDbLocalizedString(),
    playVideo_site_id = siteId,
    playVideo_status = status.name,
    playVideo_thumbnails = thumbnails.map { it.toDbThumbnail() },
    playVideo_title = title.toDbLocalizedString(),
    playVideo_update_date = updateDate.toTextModel(),
    viewCount = viewCount,
    organizationId = organizationId,
    duration = duration.toLong(),
)

/**
 * Returns null instead of a preview when the stored status can't be turned back into a
 * VideoStatus, so callers must handle rows that fail to map.
 */
fun DbPlayVideoPreview.toDetail(): PlayVideoPreview? {
    // valueOf throws for any string that doesn't exactly match a constant name, since matching is
    // case-sensitive; when runSafely yields null, the whole mapping returns null.
    val status = runSafely { VideoStatus.valueOf(playVideo_status) } ?: return null

    return PlayVideoPreview(
        id = playVideo_id,
        organizationId = organizationId,
        author = author?.toUserSimple(),
        createDate = playVideo_create_date.toLocalizedText(),
        description = description?.toLocalizedStringModel(),
        siteId = playVideo_site_id,
        status = status,
        thumbnails = playVideo_thumbnails.map { it.toDomain() },
        title = playVideo_title.toLocalizedStringModel(),
        updateDate = playVideo_update_date.toLocalizedText(),
        viewCount = viewCount,
        duration = duration.toInt(),
    )
}
