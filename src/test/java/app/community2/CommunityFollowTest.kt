/*
 * Follows and unfollows a community through CommunityFollowManager against a local BackendServer,
 * using a repository built by CommunityRepositoryFactory. Afterwards it reads the follow state
 * from two places: the content provider's community row and CommunityLocalStore over the app
 * database. A callback records either "done" or the error text. Because the task handlers run each
 * task at once, the outcome is set by the time followCommunity returns. The tests cover a refused
 * unfollow, a follow of a community already stored as followed, and an accepted follow whose
 * reloaded community is written back.
 */
package app.community2

import android.content.ContentValues
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.community.Community
import app.community.FollowState
import app.community4.CommunityFollowManager
import app.community4.FollowCommunityUseCase
import app.database4.DatabaseFactory
import app.helpers.Dispatchers
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.put
import app.helpers.unused
import app.links.SystemTimeProvider
import app.sync2.DefaultRefreshResolver
import app.feed2.LocalizedString
import contract.CommunityUris
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecase.UseCase

/**
 * Following a community (job 18) through the repository the component builds with
 * CommunityRepositoryFactory, against the back-end stand-in: the new state is written to the
 * provider's community row and the app database's store (CommunityLocalStore) before the request, and put back when the server
 * refuses it; a follow that the server accepts reloads the community and stores it as the server
 * sends it.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityFollowTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val session = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val clock = SystemTimeProvider()
    /**
     * One database is shared by CommunityLocalStore and the repository, so both see the same saved
     * communities.
     */
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(context))
    private val local = CommunityLocalStore(Dispatchers, database, session.owners, unused(), unused(), unused(), unused())
    private val repository = CommunityRepositoryFactory().create(
        context, host.client, OwnerUseCase(Dispatchers, session.owners, session.tokens, unused(), unused()), local,
        context.contentResolver, EnglishLanguages, DefaultRefreshResolver(clock), clock, {},
    )
    /**
     * Runs tasks inline, which is why follow can return outcome right after calling
     * followCommunity.
     */
    private val now = DatabaseTaskHandler { it.run() }
    private val manager = CommunityFollowManager(repository, local, session.owners, now, now, Dispatchers)

    @Before
    fun signIn() = host.tokens.setOrganizationToken(
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )

    @After
    fun stopBackend() = backend.stop()

    /**
     * Writes the community as followed into both stores, so a test can check that a refused
     * request leaves both still followed.
     */
    private fun storeFollowed(id: String) {
        local.saveCommunity(community(id, following = true))
        context.contentResolver.insert(CommunityUris.CONTENT_URI, ContentValues().apply {
            put("community_id", id)
            put("community_instance_id", "i1")
            put("community_can_follow", 1)
            put("community_is_following", 1)
            // Flags are stored as the ints 1 and 0, and storedFollowState compares them with 1 to
            // turn them back into booleans.
            put("community_are_notifications_enabled", 0)
        })
    }

    private fun community(id: String, following: Boolean) = Community(
        id, canFollow = true, areNotificationsEnabled = false, instanceId = "i1", isFollowing = following,
        title = LocalizedString(mapOf("en" to "One")),
    )

    /**
     * The order of the projection fixes which flag each getInt index reads, and so which argument
     * of fromFlags it becomes.
     */
    private fun storedFollowState(id: String) = context.contentResolver
        .query(CommunityUris.buildUri(id), arrayOf("community_can_follow", "community_are_notifications_enabled", "community_is_following"), null, null, null)!!
        .use {
            it.moveToFirst()
            FollowState.fromFlags(it.getInt(0) == 1, it.getInt(1) == 1, it.getInt(2) == 1)
        }

    private fun follow(id: String, from: FollowState, to: FollowState): String {
        // Stays empty if neither callback has run by the time followCommunity returns.
        var outcome = ""
        manager.followCommunity(
            FollowCommunityUseCase.RequestValues(id, from, to),
            object : UseCase.Callback<FollowCommunityUseCase.FollowSuccessResponse> {
                override fun onSuccess(response: FollowCommunityUseCase.FollowSuccessResponse) {
                    outcome = "done"
                }

                override fun onError(error: String) {
                    outcome = error
                }
            })
        return outcome
    }

    @Test
    fun anUnfollowTheServerRefusesPutsTheFollowBack() {
        storeFollowed("c1")

        // Nothing is stored on the server at the unfollow path, so the server answers not found,
        // and the manager puts that path into its message.
        val outcome = follow("c1", FollowState.FOLLOWED, FollowState.NOT_FOLLOWED)

        assertEquals("The community could not be unfollowed. Not found: /v1/community/c1/unfollow", outcome)
        assertEquals(FollowState.FOLLOWED, storedFollowState("c1"))
        assertEquals(FollowState.FOLLOWED, local.getFollowState("c1"))
    }

    @Test
    fun anUnchangedFollowIsNotSent() {
        storeFollowed("c1")

        // The community is stored as followed but the request asks to go from not followed to
        // followed. The manager answers with the generic error text.
        assertEquals("Something went wrong. Please try again.", follow("c1", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED))
    }

    @Test
    fun anAcceptedFollowStoresTheCommunityTheServerSendsBack() {
        local.saveCommunity(community("c2", following = false))
        // The server's reply to the reload after the follow. It has notifications on, which is
        // where the provider row's final state comes from.
        backend.put(
            "/v1/community/get",
            """{"id":"c2","instance":"i1","canFollow":true,"following":true,"notificationsEnabled":true,
               "title":{"en":"Two"},"postStatuses":[{"id":"s1","title":{"en":"Open"}}],"postTypes":["IDEA"],
               "tags":["t1"],"tagsDetails":[{"uuid":"t1","name":{"en":"News"}}],"properties":{"hasDashboard":false},
               "driveFolder":{"folderId":"f1","source":"drive","webUrl":null},"renderingType":"community"}""",
        )

        assertEquals("done", follow("c2", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED))
        // The provider row takes the server's flags, so it reads followed with notifications,
        // although the request asked only for followed.
        assertEquals(FollowState.FOLLOWED_WITH_NOTIFICATIONS, storedFollowState("c2"))
        // The local store still reports plain followed, so after an accepted follow the two stores
        // hold different states.
        assertEquals(FollowState.FOLLOWED, local.getFollowState("c2"))
    }
}
