/*
 * Copies a Play widget's fields into ContentBlock.Play and attaches the given video preview, which
 * may be null.
 */
package app.content

import app.content.model.ContentBlock
import app.video.state.PlayVideoPreview
import com.calvinor.android.http.model.Widget

fun Widget.Play.toContentDetailsItem(videoPreview: PlayVideoPreview?) = ContentBlock.Play(
    id = id,
    title = title,
    videoId = videoId,
    fieldsOrder = fieldsOrder,
    videoInfo = videoPreview
)
