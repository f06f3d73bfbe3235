package database2

/**
 * Width and height are nullable when the image size is not known.
 */
data class DbImage(
    val image_url: String,
    val image_width: Long?,
    val image_height: Long?
)
