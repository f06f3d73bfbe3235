/*
 * Holds an image's URLs, crop offsets, focal point, scale and size; every field defaults to null,
 * so partial input still decodes.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Focal and scale values decode as floats, while crop offsets and dimensions must be integers.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiImage")
data class ApiImage(
    val url: String? = null,
    val croppedImageUrl: String? = null,
    val focalX: Float? = null,
    val focalY: Float? = null,
    val scaleX: Float? = null,
    val scaleY: Float? = null,
    val cropX: Int? = null,
    val cropY: Int? = null,
    val height: Int? = null,
    val width: Int? = null
)
