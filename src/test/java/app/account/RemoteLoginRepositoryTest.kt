/*
 * Builds LoginClient by hand over a plain OkHttpClient, with the app's Moshi converters and the
 * ResultCall adapter. It hands the client to RemoteLoginRepository through a provider. Each test
 * seeds the back end's routes with backend.put before calling, and the back end runs on a free
 * port and stops after each test.
 */
package app.account

import app.account2.OrganizationResult2
import app.account2.OrganizationTokensResult
import app.api.LoginClient
import app.api.NetworkModule
import app.api.LoginClientProvider
import app.api.ResultCall
import app.auth.OrganizationToken
import app.customer.MobileLoginConfiguration
import app.customer.Organization
import app.helpers.put
import com.calvinor.android.http.model.MoshiConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * The sign-in data source as the data source module builds it, over the Retrofit login client,
 * against the back-end stand-in on a free port.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteLoginRepositoryTest {
    private val backend = BackendServer.start(0)
    /**
     * Retrofit needs a base URL that ends in a slash, hence the slash appended to baseUrl().
     */
    private val client = LoginClient(
        "${backend.baseUrl()}/".toHttpUrl(),
        NetworkModule().provideConverterFactories(MoshiConfig.CALVINOR_MOSHI),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
    )
    private val repository = RemoteLoginRepository(
        RuntimeEnvironment.getApplication(),
        object : LoginClientProvider {
            override fun get() = client
        },
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun signInByEmailGivesTheAccountsOrganizationTokensOrTheServersMessage() {
        // The account record holds the password that the back end checks and the tokens it returns
        // on a match.
        backend.put(
            "/v1/accounts/ann@example.com",
            """{"password":"secret","organizationTokens":[{"cellUrl":"${backend.baseUrl()}","organizationId":"o1","organizationName":"Org One","organizationSlug":"org-one","refreshToken":"r1","token":"t1"}]}""",
        )

        val signedIn = repository.loginWithEmail("ann@example.com", "secret")
        val refused = repository.loginWithEmail("ann@example.com", "guess")

        // The second and third fields are absent from the JSON and come back null. The cell URL is
        // the back end's own address.
        assertEquals(
            OrganizationTokensResult.Success(listOf(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "r1", "t1"))),
            signedIn,
        )
        // A wrong password raises no exception; the server's message is carried in Error.
        assertEquals(OrganizationTokensResult.Error("Wrong e-mail or password"), refused)
    }

    @Test
    fun theOrganizationIsReadFromItsLoginGuidelinesAndAnUnknownOneIsEmpty() {
        backend.put(
            "/v2/organizations/acme/login-guidelines",
            """{"organization":{"id":"o1","name":"Acme","mobileLoginConfiguration":{"linkDocHowToLogin":"https://help.test/login"}}}""",
        )

        // Only the name and the login configuration reach Organization; the id is not kept.
        assertEquals(
            OrganizationResult2.Success(Organization("Acme", MobileLoginConfiguration("https://help.test/login"))),
            repository.getOrganization("acme"),
        )
        // A slug with no seeded route gives Empty rather than Error.
        assertEquals(OrganizationResult2.Empty, repository.getOrganization("nowhere"))
    }
}
