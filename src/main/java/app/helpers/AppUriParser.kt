package app.helpers

import android.net.Uri
import app.auth.InvitationType
import app.auth.OtpData
import com.calvinor.android.util.UriParserException

class AppUriParser : UriParser() {

    @Throws(UriParserException::class)
    override fun parse(uri: Uri): OtpData? {
        // The invitation type comes from the "from" query parameter; an unknown or missing value
        // maps to UNKNOWN rather than failing.
        val segments = uri.pathSegments ?: throw UriParserException("Uri $uri has no path segments")
        val from = uri.getQueryParameter("from")
        val invitationType = when (from) {
            "invite_coworker" -> InvitationType.INVITE_MY_COLLEAGUE
            "magic_link" -> InvitationType.MAGIC_LINK
            else -> InvitationType.UNKNOWN
        }
        // Schemes other than http, https or calvinor yield null instead of throwing, so callers can
        // ignore unrelated links; malformed supported links throw.
        return when {
            isHttpScheme(uri.scheme) -> parseHttpUri(segments, uri)
            isCalvinorScheme(uri.scheme) -> parseCalvinorUri(segments, uri)
            else -> null
        }?.let { OtpData(it, invitationType) }
    }

    /**
     * Parses http[s] URIs whose path is /app-mobile/signin/<otp>.
     */
    private fun parseHttpUri(segments: List<String>, uri: Uri): String {
        // Exactly three segments: "app-mobile", "signin" and the code, e.g.
        // /app-mobile/signin/abc123 gives "abc123".
        if (segments.size != 3) throw UriParserException("There should be 3 segments in Uri $uri")
        if (!isHttpScheme(uri.scheme)) throw UriParserException("The Uri $uri should have an http[s] scheme")
        // Rejects http links pointing at any other host, so only the login host that DeepLinkFilters
        // lets in (login.workplace.example) can deliver a code.
        if (!isValidAuthority(
                uri.scheme,
                uri.authority
            )
        ) throw UriParserException("The http[s] Uri $uri should have a login.workplace.example authority")
        if ("app-mobile" != segments[0]) throw UriParserException("The Uri $uri should start with /app-mobile")
        if ("signin" != segments[1]) throw UriParserException("The Uri $uri should contain /signin")
        return segments[2]
    }

    /**
     * Parses custom-scheme URIs with the app-mobile authority; the code follows the signin segment.
     */
    private fun parseCalvinorUri(segments: List<String>, uri: Uri): String {
        if (segments.size != 2) throw UriParserException("There should be 2 segments in Uri $uri")
        if (!isCalvinorScheme(uri.scheme)) throw UriParserException("The Uri $uri should have a calviNor scheme")
        if (!isValidAuthority(
                uri.scheme,
                uri.authority
            )
        ) throw UriParserException("The calvinor Uri $uri should have a app-mobile authority")
        if ("signin" != segments[0]) throw UriParserException("The Uri $uri should contain /signin")
        return segments[1]
    }

    /**
     * Authority is checked per scheme; a scheme outside the listed ones is always invalid.
     */
    private fun isValidAuthority(scheme: String?, authority: String?): Boolean =
        when (scheme) {
            "https", "http" -> authority == "login.workplace.example"
            "calvinor" -> authority == "app-mobile"
            else -> false
        }

    private fun isHttpScheme(scheme: String?): Boolean = scheme == "http" || scheme == "https"

    private fun isCalvinorScheme(scheme: String?): Boolean = scheme == "calvinor"
}
