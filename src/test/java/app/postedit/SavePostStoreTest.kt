/*
 * Builds SavePostStore through its secondary constructor over in-memory fakes and runs whole
 * editor flows, reading currentState after each dispatch. Each fake records what reaches it:
 * searches holds the user search keywords, resolved holds the link URLs, requested holds the video
 * upload requests, and monitor holds the reported errors. Tasks run inline through
 * DatabaseTaskHandler and unconfined dispatchers. The last constructor argument runs an action at
 * once on the main thread and posts it from any other thread. So most flows finish before dispatch
 * returns, and the refused upload is waited for with await. FeatureToggle is global and is reset
 * after each test.
 */
package app.postedit

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import app.account2.HostData
import app.account2.HostProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.community.Community
import app.community.InstanceDetails
import app.community4.CommunityFollowManager
import app.community4.ServerCommunities
import app.content8.AttachmentUploader
import app.customer.FeatureFlag
import app.data.ContentField
import app.feature4.FeatureToggle
import app.documents3.LocalizedItem
import app.helpers.EnglishLanguages
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.unused
import app.instance2.Instance
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkProvider
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.player2.PlayVideoRemoteDataSource
import app.player2.PlayVideoUseCase
import app.player2.UploadResult
import app.player2.UploadVideoResponse
import app.player2.VideoMetadataDataSource
import app.player2.VideoMetadataResult
import app.post.PostUseCaseFactory
import app.share.SharedData
import app.share.SharedDataType
import user.UserResult
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import app.util3.ErrorMessage
import app.util3.LocalizedString
import app.video.state.FormDataField
import app.video.state.VideoUploadInfo
import com.calvinor.android.http.model.ApiLink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserSimple
import usecase.DatabaseTaskHandler

/**
 * The post editor's store as its secondary constructor builds it, with all its reducers and effects: the
 * community that the editor opens for is followed with its instance; a mention typed in the text is searched
 * and, once picked, replaces the typed name; content shared into the app fills the post once, its link resolved;
 * a Play video added to the post is created, kept as it is (no encoding needed) and uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class SavePostStoreTest {
    /**
     * The owner source is shared by the follow manager, the post use case, the user directory and
     * the play video use case. The expected upload request starts with o1 as its organization id.
     */
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    private val owners = sources.owners
    /**
     * c1 is followed and has instance i1. CreatePost("c1") finds it here.
     */
    private val communities = ServerCommunities().apply {
        stored["c1"] = Community(id = "c1", instanceId = "i1", isFollowing = true, instanceDetails = InstanceDetails("i1", null))
    }
    /**
     * The community details in the state follow this flow. Changing it is seen without another
     * dispatch.
     */
    private val stored = MutableStateFlow(listOf(Instance("i1", "First", "first")))
    /**
     * Every ContentField call goes to unused() except observeInstance. That maps the flow to the
     * instance with the id, or to null if there is none.
     */
    private val instances = object : ContentField by unused<ContentField>() {
        override fun observeInstance(instanceId: String) = stored.map { list -> list.find { it.id == instanceId } }
    }
    /**
     * The one user that every search returns.
     */
    private val ada = UserSimple("u1", "o1", fullName = "Ada Lovelace", firstName = "Ada", lastName = "Lovelace")
    private val searches = mutableListOf<String>()
    /**
     * Records each query's keywords and always returns one page holding the sample user, with a
     * null cursor.
     */
    private val directory = object : UserDirectory by unused<UserDirectory>() {
        override fun searchUsers(query: user.SearchUserQuery, organizationId: String, maxResults: Int, cursor: String?):
            UserResult {
            searches += query.keywords
            return UserResult.Success(listOf(ada), null)
        }
    }
    private val resolved = mutableListOf<String>()
    /**
     * Records each URL it is asked for and returns a link titled "Example" with that same URL.
     */
    private val links = LinkProvider { url ->
        resolved += url
        ApiLink(title = "Example", url = url)
    }

    private val requested = mutableListOf<String>()
    /**
     * The response every uploadVideo returns. A test sets it to a failure before adding the video.
     */
    private var uploaded: UploadVideoResponse = UploadVideoResponse.Success
    private val videos = object : PlayVideoRemoteDataSource by unused<PlayVideoRemoteDataSource>() {
        // Records organization, community, gallery and title as one path, then returns fixed
        // upload info whose video id is v1.
        override suspend fun requestUpload(
            organizationId: String,
            communityId: String,
            galleryId: String,
            videoTitle: LocalizedString
        ): UploadResult {
            requested += "$organizationId/$communityId/$galleryId/${videoTitle.value}"
            return UploadResult.Success(VideoUploadInfo("as1", "v1", "https://upload.example/v1", "PUT", FormDataField.BINARY, null))
        }

        override suspend fun uploadVideo(
            uri: Uri,
            request: VideoUploadInfo,
            progressListener: (uploaded: Long, total: Long) -> Unit
        ): UploadVideoResponse {
            // Reports half the file as uploaded before returning the set response.
            progressListener(50, 100)
            return uploaded
        }
    }
    /**
     * Every metadata read fails. The added-video test still expects encoding Completed and the
     * upload to run.
     */
    private val noMetadata = object : VideoMetadataDataSource {
        override fun getVideoMetadata(uri: Uri) = VideoMetadataResult.Error(ErrorMessage.create("unreadable"))
    }
    /**
     * The host and its "web" path both appear in the expected video URL.
     */
    private val hosts = object : HostProvider by unused<HostProvider>() {
        override fun getApiHost() = HostData("calvinor.example", listOf("web"))
    }
    private val monitor = RecordingLogManager()

    private val now = DatabaseTaskHandler { it.run() }
    private val store = SavePostStore(
        CommunityFollowManager(communities, ServerCommunities.NothingLocal, owners, now, now, UnconfinedDispatchers),
        instances,
        PostUseCaseFactory(
            MarkdownRenderer(RuntimeEnvironment.getApplication(), null, unused()), unused(),
            AttachmentUploader(RuntimeEnvironment.getApplication(), unused()), unused(), unused(), unused(),
            owners, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            EnglishLanguages, unused(), UnconfinedDispatchers,
        ),
        FileUploadRepositoryImpl(unused(), unused(), unused(), now),
        MediaUploadScheduler(unused(), now),
        LinkResolveScheduler(links, unused(), unused(), now),
        UserDirectoryRepository(
            OwnerUseCase(UnconfinedDispatchers, owners, unused(), unused(), unused()),
            unused(), unused(), directory, owners, now, now,
        ),
        PlayVideoUseCase(
            owners, unused(), instances, videos, unused(), unused(), unused(), unused(), noMetadata,
            UnconfinedDispatchers, now, hosts,
        ),
        app.events7.EventBus,
        unused(),
        EnglishLanguages,
        object : TimeProvider by unused<TimeProvider>() {
            // The clock reads 0 for every call.
            override fun currentTimeMillis() = 0L
        },
        RuntimeEnvironment.getApplication().contentResolver,
        monitor,
        CoroutineScope(Dispatchers.Unconfined),
        // As on the screen: actions are handled on the main thread, those of a background job once it is free.
        { if (Looper.myLooper() == Looper.getMainLooper()) it.run() else Handler(Looper.getMainLooper()).post(it) },
    )

    /**
     * startToggles sets the global features manager, so it is cleared here for the tests that
     * follow.
     */
    @After
    fun tearDown() {
        FeatureToggle.featuresManager = null
    }

    @Test
    fun theEditorFollowsTheCommunityItOpensForAndThatCommunitysInstance() {
        // The community comes from ServerCommunities, and its details come from the instance flow
        // under the community's instanceId.
        store.dispatch(PostEditAction.CreatePost("c1"))

        assertEquals("c1", store.currentState.community?.id)
        assertEquals(Instance("i1", "First", "first"), store.currentState.communityDetails)

        // The rename reaches the state with no dispatch, so the instance is observed and not read
        // once.
        stored.value = listOf(Instance("i1", "Renamed", "first"))
        assertEquals("Renamed", store.currentState.communityDetails?.name)
    }

    @Test
    fun aMentionTypedAtTheCursorIsSearchedAndThePickedUserReplacesIt() {
        val typed = SpannableString("Hi @ad")
        store.dispatch(PostEditAction.SetContent(typed))
        // The cursor at 6 is the end of "Hi @ad". The text between "@" and the cursor, "ad",
        // becomes the query and is searched once.
        store.dispatch(PostEditAction.ContentCursorPositionChange(true, typed, 6))

        assertEquals("ad", store.currentState.userQuery)
        assertEquals(listOf("ad"), searches)
        assertEquals(UserListState.Data(listOf(ada)), store.currentState.userListLoadingState)

        // Picking the user replaces the typed "@ad" with a mention token that holds the full name
        // and id u1, adds u1 to the mention details and clears the query.
        store.dispatch(PostEditAction.SetMentionUser(true, ada, typed, 6))

        assertEquals("Hi @[Ada Lovelace:u1]", store.currentState.newPostData.content?.getTranslation("en"))
        assertEquals(listOf("u1"), store.currentState.newPostData.mentionDetails?.map { it.id })
        assertNull(store.currentState.userQuery)

        // A space before the cursor ends the mention: the query is cleared.
        store.dispatch(PostEditAction.ContentCursorPositionChange(true, SpannableString("Hi @ad "), 7))
        assertNull(store.currentState.userQuery)
    }

    @Test
    fun sharedContentFillsThePostOnceAndItsLinkResolvesInTheEditorsLanguage() {
        // CreatePost comes first so that the shared data fills a post that has a community.
        store.dispatch(PostEditAction.CreatePost("c1"))
        store.dispatch(
            PostEditAction.SetSharedData(SharedData(SharedDataType.TEXT, "Title", "Body", "https://example.org", null))
        )

        // Title and body fill the English translations. The URL is resolved once through the
        // LinkProvider and kept as a WebItem with only an "en" entry. sharedData is cleared, so
        // the shared content fills the post only once.
        val post = store.currentState.newPostData
        assertEquals("Title", post.title?.getTranslation("en"))
        assertEquals("Body", post.content?.getTranslation("en"))
        assertEquals(listOf("https://example.org"), resolved)
        val link = post.link as LocalizedItem.WebItem
        assertEquals(setOf("en"), link.links.keys)
        assertEquals("Example", link.links.getValue("en").getTitle())
        assertEquals("https://example.org", link.links.getValue("en").getUrl())
        assertNull(store.currentState.sharedData)
    }

    /**
     * Both flags are started before the post is created, and the video is added under "en" with
     * the file name as its title.
     */
    private fun addPlayVideo() {
        // The toggle as the application starts it: the owner's organisation has Play in its communities.
        sources.startToggles(FeatureFlag.PLAY, FeatureFlag.PLAY_IN_COMMUNITIES)
        store.dispatch(PostEditAction.CreatePost("c1"))
        store.dispatch(PostEditAction.AddLocalPlayVideo("en", "clip.mp4", Uri.parse("content://media/clip.mp4")))
    }

    @Test
    fun anAddedPlayVideoIsCreatedInTheCommunitysGalleryAndUploaded() {
        addPlayVideo()

        // The request path is organization o1, community c1, the community's instance i1 as the
        // gallery, and the file name as the title.
        assertEquals(listOf("o1/c1/i1/clip.mp4"), requested)
        val state = store.currentState
        assertEquals(FetchState.Done, state.videoCreateLoadingState)
        assertEquals(DownloadState.Completed, state.videoEncodeLoadingState)
        assertEquals(ProgressState.Completed, state.videoUploadLoadingState)
        val video = (state.newPostData.link as LocalizedItem.PlayVideoItem).links.getValue("en")
            as LocalizedItem.LocalizedVariant.PlayVideoVariant
        assertEquals("v1", video.id)
        // The URL is built from the host, its "web" path, the instance's "first" value and the
        // video id v1.
        assertEquals("https://calvinor.example/web/first/ls/play-video/v1", video.getUrl())
        // A successful upload reports nothing.
        assertEquals(emptyList<Any>(), monitor.reported)
    }

    @Test
    fun aRefusedUploadIsShownAndReportedToTheMonitorWithItsVideoAndInstance() {
        val refused = ErrorMessage.create("refused")
        // Set before the video is added, so the one upload call returns this failure.
        uploaded = UploadVideoResponse.Failure(refused)
        addPlayVideo()

        // The failure reads the file's size on the IO dispatcher before it is shown.
        await({ store.currentState.videoUploadLoadingState }) { it is ProgressState.Error }
        assertEquals(ProgressState.Error(refused), store.currentState.videoUploadLoadingState)
        // Exactly one report, carrying the video id from the upload info and the community's
        // instance id.
        assertEquals(1, monitor.reported.size)
        assertEquals("v1", monitor.reported[0].metadata["videoId"])
        assertEquals("i1", monitor.reported[0].metadata["instanceId"])
        // After the failure the link is still marked as syncing.
        assertEquals(true, (store.currentState.newPostData.link as LocalizedItem.PlayVideoItem).isSyncing())
    }
}
