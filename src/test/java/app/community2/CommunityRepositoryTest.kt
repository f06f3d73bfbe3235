/*
 * Runs CommunityListRepository.createWorkTask over CommunityRepository against a local
 * BackendServer. It records what the local source is asked to insert and what the callback hears.
 * The task handler only queues work, so each test runs the queue itself, and nothing is stored or
 * reported until then. The second test first calls getCommunitiesNextPage directly with no owner.
 * It then stops the server and runs the page again to reach the network failure.
 */
package app.community2

import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.community.Community
import app.community4.CommunityListLocalDataSource
import app.community4.CommunityListRepository
import app.community4.CommunityListResult
import app.community4.FetchCommunityPageUseCase2
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.TestUserNames
import app.helpers.put
import app.helpers.unused
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecase.UseCase

/**
 * The community list's pages from the server (job 18): CommunityListRepository asks
 * CommunityRepository, which calls the back-end stand-in through ApiClient2; with no owner signed in
 * or no server to answer, the page fails with its message and nothing is stored.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer.start(0)
    /**
     * The organization token points the client at this server and is set before any request.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val remote = CommunityRepository(
        apiClient = host.client,
        context = context,
        ownerLocalDataSource = sources.owners,
        languageProvider = EnglishLanguages,
        userImageUrlBuilder = TestUserNames,
        monitor = RecordingLogManager(),
    )

    /**
     * Each insert is recorded as its start index paired with the ids in order, for example 31 to
     * [c1, c2].
     */
    private val stored = mutableListOf<Pair<Int, List<String>>>()
    private val local = object : CommunityListLocalDataSource by unused<CommunityListLocalDataSource>() {
        override fun insertGroupMembershipsAt(startIndex: Int, items: List<Community>) {
            stored += startIndex to items.map { it.id }
        }
    }
    /**
     * Tasks wait here until the test runs them, so createWorkTask returns before any request is
     * made.
     */
    private val queued = mutableListOf<Runnable>()
    private val repository = CommunityListRepository(local, remote, DatabaseTaskHandler { queued += it }, unused())

    private val heard = mutableListOf<String>()
    private val callback = object : UseCase.Callback<FetchCommunityPageUseCase2.ResponseValue> {
        override fun onSuccess(response: FetchCommunityPageUseCase2.ResponseValue) {
            heard += "${response.resultCount}"
        }

        override fun onError(error: String) {
            heard += "error:$error"
        }
    }

    @After
    fun stop() {
        // runCatching, because a test may already have stopped the server.
        runCatching { backend.stop() }
    }

    @Test
    fun theServersCommunitiesAreStoredAsTheNextPage() {
        backend.put("/v1/community/items/c1", """{"id":"c1","instance":"site1"}""")
        backend.put("/v1/community/items/c2", """{"id":"c2","instance":"site1"}""")

        // As the stored pair below shows, 31 is the index the page is inserted at, while 30 and
        // cursor1 match the arguments of getCommunitiesNextPage.
        repository.createWorkTask(FetchCommunityPageUseCase2.RequestValues(30, "cursor1", 31), callback)
        queued.forEach { it.run() }

        assertEquals(listOf(31 to listOf("c1", "c2")), stored)
        // The callback hears the number of communities in the page, here 2.
        assertEquals(listOf("2"), heard)
    }

    @Test
    fun withNoOwnerOrNoServerThePageFailsWithItsMessage() {
        // With the owner cleared, the page fails with the not-signed-in message.
        sources.storedOwner.value = null
        assertEquals(
            CommunityListResult.CommunityListFailure("You are not signed in."),
            remote.getCommunitiesNextPage(30, "cursor1"),
        )

        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()
        // With no server listening, the callback gets the app's translatable network error string
        // and nothing is inserted.
        backend.stop()
        repository.createWorkTask(FetchCommunityPageUseCase2.RequestValues(30, "cursor1", 31), callback)
        queued.forEach { it.run() }

        assertEquals(emptyList<Pair<Int, List<String>>>(), stored)
        assertEquals(listOf("error:" + context.getString(com.calvinor.android.R.string.translatable_network_error_message)), heard)
    }
}
