/*
 * Checks sign-out end to end. The interactor is built over the program's token, owner,
 * localisation, account and terms sources, plus the session check's signOut, and the logout
 * middleware is called directly. The test stores a token, an account name and a server session,
 * and confirms the session check sees a signed-in owner. It then signs out and checks three
 * things: the device state is gone, the server answers 404 for the session, and a second session
 * check reports signed out and clears the listed items.
 */
package app.auth.middleware

import app.account.AccountManagerStore
import app.account.LocalisationRepository
import app.account.TermsRepository
import app.account2.AuthInteractor
import app.account2.InMemoryOwnerSources
import app.account2.SessionCheck
import app.account2.SessionResult
import app.auth.OrganizationToken
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.store3.Action
import app.store3.ApiFields
import gs.GoogleValidationUseCase
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.Executor

/**
 * Job 6, sign-out: the sign-out action through the logout middleware and the interactor, over the
 * program's token, localisation, account and terms sources; the stored session is cleared on the
 * device and ended at the back-end stand-in, and the start's session check then wipes the rest.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    /**
     * Each test instance starts its own server; stopBackend stops it after the test.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The preferences, the token store and the HTTP client all come from one HostApiClient over
     * the test application.
     */
    private val host = HostApiClient(context)
    private val preferences = host.preferences
    private val tokens = host.tokens
    private val client = host.client
    /**
     * The owner source starts out holding the sample owner, which the sign-out must clear.
     */
    private val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    private val accounts = AccountManagerStore(context)
    private val dispatchers = UnconfinedDispatchers
    private val tasks = DatabaseTaskHandler(Executor { it.run() })
    /**
     * The same session check serves both the start checks in the test and, through its signOut
     * member, the interactor.
     */
    private val sessionCheck = SessionCheck(context, tokens, owners.owners, accounts)

    private val interactor = AuthInteractor(
        dispatchers, unused(), unused(), unused(), unused(), owners.owners, tokens, LocalisationRepository(preferences),
        accounts, unused(), TermsRepository(context, client), unused(), unused(), unused(), unused(), unused(), unused(),
        tasks, tasks, unused(), GoogleValidationUseCase(), unused(), sessionCheck.signOut, unused(),
    )

    @After
    fun stopBackend() = backend.stop()

    /**
     * Sends one raw request to the server outside the program's client and answers only its status
     * code. A PUT carries the body with token-1, the stored token's value; other methods send no
     * body. The response body is discarded.
     */
    private fun send(method: String, path: String): Int =
        HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(backend.baseUrl() + path))
                .method(method, if (method == "PUT") HttpRequest.BodyPublishers.ofString("""{"token":"token-1"}""") else HttpRequest.BodyPublishers.noBody()).build(),
            HttpResponse.BodyHandlers.discarding(),
        ).statusCode()

    @Test
    fun signingOutClearsTheDeviceAndEndsTheSessionAtTheBackEnd() {
        // The token points at this server and carries token-1, the value that the PUT below
        // registers as the session.
        tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        accounts.saveName("ada@example.org")
        // Opens the session at the server so that its end can be checked with HEAD afterwards.
        send("PUT", "/v1/user/session")
        // The start's session check (SignOutImpl) keeps the stored owner's session and its accepted terms.
        assertEquals(SessionResult.Data(true, true), sessionCheck.run(interactor))
        val passed = mutableListOf<Action>()
        // Only currentState is read; dispatched and shared actions are dropped.
        val store = object : ApiFields<LoginAction, AuthenticatorState> {
            override val currentState = AuthenticatorState(null, ViewState.Start, null, null, null, null, null)
            override fun dispatch(action: LoginAction) {}
            override fun dispatchShared(action: app.store3.Action2) {}
        }

        // Called with a next-function that records forwarded actions; the action given must come
        // through unchanged.
        LogoutMiddleware(interactor)(LoginAction.OnPrivacyPolicyClicked, store) { passed += it }

        assertEquals(listOf<Action>(LoginAction.OnPrivacyPolicyClicked), passed)
        // The token, the stored owner and the account id must all be cleared on the device.
        assertNull(tokens.organizationToken)
        assertNull(owners.storedOwner.value)
        assertNull(accounts.accountId())
        // A 404 on HEAD shows that the server no longer holds the session.
        assertEquals(404, send("HEAD", "/v1/user/session"))
        // Signed out, the next start finds no session and wipes what the device still holds of it.
        assertEquals(SessionResult.Data(false, false), sessionCheck.run(interactor))
        assertTrue(sessionCheck.cleared.containsAll(listOf("deleteChannels", "dismiss", "clearAll", "disconnect")))
    }
}
