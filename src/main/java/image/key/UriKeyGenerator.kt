/*
 * Builds a cache key from a Uri: just its string form, or for android.resource URIs that string
 * plus a dash and the current configuration key, so one resource gets separate keys under
 * different configurations.
 */
package image.key

import android.content.ContentResolver
import android.net.Uri
import app.error.RequestContext
import utils.configurationKey

internal class UriKeyGenerator : KeyGenerator {

    /**
     * Casts without checking, so data that isn't a Uri throws ClassCastException.
     */
    override fun key(data: Any, requestContext: RequestContext): String =
        uriKey(data as Uri, requestContext)

    fun uriKey(uri: Uri, requestContext: RequestContext): String {
        val keyBuilder = StringBuilder()
        keyBuilder.append(uri.toString())

        return if (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
            /* Resource URIs are also keyed by the current configuration. */
            keyBuilder
                .append('-')
                .append(requestContext.context.resources.configuration.configurationKey())
            keyBuilder.toString()
        } else keyBuilder.toString()
    }
}
