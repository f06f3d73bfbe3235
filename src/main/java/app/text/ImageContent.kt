package app.text

import app.core.fn.Next
import app.ui.modifiers.ImageAsyncState

sealed class ImageContent {
    /**
     * Only the Aspect variant is accepted here; null leaves sizing to the caller.
     */
    abstract val ratio: ImageShape.Aspect?
    abstract val contentDescription: String?
    abstract val imageLoaderConfig: Next?


    abstract val onState: ImageAsyncState?

    data class Web(
        val url: String,
        override val ratio: ImageShape.Aspect? = null,
        val canOverrideColor: Boolean = true,
        override val contentDescription: String? = null,
        override val imageLoaderConfig: Next? = null,
        override val onState: ImageAsyncState? = null
    ) : ImageContent()

    /**
     * iconResId is an Android resource id; Web is the url-based counterpart.
     */
    data class Drawable(
        val iconResId: Int,
        override val ratio: ImageShape.Aspect? = null,
        val canOverrideColor: Boolean = true,
        override val contentDescription: String? = null,
        override val imageLoaderConfig: Next? = null,
        override val onState: ImageAsyncState? = null
    ) : ImageContent()

    /** 提取实际数据源（URL 或 ResId） */
    fun getSource(): Any = when (this) {
        is Web -> url
        is Drawable -> iconResId
    }
}
