/*
 * Drives the e-mail sign-in middleware against a local HTTP server, so the real login client,
 * repository and interactor make the request. Each sign-in builds a store object whose state is
 * the e-mail screen holding the typed address and password. It then calls the middleware once and
 * collects two lists: the actions it forwards down the chain and the actions it dispatches back to
 * the store. The server is stopped after each test.
 */
package app.auth.middleware

import app.account.RemoteLoginRepository
import app.account2.AuthInteractor
import app.api.LoginClient
import app.api.NetworkModule
import app.api.LoginClientProvider
import app.api.ResultCall
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OrganizationToken
import app.auth2.AuthenticatorState
import app.auth2.EditState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.store3.Action
import app.store3.ApiFields
import com.calvinor.android.http.model.MoshiConfig
import gs.GoogleValidationUseCase
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import java.util.concurrent.Executor

/**
 * Job 2, sign-in by e-mail and password: the sign-in button's action goes through the provider
 * login middleware and the interactor's session use case to the back-end stand-in, and the
 * middleware answers with the organisation to sign in to, the organisations to pick from, or the
 * server's message.
 */
@RunWith(RobolectricTestRunner::class)
class EmailSignInTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server. Its base URL
     * feeds both the client and the tokens that the accounts return.
     */
    private val backend = BackendServer.start(0)
    private val client = LoginClient(
        "${backend.baseUrl()}/".toHttpUrl(),
        NetworkModule().provideConverterFactories(MoshiConfig.CALVINOR_MOSHI),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
    )
    /**
     * The repository gets the client through an anonymous LoginClientProvider that always answers
     * the same instance.
     */
    private val loginRemoteDataSource = RemoteLoginRepository(
        RuntimeEnvironment.getApplication(),
        object : LoginClientProvider {
            override fun get() = client
        },
    )
    private val dispatchers = UnconfinedDispatchers
    /**
     * The executor runs each task at once on the calling thread, so work handed to it finishes
     * before the call that handed it returns.
     */
    private val tasks = DatabaseTaskHandler(Executor { it.run() })


    /**
     * Real parts are the dispatchers, the login repository, the two task handlers and
     * GoogleValidationUseCase; every other slot is filled with unused().
     */
    private val interactor = AuthInteractor(
        dispatchers, unused(), loginRemoteDataSource, unused(), unused(), unused(), unused(), unused(),
        unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
        tasks, tasks, unused(), GoogleValidationUseCase(), unused(), unused(), unused(),
    )
    private val middleware = ProviderLoginMiddleware(interactor, GoogleValidationUseCase())
    /**
     * The e-mail provider that the screen state carries; each successful action must carry it back
     * unchanged.
     */
    private val provider = IdentityProvider("p1", "E-mail", LoginMethod.EMAIL, null, "s1", null)

    @After
    fun stopBackend() = backend.stop()

    /**
     * Builds the JSON of one organisation token with every field derived from id, with cellUrl the
     * server's base URL. For example, o1 gives name Org o1, slug org-o1, refresh token r-o1 and
     * token t-o1. The expected function in the test rebuilds the same token as the model object.
     */
    private fun token(id: String) =
        """{"cellUrl":"${backend.baseUrl()}","organizationId":"$id","organizationName":"Org $id","organizationSlug":"org-$id","refreshToken":"r-$id","token":"t-$id"}"""

    /** Presses sign-in on the e-mail screen and answers what the middleware passed on and dispatched. */
    private fun signIn(email: String, password: String): Pair<List<Action>, List<LoginAction>> {
        val passed = mutableListOf<Action>()
        val dispatched = mutableListOf<LoginAction>()
        val store = object : ApiFields<LoginAction, AuthenticatorState> {
            override val currentState = AuthenticatorState(
                null, ViewState.LoginMail(email, password, null, EditState.Empty, provider), null, null, null, null, null,
            )

            override fun dispatch(action: LoginAction) {
                dispatched += action
            }

            // Shared actions are dropped; only login actions are recorded.
            override fun dispatchShared(action: app.store3.Action2) {}
        }
        // Calls the middleware directly with a next-function that records forwarded actions. No
        // reducer runs, so the store's state stays the e-mail screen for the whole call.
        middleware(LoginAction.SsoCustomerRetried, store) { passed += it }
        return passed to dispatched
    }

    @Test
    fun anAccountOfOneOrganisationSignsInToItOneOfSeveralPicksAndAWrongPasswordFails() {
        // Ann's account holds one organisation token and Bob's holds two; put registers each
        // account's JSON, password included, under its e-mail path.
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[${token("o1")}]}""")
        backend.put("/v1/accounts/bob@example.com", """{"password":"pw","organizationTokens":[${token("o1")},${token("o2")}]}""")
        fun expected(id: String) = OrganizationToken(backend.baseUrl(), null, null, id, "Org $id", "org-$id", "r-$id", "t-$id")

        // Three sign-ins against the same server: one organisation, several organisations, then a
        // wrong password.
        val (passed, single) = signIn("ann@example.com", "secret")
        val (_, several) = signIn("bob@example.com", "pw")
        val (_, refused) = signIn("ann@example.com", "guess")

        // The forwarded actions are checked only for the first sign-in: the middleware passes
        // LoginRequested on.
        assertEquals(listOf<Action>(LoginAction.LoginRequested), passed)
        assertEquals(listOf(LoginAction.LoginSucceed(expected("o1"), provider)), single)
        // Two tokens give a pick in the order the account lists them, not a sign-in.
        assertEquals(listOf(LoginAction.PickOrganizationToken(listOf(expected("o1"), expected("o2")), provider)), several)
        // A wrong password gives LoginFailed carrying the server's message.
        assertEquals(listOf(LoginAction.LoginFailed("Wrong e-mail or password")), refused)
    }
}
