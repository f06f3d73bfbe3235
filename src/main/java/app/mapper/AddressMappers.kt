package app.mapper

import app.image2.ImageData
import belririx.ApiImage

/**
 * Null when neither url nor croppedImageUrl is set; url wins when both are present.
 */
fun ApiImage.toAddress(): ImageData? =
    (url ?: croppedImageUrl)?.let { imgUrl ->
        ImageData(
            url = imgUrl,
            height = height,
            width = width,
        )
    }
