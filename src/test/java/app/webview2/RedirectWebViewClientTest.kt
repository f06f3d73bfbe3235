/*
 * Checks the sign-in redirect client: only a redirect path on its own host is taken over,
 * returning true and handing its token or correlation id to the matching callback, while other
 * pages return false and reach neither callback.
 */
package app.webview2

import android.webkit.WebView
import app.helpers.RecordingLogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RedirectWebViewClientTest {

    /**
     * The SAML sign-in's client (the fragment's `AuthWebViewClient`): the redirect on the sign-in
     * host ends the sign-in with its token, or reports its correlation id; other pages load on.
     */
    @Test
    fun theSignInRedirectHandsOnItsTokenOrCorrelationId() {
        val tokens = mutableListOf<String>()
        val correlationIds = mutableListOf<String?>()
        // The client is given the sign-in host; each callback records what it receives.
        val client = object : RedirectWebViewClient("login.example.test", RecordingLogManager()) {
            override fun onCorrelationId(correlationId: String?) { correlationIds += correlationId }
            override fun onToken(token: String) { tokens += token }
        }
        val view = WebView(RuntimeEnvironment.getApplication())

        // The redirect path on another host is left to load, and its token is not passed on.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://idp.example.test/saml/redirect?token=x"))
        // The sign-in host's other paths load normally.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://login.example.test/sso/start"))
        // Returning true stops the web view from loading this address; the token query value goes
        // to onToken.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://login.example.test/sso/redirect?token=t-1"))
        // A redirect with a correlation id and no token goes to onCorrelationId instead.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://login.example.test/sso/redirect?correlationId=c-1"))

        assertEquals(listOf("t-1"), tokens)
        assertEquals(listOf<String?>("c-1"), correlationIds)
    }
}
