/*
 * Narrows a full PlayVideo to a PlayVideoPreview by copying the fields the two share.
 */
package app.video.mapper

import app.video.state.PlayVideo
import app.video.state.PlayVideoPreview

/**
 * Playback-only fields such as chapters, URLs and asset state are left out.
 */
fun PlayVideo.toDetail() = PlayVideoPreview(
    id = id,
    organizationId = organizationId,
    author = author,
    createDate = createDate,
    description = description,
    siteId = siteId,
    status = status,
    thumbnails = thumbnails,
    title = title,
    updateDate = updateDate,
    viewCount = viewCount,
    duration = duration,
)
