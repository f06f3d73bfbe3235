package app.api

import android.net.Uri
import app.account2.HostProvider
import io.ktor.http.URLBuilder
import okhttp3.HttpUrl

private fun containsHost(
    host: String,
    hosts: List<String>,
) = hosts.contains(host)

fun Uri.isPlatformUri(
    calviNorHosts: List<String>,
) = hasPlatformHost(calviNorHosts) && !isServeUri()

fun Uri.hasPlatformHost(
    calviNorHosts: List<String>,
) = host?.let { containsHost(it, calviNorHosts) } ?: false

fun HttpUrl.isPlatformUrl(
    calviNorHosts: List<String>,
) = containsHost(host, calviNorHosts)

/**
 * Matches "/serve/" anywhere in the string, including query and fragment.
 */
fun Uri.isServeUri() = toString().contains("/serve/")

/**
 * Whether this [Uri] is a permalink URL for a media or module document.
 *
 * This should not include permalink URLs for other object types like views.
 */
fun Uri.isPermalinkUri(): Boolean {
    val pathSegments: List<String?> = pathSegments
    if (pathSegments.isEmpty()) return false
    if (pathSegments[0] == "serve") return true
    if (lastPathSegment != "permalink") return false
    // Needs at least six segments so the indexes from the end below stay in range.
    if (pathSegments.size < 6) return false
    if (pathSegments[pathSegments.size - 3] != "documents" && pathSegments[pathSegments.size - 3] != "medias") return false
    if (pathSegments[pathSegments.size - 5] != "organizations") return false
    if (pathSegments[pathSegments.size - 6] != "v2") return false
    return true
}

fun Uri.isPlatformDomain(): Boolean {
    return arrayOf(
        "app.vendor.example",
        "mobile.vendor.example",
        "mobile.workplace.example",
        "apps.vendor-link.example",
        "mobile.vendor-link.example",
        "com.exampleapp.android",
    ).contains(host)
}

fun String.isSameResource(hostProvider: HostProvider, otherUrl: String?): Boolean {
    return normalizeUrl(hostProvider) == otherUrl?.normalizeUrl(hostProvider)
}

/**
 * Drops scheme, host and query and keeps only the path joined by "/", so two hosts with the same
 * path compare equal.
 */
fun String.normalizeUrl(hostProvider: HostProvider): String {
    val parsed = Uri.parse(stripQueryParams())
    val onPlatformHost = parsed.hasPlatformHost(hostProvider.getAllowedHosts())
    // On platform hosts, a path ending in "a" is compared without its last two segments
    val paths = parsed.pathSegments.toMutableList()
    // last() throws NoSuchElementException on a platform URL with an empty path; removing twice
    // needs at least two segments.
    if (onPlatformHost && paths.size >= 2 && paths.last() == "a") {
        paths.removeLast() // "a"
        paths.removeLast() // segment before "a"
    }
    return paths.joinToString("/")
}

fun String.stripQueryParams(): String {
    return URLBuilder(this)
        .apply { parameters.clear() }
        .buildString()
}
