/*
 * Describes an image from either a url or an Android resource id, with shared optional ratio,
 * content description, a Next over Coil's ImageRequest.Builder and an ImageAsyncState. getSource
 * branches exhaustively over the two subclasses and returns the url String or the id Int as one
 * Any value, so callers can pass either source without checking its kind.
 */
package app.text

import app.core.fn.Next
import app.ui.modifiers.ImageAsyncState
import coil.request.ImageRequest

sealed class ImageContent {
    /**
     * Typed as ImageShape.Aspect, so a Square shape cannot be given as the ratio here.
     */
    abstract val ratio: ImageShape.Aspect?
    abstract val contentDescription: String?
    abstract val imageLoaderConfig: Next<ImageRequest.Builder>?


    abstract val onState: ImageAsyncState?

    data class WebImage(
        val url: String,
        override val ratio: ImageShape.Aspect? = null,
        val canOverrideColor: Boolean = true,
        override val contentDescription: String? = null,
        override val imageLoaderConfig: Next<ImageRequest.Builder>? = null,
        override val onState: ImageAsyncState? = null
    ) : ImageContent()

    /**
     * iconResId is an Android resource id; WebImage is the url-based counterpart.
     */
    data class ResourceIcon(
        val iconResId: Int,
        override val ratio: ImageShape.Aspect? = null,
        val canOverrideColor: Boolean = true,
        override val contentDescription: String? = null,
        override val imageLoaderConfig: Next<ImageRequest.Builder>? = null,
        override val onState: ImageAsyncState? = null
    ) : ImageContent()

    /** 提取实际数据源（URL 或 ResId） */
    fun getSource(): Any = when (this) {
        is WebImage -> url
        is ResourceIcon -> iconResId
    }
}
