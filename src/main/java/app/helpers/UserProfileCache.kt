package app.helpers

import coil.request.CachePolicy
import coil.request.ImageRequest

/**
 * A user picture is kept in the memory and disk caches under its URL, where evictUserImages finds
 * it when the picture changes.
 */
fun setupUserProfileCacheConfiguration(builder: ImageRequest.Builder) {
    builder.memoryCachePolicy(CachePolicy.ENABLED).diskCachePolicy(CachePolicy.ENABLED)
}
