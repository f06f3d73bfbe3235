/*
 * Drives CommunityListViewModel with select-mode, tap and close events. It records what reaches
 * three hand-written collaborators: PostRemoteDataSource.sharePost, PostLocalDataSource.updatePost
 * and ContentFeature.syncPost. Each one appends a string to its own list, so the assertions check
 * both the arguments and the number of calls. The remote answer is a mutable field read on every
 * call, which lets one test refuse the first share and accept the retry. The task handlers run
 * each task at once and the scope is unconfined, so a dispatch has done its work by the time the
 * next line runs.
 */
package app.community.events

import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.chat.model.MessageItem
import app.chat.model.PostType
import app.community4.CommunityFollowManager
import app.community4.CommunityListRepository
import app.content13.ContentId
import app.content8.AttachmentUploader
import app.feed.ContentFeature
import app.helpers.EnglishLanguages
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.markdown.MarkdownRenderer
import app.post.PostLocalDataSource
import app.post.PostRemoteDataSource
import app.post.PostUseCaseFactory
import app.post.RemotePostResult
import app.result2.Result
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.DatabaseTaskHandler

/**
 * Sharing a post with communities from the community list (job 18), through the list's store as
 * community.CommunityViewModel builds it: once the list closes, LoadPostMiddleware shares the post with
 * the picked communities through PostUseCaseFactory, stores the shared post and reloads it.
 */
@RunWith(RobolectricTestRunner::class)
class SharePostWithCommunitiesTest {

    /**
     * The sample owner supplies the o1 and a1 that appear in the stored post's key.
     */
    private val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners

    private val shared = mutableListOf<String>()
    /**
     * Read on every sharePost call, so a test can change it between the first share and the retry.
     */
    private var answer: RemotePostResult = RemotePostResult.Success(post("p1"))
    /**
     * Only sharePost is overridden; every other member is delegated to
     * unused<PostRemoteDataSource>().
     */
    private val remote = object : PostRemoteDataSource by unused<PostRemoteDataSource>() {
        override suspend fun sharePost(users: List<String>, postId: String): RemotePostResult {
            // Records the post id and the picked community ids in tap order, for example p1:c1,c2
            // for two picks.
            shared += "$postId:${users.joinToString(",")}"
            return answer
        }
    }

    private val stored = mutableListOf<String>()
    /**
     * Records the organization, owner and post id of each post the middleware stores.
     */
    private val local = object : PostLocalDataSource by unused<PostLocalDataSource>() {
        override fun updatePost(organizationId: String, ownerId: String, post: MessageItem) {
            stored += "$organizationId/$ownerId/${post.id}"
        }
    }

    private val reloaded = mutableListOf<String>()
    private val posts = object : ContentFeature {
        override suspend fun syncPost(postId: ContentId.PostId): Result {
            reloaded += postId.id
            return Result.Success.success
        }
    }

    private val tracked = mutableListOf<AnalyticsEvent2>()

    /**
     * Runs each task on the caller's thread before returning, so stored and shared are filled as
     * soon as dispatch returns.
     */
    private val now = DatabaseTaskHandler { it.run() }
    private val store = CommunityListViewModel(
        CommunityFollowManager(unused(), unused(), owners, now, now, UnconfinedDispatchers),
        CommunityListRepository(unused(), unused(), now, UnconfinedDispatchers),
        PostUseCaseFactory(
            MarkdownRenderer(RuntimeEnvironment.getApplication(), null, unused()), unused(),
            AttachmentUploader(RuntimeEnvironment.getApplication(), unused()), unused(), unused(), unused(),
            owners, local, remote, unused(), unused(), unused(), unused(), unused(), unused(),
            EnglishLanguages, unused(), UnconfinedDispatchers,
        ),
        CoroutineScope(Dispatchers.Unconfined),
        ScreenRecorder(tracked),
        app.events7.EventBus,
        posts,
        { it.run() },
    )

    /**
     * The order matters: the mode names the post to share, the taps pick the communities, and only
     * Close starts the share.
     */
    private fun shareWith(vararg communityIds: String) {
        store.dispatch(CommunityListEvent.SelectMode(PostPermission.ShareWithCommunity("p1")))
        communityIds.forEach { store.dispatch(CommunityListEvent.OnCommunityTapped(it)) }
        store.dispatch(CommunityListEvent.Close)
    }

    @Test
    fun thePostIsSharedWithThePickedCommunitiesStoredAndReloaded() {
        shareWith("c1", "c2")

        assertEquals(listOf("p1:c1,c2"), shared)
        assertEquals(listOf("o1/a1/p1"), stored)
        assertEquals(listOf("p1"), reloaded)
        assertEquals(TaskOutcome.Success, store.currentState.shareLoadingState)
        // The tracked event holds the picked ids as a list's string form, [c1, c2].
        assertEquals(listOf(AnalyticsEvent2.CommunityShareEvent.PostShared("[c1, c2]")), tracked)

        // Leaving the list after a share that went through sends nothing more.
        store.dispatch(CommunityListEvent.Dispose)
        // There is still one entry, so Dispose after a successful share does not send it again.
        assertEquals(listOf("p1:c1,c2"), shared)
    }

    @Test
    fun aRefusedShareIsShownAndSentAgainWhenTheListIsLeftWithCommunitiesStillPicked() {
        val refused = ErrorMessage.create("refused")
        // Set before sharing, so the first sharePost call is refused.
        answer = RemotePostResult.Failure(refused)
        shareWith("c1")

        // After a refusal, the error is kept in the state and nothing is stored or reloaded.
        assertEquals(TaskOutcome.Error(refused), store.currentState.shareLoadingState)
        assertEquals(emptyList<String>(), stored)
        assertEquals(emptyList<String>(), reloaded)

        answer = RemotePostResult.Success(post("p1"))
        // Success is set before Dispose, so the share sent again on leaving goes through. The two
        // identical entries show that the same post and pick were sent twice.
        store.dispatch(CommunityListEvent.Dispose)
        assertEquals(listOf("p1:c1", "p1:c1"), shared)
        assertEquals(listOf("p1"), reloaded)
        assertEquals(TaskOutcome.Success, store.currentState.shareLoadingState)
    }

    /**
     * A MessageItem set apart only by its id, which sharePost hands back as the shared post.
     */
    private fun post(id: String) = MessageItem(
        null, null, false, null, id, emptyList(), 0, false, false, false, false, null, null, false,
        emptyList(), emptyList(), 0, false, true, null, null, null, null, null, "shared", null, null,
        emptyList(), emptySet(), null, PostType.DEFAULT, null, null, null, null, 0,
    )
}
