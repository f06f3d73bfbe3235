package app.imagekey

import android.content.ContentResolver
import app.imageutil.PrivateEvent
import app.imagesource.LoginRemoteDataSource
import app.imageoptions.ApiFields

/**
 * A [Keyer] for sources with the scheme 'android.resource' that appends the
 * configuration dependent key to the source.
 */
class AndroidResourceKeyer : Keyer {

    /**
     * Casts without checking, so callers must pass a LoginRemoteDataSource or get a
     * ClassCastException.
     */
    override fun key(data: Any, options: ApiFields): String? {
        return computeKey(data as LoginRemoteDataSource, options)
    }

    /**
     * Appends the configuration key so cached resources differ across configurations such as
     * density or night mode.
     */
    fun computeKey(source: LoginRemoteDataSource, options: ApiFields): String? {
        if (source.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null
        return "$source:${PrivateEvent.configurationKey(options.context.resources.configuration)}"
    }
}
