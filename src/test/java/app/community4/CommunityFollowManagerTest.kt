/*
 * Drives CommunityFollowManager against the in-memory ServerCommunities, with no local copy, no
 * owner and a task handler that runs each task on the calling thread, so every call finishes
 * before it returns. Each watcher records what it is told as "id:following" or "none", and the
 * follow helper turns the use case callback into a plain string for comparison. The tests check
 * three things: two watchers share one server registration, a follow reaches both of them, and an
 * unknown community is reported both as a follow error and as an empty subscription.
 */
package app.community4

import app.account2.InMemoryOwnerSources
import app.community.Community
import app.community.FollowState
import app.helpers.Dispatchers
import app.tasks.ChangeCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.DatabaseTaskHandler
import usecase.UseCase

/** Following a community, and watching one, through CommunityFollowManager (job 18). */
@RunWith(RobolectricTestRunner::class)
class CommunityFollowManagerTest {
    private val communities = ServerCommunities()
    private val noOwner = InMemoryOwnerSources.ownerStore()
    /**
     * Runs each task at once on the caller's thread, which is why follow can return outcome right
     * after followCommunity returns.
     */
    private val now = DatabaseTaskHandler { it.run() }
    private val manager = CommunityFollowManager(communities, ServerCommunities.NothingLocal, noOwner, now, now, Dispatchers)

    private class Seen : ChangeCallback<CommunityFollowManager.CommunityWrapper> {
        val events = mutableListOf<String>()
        override fun onCommunity(wrapper: CommunityFollowManager.CommunityWrapper) {
            events += "${wrapper.community.id}:${wrapper.community.isFollowing}"
        }

        override fun onEmpty() {
            events += "none"
        }
    }

    private fun follow(id: String, from: FollowState, to: FollowState): String {
        // Stays empty if neither callback fires before followCommunity returns, so a missing
        // answer fails the comparison instead of hanging the test.
        var outcome = ""
        manager.followCommunity(
            FollowCommunityUseCase.RequestValues(id, from, to),
            object : UseCase.Callback<FollowCommunityUseCase.FollowSuccessResponse> {
                override fun onSuccess(response: FollowCommunityUseCase.FollowSuccessResponse) {
                    outcome = "followed"
                }

                override fun onError(error: String) {
                    outcome = error
                }
            })
        return outcome
    }

    @Test
    fun followingReachesTheWatchersOfTheCommunityOnce() {
        communities.stored["c1"] = Community(id = "c1", instanceId = "i1", isFollowing = false)
        val first = Seen()
        val second = Seen()

        manager.subscribe("c1", first)
        manager.subscribe("c1", second)
        // Two subscribers to c1 lead to a single registerObserver call on the server, and the
        // first watcher holds two not-following entries after both subscribes.
        assertEquals(1, communities.registrations)
        assertEquals(listOf("c1:false", "c1:false"), first.events)

        // updateFollowState stores c1 with isFollowing true and notifies c1's observers, and the
        // manager passes the new state on to both watchers.
        assertEquals("followed", follow("c1", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED))
        assertEquals("c1:true", first.events.last())
        assertEquals("c1:true", second.events.last())

        manager.unsubscribe("c1", first)
        manager.unsubscribe("c1", second)
        // Once the last watcher has left, the manager's observer is no longer in the server's list
        // for c1.
        assertTrue(communities.observers["c1"].orEmpty().isEmpty())
    }

    @Test
    fun aFailedFollowOrAMissingCommunityIsReportedAsSuch() {
        // c9 was never stored, so the server's "unknown community" error comes back through
        // onError as the outcome.
        assertEquals("unknown community", follow("c9", FollowState.NOT_FOLLOWED, FollowState.FOLLOWED))

        val watcher = Seen()
        manager.subscribe("c9", watcher)
        // A subscription to a community the server lacks is answered with onEmpty.
        assertEquals(listOf("none"), watcher.events)
    }
}
