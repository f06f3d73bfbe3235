/*
 * Wraps and unwraps a video id between the content PlayVideoAttachment and the stored
 * VideoPlayPreview.
 */
package app.convert

import app.content13.PlayVideoAttachment
import app.content13.VideoId
import storage.common.VideoPlayPreview

// ---------------- Wrapper types (storage <-> content) ----------------

fun PlayVideoAttachment.toOpWrapper(): VideoPlayPreview =
    VideoPlayPreview(videoId = this.videoId.value)

/**
 * Only the video id is carried across.
 */
fun VideoPlayPreview.toZhWrapper(): PlayVideoAttachment =
    PlayVideoAttachment(videoId = VideoId(this.videoId))
