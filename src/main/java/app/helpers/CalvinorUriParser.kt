package app.helpers

import android.net.Uri
import com.calvinor.android.util.UriParserException

/**
 * Reads the organisation id of an organisation sign-in link, the two forms that
 * [DeepLinkFilters.isDeepLink] accepts: the app's own /organizations/<id>/signin and the web
 * /app-mobile/organizations/<id>/signin.
 */
class CalvinorUriParser : UriParser() {

    @Throws(UriParserException::class)
    override fun parse(uri: Uri): String {
        val segments = uri.pathSegments.let { if (it.firstOrNull() == "app-mobile") it.drop(1) else it }
        if (segments.size != 3 || segments[0] != "organizations" || segments[2] != "signin") {
            throw UriParserException("The Uri $uri is no organisation sign-in link")
        }
        return segments[1]
    }
}
