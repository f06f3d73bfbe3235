/*
 * Runs ConnectorViewModel with an owner use case over in-memory owner and token sources, a
 * repository whose link fetcher talks HTTP to a local BackendServer, and an executor that runs
 * work on the calling thread. Each test starts from a view model that is already observed and
 * initialised for connector c1, and it waits on the state with await until a condition holds.
 * signIn stores the authorize link response, clicks login, waits for the open-link navigation and
 * acknowledges it, which leaves navigation idle. The tests then send a redirect, or, with no link
 * stored, a click that ends in a dismissible error.
 */
package app.connector.ui

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.bridge.ConnectorEvent
import app.bridge.ConnectorIdentifier
import app.content8.ConnectorAuthorizeUrl
import app.destination.Destination
import app.feed2.CompletionResult
import app.fenvitia.network.AuthLinkFetcher
import app.garrivio.state.NavigationState
import app.garrivio.state.ScreenState
import app.garrivio.state.ViewState
import app.helpers.BackendApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import fenvitia.FenviTiaRepository
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The connector screen's sign-in (job 32) as its view model runs it: a login click asks the back end for
 * the connector's authorize link and opens it, and the redirect that comes back ends the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectorViewModelTest {
    private val backend = BackendServer.start(0)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val viewModel = ConnectorViewModel(
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        FenviTiaRepository(AuthLinkFetcher(BackendApiClient(backend).client)),
        ConnectorAuthorizeUrl(),
        Executor { it.run() },
    ).apply {
        // Observing first keeps state current for the tests' reads, and Init then loads connector
        // c1.
        state.observeForever {}
        submit(ConnectorEvent.Init(ConnectorIdentifier("c1", null)))
    }

    @After
    fun stop() = backend.stop()

    /**
     * Waits through await until the current state passes check, then returns that state for the
     * caller to cast.
     */
    private fun viewState(check: (ViewState) -> Boolean) = await({ viewModel.state.value as ViewState }, check)

    private fun details(check: (ViewState.Details) -> Boolean) =
        viewState { it is ViewState.Details && check(it) } as ViewState.Details

    private fun signIn() {
        // The authorize response for c1; without it the login click fails, as the last test shows.
        backend.put("/v2/organizations/o1/connectors/c1/authorize", """{"link":"https://auth.example.com/c1"}""")
        // Waits for Details so that the click is sent only once the screen has loaded.
        details { true }
        viewModel.submit(ConnectorEvent.OnLoginClicked)
        details { it.navigationState == NavigationState.OpenAuthorizeLink("https://auth.example.com/c1") }
        // Acknowledging the opened link returns navigation to Idle.
        viewModel.submit(ConnectorEvent.OnLoginClickedHandled)
        details { it.navigationState == NavigationState.Idle }
    }

    @Test
    fun aLoginOpensTheAuthorizeLinkAndItsRedirectConnects() {
        signIn()
        // A redirect for organisation o1 and connector c1 finishes the screen with OK, not from
        // up, and with no error.
        viewModel.submit(ConnectorEvent.OnRedirectReceived(Destination.ConnectorRedirect("o1", "c1")))

        val finished = viewState { it is ViewState.Finished } as ViewState.Finished
        assertEquals(ViewState.Finished(fromUp = false, result = CompletionResult.OK, errorMessage = null), finished)
    }

    @Test
    fun aRedirectForAnotherConnectorFails() {
        signIn()
        // The redirect names c2 while the sign-in was for c1, so the screen finishes with no
        // result and an error message.
        viewModel.submit(ConnectorEvent.OnRedirectReceived(Destination.ConnectorRedirect("o1", "c2")))

        val failed = viewState { it is ViewState.Finished } as ViewState.Finished
        assertNull(failed.result)
        assertNotNull(failed.errorMessage)
    }

    @Test
    fun anUnknownConnectorShowsTheErrorUntilItIsDismissed() {
        details { true }
        // No authorize response is stored in this test, so the request made by the click fails.
        viewModel.submit(ConnectorEvent.OnLoginClicked)

        val shown = details { (it.screenState as ScreenState.Data).errorMessage != null }
        // The failure stays on the details screen and opens no link.
        assertEquals(NavigationState.Idle, shown.navigationState)
        (shown.screenState as ScreenState.Data).errorMessage!!.dismissCallback()
        // Calling the message's dismissCallback removes it from the screen state.
        details { (it.screenState as ScreenState.Data).errorMessage == null }

        // Back finishes with fromUp true and with neither a result nor an error.
        viewModel.submit(ConnectorEvent.OnBackPressed)
        assertEquals(ViewState.Finished(fromUp = true, result = null, errorMessage = null), viewState { it is ViewState.Finished })
    }
}
