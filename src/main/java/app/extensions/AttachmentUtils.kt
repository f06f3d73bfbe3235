/*
 * Exposes typed views of attachment extraData entries, each returning null when its key is
 * missing.
 */
package app.extensions

import io.getstream.chat.android.models.Attachment

val Attachment.duration: Float?
    get() = (extraData["duration"] as? Number)
        ?.toFloat()

/**
 * 2.5 becomes 2500; toInt truncates.
 */
val Attachment.durationMillis: Int?
    get() = duration?.times(1000)?.toInt()

val Attachment.uploadId: String?
    get() = extraData["uploadId"] as String?

val Attachment.waveformData: List<Float>?
    get() = extraData["waveform_data"] as? List<Float>
