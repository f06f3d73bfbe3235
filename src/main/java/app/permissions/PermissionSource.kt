package app.permissions

/**
 * The size that the page of a web pages screen asks for (`WebpagesState.pageMetadata`, set from
 * `SetHeader`): its width and height (size) in pixels, and the delay in ms that came with it.
 */
data class PermissionSource(val width: Int, val size: Int, val delay: Long)
