/*
 * Builds a cache key for a local file by appending its last modified time to the source, so an
 * edited file gets a new key; returns null for non-local sources, unsupported options or no file
 * path.
 */
package app.imagekey

import app.imageutil.ApiItems
import app.imagesource.LoginRemoteDataSource
import app.imagesource.toFilePath
import okio.Path.Companion.toPath
import app.imageoptions.ApiFields
import app.imageoptions.ContentState

/**
 * A [Keyer] that keys local image files by their last modified time.
 */
class FileLastModifiedKeyer : Keyer {

    /**
     * The cast throws if data is not a LoginRemoteDataSource.
     */
    override fun key(data: Any, options: ApiFields): String? {
        return computeKey(data as LoginRemoteDataSource, options)
    }

    fun computeKey(source: LoginRemoteDataSource, options: ApiFields): String? {
        if (!ApiItems.isLocalFile(source) || !ContentState.isSupported(options)) return null
        val filePath = source.toFilePath() ?: return null
        val lastModifiedAtMillis = options.fileSystem.metadata(filePath.toPath()).lastModifiedAtMillis

        return "$source-$lastModifiedAtMillis"
    }
}
