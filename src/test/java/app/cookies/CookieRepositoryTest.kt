/*
 * Wires CookieRepository to real shared preferences and to a RemoteCookieSource whose LoginClient
 * talks to a local BackendServer. Only the dispatchers, the log manager and the cookie domain are
 * replaced. A stored token that the server lists yields a Success and a kept cookie. No token
 * yields a Failure, and an unknown token yields an Error.
 */
package app.cookies

import android.content.Context
import app.account2.HostProvider
import app.api.AllowedHosts
import app.api.LoginClient
import app.api.LoginClientProvider
import app.api.ResultCall
import app.auth.OrganizationToken
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.session.cookies.CookieStorage
import app.session.cookies.RemoteCookieSource
import com.calvinor.android.http.model.MoshiConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.moshi.MoshiConverterFactory
import server.BackendServer

/**
 * The session cookie sync (sign-in and the token refresh), as the component builds it over the
 * settings module's cookie sources, against the back-end stand-in: the stored organisation token's
 * session cookie is fetched and kept; a token the back end does not know, or none, keeps nothing.
 */
@RunWith(RobolectricTestRunner::class)
class CookieRepositoryTest {
    /**
     * Each test instance starts its own server, and stopBackend stops it after the test.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * jwt-1 matches the token listed in the account that the first test puts on the server.
     */
    private val token = OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")
    private val host = HostApiClient(context)
    private val loginClient = LoginClient(
        "${backend.baseUrl()}/".toHttpUrl(),
        listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
    )
    /** The signed-in organisation's web host, where its session cookie is asked. */
    private val hosts = object : HostProvider by AllowedHosts() {
        // Overriding only getCookieDomain sends the cookie request to the test server. The other
        // HostProvider members are delegated to AllowedHosts.
        override fun getCookieDomain() = backend.baseUrl()
    }
    /**
     * CookieStorage and the repository are built over the same host.preferences.
     */
    private val cookies = CookieRepository(
        CookieStorage(host.preferences),
        RemoteCookieSource(
            UnconfinedDispatchers,
            object : LoginClientProvider { override fun get() = loginClient },
            RecordingLogManager(),
            hosts,
        ),
        host.preferences,
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theStoredTokensSessionCookieIsFetchedAndKept() {
        // Without this account the server knows no jwt-1 token, which is the case the second test
        // relies on.
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[{"token":"jwt-1"}]}""")
        host.tokens.setOrganizationToken(token)

        // With null passed, the sync has only the token stored in host.tokens just above to go on.
        val result = runBlocking { cookies.syncCookies(null) }

        // Passing result.toString() as the message shows a Failure's or Error's content if the
        // check fails.
        assertTrue(result.toString(), result is CookieResult.Success)
        assertTrue((result as CookieResult.Success).cookie.startsWith("session="))
        // The cookie flow's current value must be the very string returned, which shows the cookie
        // was kept.
        assertEquals(result.cookie, runBlocking { cookies.cookieManager.first() })
    }

    @Test
    fun anUnknownTokenOrNoneKeepsNoCookie() {
        // Nothing is stored and nothing is passed, so the result is a Failure rather than an
        // Error.
        assertTrue(runBlocking { cookies.syncCookies(null) } is CookieResult.Failure)

        host.tokens.setOrganizationToken(token)
        // The token is now stored, but the server has no account listing jwt-1, so the sync
        // returns Error.
        assertTrue(runBlocking { cookies.syncCookies(token) } is CookieResult.Error)
        assertEquals(null, runBlocking { cookies.cookieManager.first() })
    }
}
