package app.api

import app.auth.OrganizationToken
import app.feed2.LocalizedString
import app.helpers.HostApiClient
import app.helpers.put
import com.calvinor.android.http.model.ApiTermsAndConditions
import com.calvinor.android.http.model.response.ApiTermsAndConditionsResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * ApiClient2 as RetrofitModule.provideHostRetrofit builds it (the app's Moshi converter, ResultCall's
 * call adapter, the authenticated HTTP client): the terms of the organisation are read from the
 * back-end stand-in at the token's cell URL, their localized texts parsed by the app's adapters, and
 * a missing document ends in the error response that the client hands back.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClient2Test {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val tokens = host.tokens
    private val token = OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1")
    private val client = host.client

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theOrganizationsTermsComeBackFromItsCell() {
        tokens.setOrganizationToken(token)
        backend.put("/v1/termsandconditions/get", """{"termsAndConditions":{"customer":"o1","description":{"en":"Be kind","fr":"Soyez aimable"},"redirectUrl":null}}""")

        val response = client.fetchTermsAndConditions(token)

        assertEquals(
            ApiTermsAndConditionsResponse(
                ApiTermsAndConditions("o1", LocalizedString(mapOf("en" to "Be kind", "fr" to "Soyez aimable")), null),
            ),
            response.body(),
        )
    }

    @Test
    fun termsThatTheCellDoesNotHoldEndInTheErrorResponse() {
        tokens.setOrganizationToken(token)

        val response = client.fetchTermsAndConditions(token)

        assertFalse(response.isSuccessful)
        assertEquals(404, response.code)
        assertEquals("Not found: /v1/termsandconditions/get", response.errorMessage)
    }
}
