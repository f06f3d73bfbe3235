package app.cache

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The image cache key of this URL: the URL itself when it is an http(s) URL, the form under which
 * the image loader keys what it fetched; null for anything else.
 */
fun String.toCacheKeyOrNull(): String? = takeIf { it.toHttpUrlOrNull() != null }
