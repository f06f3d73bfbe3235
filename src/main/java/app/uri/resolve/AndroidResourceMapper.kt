/*
 * Turns an android.resource URI of the form package/type/name into package/id, looking the id up
 * in that package's resources.
 */
package app.uri.resolve

import app.error.RequestContext
import android.net.Uri

class AndroidResourceMapper : UriMapper<Uri, Uri> {

    override fun resolve(uri: Uri, context: RequestContext): Uri? {
        if (!isResolvable(uri)) return null
        val pair = uri.authority.orEmpty()
        val resources = context.appContext.packageManager.getResourcesForApplication(pair)
        val segments = uri.pathSegments
        // isResolvable has already required exactly two path segments, so both indexes exist.
        val type = segments[0]
        val name = segments[1]
        // getIdentifier returns 0 when no such resource exists, which the next check turns into an
        // IllegalStateException.
        val id = resources.getIdentifier(name, type, pair)
        if (id == 0) {
            error("Invalid android.resource URI: $uri")
        }
        return Uri.parse("android.resource://$pair/$id")
    }

    private fun isResolvable(uri: Uri): Boolean =
        uri.scheme == "android.resource" &&
            uri.authority?.isNotBlank() == true &&
            uri.pathSegments.size == 2
}
