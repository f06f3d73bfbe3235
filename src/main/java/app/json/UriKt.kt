/*
 * Converts between java.net.URI and android.net.Uri, and reads one path segment by index.
 */
@file:JvmName("UriKt")

package app.json

import android.net.Uri
import java.net.URI

/**
 * Copies the raw, still-encoded parts so that existing percent-escapes are not encoded a second
 * time.
 */
fun URI.toAndroidUri(): Uri {
    return Uri.Builder()
        .scheme(this.scheme)
        .encodedAuthority(this.rawAuthority)
        .encodedPath(this.rawPath)
        .encodedQuery(this.rawQuery)
        .encodedFragment(this.rawFragment)
        .build()
}

fun Uri.toJavaUri(): URI {
    return URI.create(this.toString())
}

fun Uri.getPathSegment(n: Int): String? {
    require(n >= 0) { "n cannot be negative" }

    val segments = pathSegments ?: return null

    return if (n < segments.size) {
        segments[n]
    } else {
        null
    }
}
