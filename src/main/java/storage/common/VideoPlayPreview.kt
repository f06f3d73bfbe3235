package storage.common

import kotlinx.serialization.Serializable

/**
 * A video attached to a stored post, kept by its video id in the post's JSON column.
 */
@Serializable
data class VideoPlayPreview(
    val videoId: String,
)
