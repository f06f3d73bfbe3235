/*
 * Tests that AppUriParser.parseOrDefault turns a sign-in link into OtpData. The path segment after
 * signin becomes the code, and the from query parameter chooses the InvitationType. Links of the
 * wrong shape give back the supplied default.
 */
package app.helpers

import android.net.Uri
import app.auth.InvitationType
import app.auth.OtpData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Uri.parse needs Android's real implementation, which the Robolectric runner supplies on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class AppUriParserTest {
    private val parser = AppUriParser()

    @Test
    fun magicAndInviteLinksGiveTheCodeAndWhereItCameFrom() {
        assertEquals(
            OtpData("abc123", InvitationType.MAGIC_LINK),
            parser.parseOrDefault(Uri.parse("https://login.workplace.example/app-mobile/signin/abc123?from=magic_link"), null),
        )
        assertEquals(
            OtpData("xyz", InvitationType.INVITE_MY_COLLEAGUE),
            parser.parseOrDefault(Uri.parse("https://login.workplace.example/app-mobile/signin/xyz?from=invite_coworker"), null),
        )
        // An unrecognised from value still yields the code, typed UNKNOWN, and plain http is
        // accepted like https.
        assertEquals(
            OtpData("q", InvitationType.UNKNOWN),
            parser.parseOrDefault(Uri.parse("http://login.workplace.example/app-mobile/signin/q?from=elsewhere"), null),
        )
    }

    @Test
    fun malformedLinksGiveTheDefaultAndOtherSchemesNothing() {
        val fallback = OtpData("none", InvitationType.UNKNOWN)
        // The right path on another host is not a sign-in link, so the fallback comes back.
        assertEquals(fallback, parser.parseOrDefault(Uri.parse("https://elsewhere.example/app-mobile/signin/xyz"), fallback))
        // The right host with login in place of signin also falls back.
        assertEquals(fallback, parser.parseOrDefault(Uri.parse("https://login.workplace.example/app-mobile/login/xyz"), fallback))
        assertEquals(fallback, parser.parseOrDefault(Uri.parse("calvinor://elsewhere/signin/a/b"), fallback))
        // An ftp link gives null rather than the fallback, even though its host and path match.
        assertNull(parser.parseOrDefault(Uri.parse("ftp://login.workplace.example/app-mobile/signin/xyz"), fallback))
    }
}
