/*
 * Drives SearchViewModel through one session: init, typing and submitting a query, tapping the
 * single result, handling the opened entry and pressing back. The SearchRepository is real and
 * queries a BackendServer holding two users through the host client, whose token points at that
 * server. Each step dispatches an action and then polls state with the await extension. That
 * extension idles the main looper and retries every 10 ms for up to five seconds, since results
 * are posted to LiveData asynchronously.
 */
package search

import analytics3.AnalyticsEvent2
import analytics3.Open
import android.os.Looper
import app.account2.HostProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.NoLinks
import app.helpers.PlainDates
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.put
import app.helpers.unused
import app.message.ProfilePictureUrlBuilder
import app.search4.SearchRepository
import app.search.SearchAction
import app.search.ui.SearchEvent2
import app.search.ui.SearchUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.Executor

/**
 * The global search (job 48) as its view model runs it: opened, it shows the
 * idle screen; a typed and submitted text is searched for the signed-in owner and its results
 * listed; a tapped result is opened, and back finishes the screen. The search runs through the app's
 * SearchRepository, as the component builds it, over the app's client and the back-end stand-in, which
 * holds one user; the store, its reducers and middlewares, the use case and the screen's mapping are
 * the app's.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val screens = mutableListOf<AnalyticsEvent2>()
    /**
     * The domain item that tapping the result must hand back; its fields match the first user
     * stored on the server.
     */
    private val ada = ResourceItem.User(EntryIdentifier.User2("u1"), "u1", "o1", "Ada Lovelace", "ada@example.org", "https://pic/ada")

    /**
     * Two users are stored, but the query matches only one, which gives the result count of 1.
     */
    private val backend = BackendServer.start(0).also {
        it.put("/v1/omnisearch/items/u1", """{"user":{"id":"u1","fullName":"Ada Lovelace","email":"ada@example.org","profilePictureUrl":"https://pic/ada"}}""")
        it.put("/v1/omnisearch/items/u2", """{"user":{"id":"u2","fullName":"Alan Turing","profilePictureUrl":"https://pic/alan"}}""")
    }
    private val host = HostApiClient(context).also {
        // The token's first field is the server's URL, so the host client sends the search there.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val backEnd = SearchRepository(
        MainDispatchers, host.client, EnglishLanguages, ProfilePictureUrlBuilder(host.tokens), unused(), RecordingLogManager(),
    )
    private val tracking = ScreenRecorder(screens)
    private val links = NoLinks
    private val dates = PlainDates

    /**
     * Fails with the last state seen if the check never passes within five seconds.
     */
    private fun SearchViewModel.await(check: (SearchEvent2?) -> Boolean): SearchEvent2? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = state.value
            if (check(value)) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
            Thread.sleep(10)
        }
    }

    @After
    fun stop() {
        runCatching { backend.stop() }
    }

    @Test
    fun theSearchFindsTheTypedTextOpensAResultAndFinishes() {
        val viewModel = SearchViewModel(
            Executor { it.run() }, owners, backEnd, links, unused<HostProvider>(), tracking, EnglishLanguages, dates,
        ).also { it.state.observeForever { } }

        viewModel.dispatch(SearchAction.Init)
        viewModel.await { (it as? SearchEvent2.Search)?.screenState is SearchUiState.Idle }

        viewModel.dispatch(SearchAction.OnTextChanged("lovelace"))
        // Typed text is only searched once RequestSearch follows it.
        viewModel.dispatch(SearchAction.RequestSearch)
        val data = (viewModel.await { (it as? SearchEvent2.Search)?.screenState is SearchUiState.Data } as SearchEvent2.Search)
            .screenState as SearchUiState.Data
        assertEquals(1, data.searchResultCount)
        assertEquals("Ada Lovelace", (data.searchList.single() as ui.resourceitem.ResourceItem.User).title)

        // The UI item's onClick leads to an entry action that carries the domain item.
        data.searchList.single().onClick!!()
        assertEquals(SearchEvent2.EntryAction.SearchEntry(ada), viewModel.await { it is SearchEvent2.EntryAction })
        // The tap records exactly one Open screen event.
        assertEquals(listOf<AnalyticsEvent2>(Open("0")), screens)

        // Once the open is handled the state returns to a Search event, and only then is back
        // dispatched.
        viewModel.dispatch(SearchAction.OnEntryOpenHandled("u1"))
        viewModel.await { it is SearchEvent2.Search }
        viewModel.dispatch(SearchAction.OnBackPressed)
        assertEquals(SearchEvent2.Finished(false), viewModel.await { it is SearchEvent2.Finished })
    }
}
