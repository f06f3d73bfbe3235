package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.chat.model.MessageItem
import app.chat.model.PostShare
import app.chat.model.PostType
import app.community.Community
import app.community.FilterUiState
import app.community.mapping2.PostRepositoryImpl
import app.community.select.CommunityRef
import app.community4.CommunityFollowManager
import app.community4.CommunityRepository
import app.community4.ServerCommunities
import app.content8.AttachmentUploader
import app.content8.ImageOrientationFixer
import app.content8.LocalDocumentMapper
import app.data.ContentField
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.instance2.Instance
import app.links.DayPart
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.player2.PlayVideoUseCase
import app.post.PostLocalDataSource
import app.post.PostRemoteDataSource
import app.post.PostResult
import app.post.PostUseCaseFactory
import app.post.RemotePostResult
import app.post4.SavePostFragmentInjector
import app.post4.SavePostInjector
import app.userdirectory.UserDirectoryRepository
import app.util3.ErrorMessage
import com.calvinor.android.R
import com.calvinor.android.features.space.SpaceDetailsActivity
import feedback.vote.PostSave
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler
import viewmodel.SsoLoginResult

/**
 * Creating a post (job 21), as the community list opens the editor: SavePostActivity
 * builds its view model through the component's view-model map, the editor starts on the community
 * that the intent names, and the typed text is published to the back end, which closes the screen
 * (opening the community when the post came from the community list and the owner does not follow
 * it); a refused save shows its error and leaves the editor open. An edited post opens filled and is
 * saved as that post; a form kept in the saved state is where a recreated editor with a new view model
 * starts. The back end's answers are the test's own, but for the posts that go through the
 * app's post source (PostRepositoryImpl) to the back-end stand-in; the store, its reducers and effects,
 * the post use cases and the screens are the app's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SavePostActivityTest {

    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val now = DatabaseTaskHandler { it.run() }

    /** The community c1 as the back end serves it, followed by the owner. */
    private val server = ServerCommunities().apply { stored["c1"] = Community(id = "c1", instanceId = "i1", isFollowing = true) }
    private val communities = object : CommunityRepository by server {
        override fun loadCommunity(communityIdentifier: CommunityRef, analyticsEnabled: Boolean?) =
            server.stored[(communityIdentifier as CommunityRef.ById).id]?.let { FilterUiState.Success(it) }
                ?: FilterUiState.Failure("unknown community")
    }

    /** The posts that reached the back end, as organisation, community and text; a set refusal answers instead. */
    private val saved = mutableListOf<String>()
    private var refusal: ErrorMessage? = null
    private var remote: PostRemoteDataSource = object : PostRemoteDataSource by unused<PostRemoteDataSource>() {
        override fun savePost(organizationId: String, postSave: PostSave): PostResult {
            saved += "$organizationId ${postSave.communityId} ${postSave.content?.resolve(null)}"
            return refusal?.let { PostResult.Error(it) } ?: PostResult.Success(post("p1"))
        }
    }
    private val stored = mutableListOf<String>()
    private val local = object : PostLocalDataSource by unused<PostLocalDataSource>() {
        override fun fetchPost(organizationId: String, ownerId: String, postId: String): MessageItem? = null
        override fun updatePost(organizationId: String, ownerId: String, post: MessageItem) {
            stored += "$organizationId/$ownerId/${post.id}"
        }
    }

    /** The app's image uploader; a post without attachments has nothing to upload. */
    private val uploads = RuntimeEnvironment.getApplication().let { ImageOrientationFixer(it, it.contentResolver, unused(), unused(), unused()) }

    /** No instance of the community is kept on the device. */
    private val instances = object : ContentField by unused<ContentField>() {
        override fun observeInstance(instanceId: String) = flowOf<Instance?>(null)
    }

    private val clock = object : TimeProvider {
        override fun currentTimeMillis() = 1_000L
        override fun currentDayPart(): DayPart = unused()
    }

    /** As the component builds it: the store's use cases over the back end above, run at once. */
    private fun editor() = SsoLoginResult(
        CommunityFollowManager(communities, ServerCommunities.NothingLocal, sources.owners, now, now, UnconfinedDispatchers),
        instances,
        PostUseCaseFactory(
            MarkdownRenderer(RuntimeEnvironment.getApplication(), null, unused()), unused(),
            AttachmentUploader(RuntimeEnvironment.getApplication(), unused()),
            LocalDocumentMapper(RuntimeEnvironment.getApplication().contentResolver, unused()), uploads, unused(),
            sources.owners, local, remote, unused(), unused(), unused(), unused(), unused(), now,
            EnglishLanguages, unused(), UnconfinedDispatchers,
        ),
        FileUploadRepositoryImpl(unused(), unused(), unused(), now),
        MediaUploadScheduler(uploads, now), LinkResolveScheduler(unused(), unused(), unused(), now),
        UserDirectoryRepository(
            OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            unused(), unused(), unused(), sources.owners, now, now,
        ),
        PlayVideoUseCase(
            sources.owners, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            UnconfinedDispatchers, now, unused(),
        ),
        app.events7.EventBus, ScreenRecorder(), EnglishLanguages, clock, RuntimeEnvironment.getApplication().contentResolver,
        unused(), { it.run() },
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()), unused(),
    )

    /** The graph down to the screen's injectors and its view-model map. */
    inner class Screen : ViewModelGraph(mapOf(SsoLoginResult::class.java to { editor() })), SavePostInjector,
        SavePostFragmentInjector {
        override fun inject(savePostActivity: SavePostActivity) = Unit
        override fun inject(savePostFragment: SavePostFragment) = Unit
    }

    private fun open(fromCommunityList: Boolean = false, postId: String? = null): SavePostActivity {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen() }
        val intent = SavePostActivity.createIntent(RuntimeEnvironment.getApplication(), "c1", postId, fromCommunityList)
        val activity = Robolectric.buildActivity(SavePostActivity::class.java, intent).setup().get()
        await({ activity.findViewById<Button>(R.id.save_post_publish)?.isEnabled }) { it == true }
        return activity
    }

    private fun SavePostActivity.publish(text: String) {
        requireViewById<EditText>(R.id.save_post_content).setText(text)
        requireViewById<Button>(R.id.save_post_publish).performClick()
    }

    @Test
    fun theTypedPostIsPublishedInTheCommunityAndTheEditorCloses() {
        val activity = open()

        activity.publish("Seeds are in")

        await({ activity.isFinishing }) { it }
        assertEquals(listOf("o1 c1 Seeds are in"), saved)
        assertEquals(listOf("o1/a1/p1"), stored)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPostFromTheCommunityListInACommunityNotFollowedOpensThatCommunity() {
        server.stored["c1"] = Community(id = "c1", instanceId = "i1", canFollow = true, isFollowing = false)
        val activity = open(fromCommunityList = true)

        activity.publish("Seeds are in")

        await({ activity.isFinishing }) { it }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SpaceDetailsActivity::class.java.name, opened.component?.className)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aRefusedSaveShowsItsErrorAndKeepsTheEditorOpen() {
        refusal = ErrorMessage.create("Posting is closed")
        val activity = open()

        activity.publish("Seeds are in")

        val error = await({ activity.requireViewById<TextView>(R.id.save_post_error).text.toString() }) { it.isNotEmpty() }
        assertEquals("Posting is closed", error)
        assertEquals(listOf("o1 c1 Seeds are in"), saved)
        assertEquals(emptyList<String>(), stored)
        assertFalse(activity.isFinishing)
    }

    /** The app's post source over the back-end stand-in, signed in to the organisation o1. */
    private fun postsAt(backend: BackendServer): PostRepositoryImpl {
        val app = RuntimeEnvironment.getApplication()
        val host = HostApiClient(app)
        host.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        return PostRepositoryImpl(host.client, app, languageProvider = EnglishLanguages, documentUrlBuilder = unused(),
            mediaUrlBuilder = unused(), userImageUrlBuilder = unused(), videoThumbnailUrlBuilder = unused(), monitor = RecordingLogManager())
    }

    @Test
    fun aPublishedPostReachesTheBackEndThroughTheAppsPostSourceAndIsReadBack() {
        val backend = BackendServer.start(0)
        try {
            val posts = postsAt(backend)
            remote = posts
            val activity = open()

            activity.publish("Seeds are in")

            await({ activity.isFinishing }) { it }
            val id = stored.single().removePrefix("o1/a1/")
            val read = posts.getPost("o1", id, null) as RemotePostResult.Success
            assertEquals(id, read.post.id)
            assertEquals("c1", (read.post.shares.single() as PostShare).communityId)
            // The post's text is the item's twelfth argument, which MessageItem names author and formats as the text.
            assertEquals("Seeds are in", read.post.author?.resolve(null))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun anEditedPostOpensFilledAndIsSavedAsThatPost() {
        val backend = BackendServer.start(0)
        try {
            backend.put("/v1/community/post/items/p7", """{"id":"p7","externalKey":"c1","instance":"i1","postType":"DEFAULT","content":{"en":"Seeds are in"},"version":2}""")
            val posts = postsAt(backend)
            remote = posts
            val activity = open(postId = "p7")
            assertEquals("Seeds are in", activity.requireViewById<EditText>(R.id.save_post_content).text.toString())

            activity.publish("Seeds and beans are in")

            await({ activity.isFinishing }) { it }
            assertEquals(listOf("o1/a1/p7"), stored)
            val read = posts.getPost("o1", "p7", null) as RemotePostResult.Success
            assertEquals("Seeds and beans are in", read.post.author?.resolve(null))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aRecreatedEditorWithANewViewModelStartsOnTheKeptFormAndPublishesIt() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen() }
        val intent = SavePostActivity.createIntent(RuntimeEnvironment.getApplication(), "c1")
        val first = Robolectric.buildActivity(SavePostActivity::class.java, intent).setup()
        await({ first.get().findViewById<Button>(R.id.save_post_publish)?.isEnabled }) { it == true }
        first.get().requireViewById<EditText>(R.id.save_post_content).setText("Seeds are in")
        val kept = Bundle()
        first.pause().saveInstanceState(kept).stop()

        val activity = Robolectric.buildActivity(SavePostActivity::class.java, intent).setup(kept).get()
        await({ activity.findViewById<Button>(R.id.save_post_publish)?.isEnabled }) { it == true }
        assertEquals("Seeds are in", activity.requireViewById<EditText>(R.id.save_post_content).text.toString())
        activity.requireViewById<Button>(R.id.save_post_publish).performClick()

        await({ activity.isFinishing }) { it }
        assertEquals(listOf("o1 c1 Seeds are in"), saved)
    }

    private fun post(id: String) = MessageItem(
        null, null, false, null, id, emptyList(), 0, false, false, false, false, null, null, false,
        emptyList(), emptyList(), 0, false, true, null, null, null, null, null, "shared", null, null,
        emptyList(), emptySet(), null, PostType.DEFAULT, null, null, null, null, 0,
    )
}
