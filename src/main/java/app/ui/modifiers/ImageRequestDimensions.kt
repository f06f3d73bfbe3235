package app.ui.modifiers

import android.content.Context
import androidx.annotation.DimenRes
import coil.request.ImageRequest

/**
 * Loads the image at the size of two dimension resources (width, height), in pixels.
 */
fun ImageRequest.Builder.withDimensionsRes(
    context: Context,
    @DimenRes widthRes: Int,
    @DimenRes heightRes: Int,
): ImageRequest.Builder = size(
    context.resources.getDimensionPixelSize(widthRes),
    context.resources.getDimensionPixelSize(heightRes),
)

/**
 * Loads the image as a square the size of one dimension resource, in pixels.
 */
fun ImageRequest.Builder.withDimensionRes(
    context: Context,
    @DimenRes sizeRes: Int,
): ImageRequest.Builder = size(context.resources.getDimensionPixelSize(sizeRes))
