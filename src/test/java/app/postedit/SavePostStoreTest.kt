package app.postedit

import android.text.SpannableString
import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.community.Community
import app.community4.CommunityFollowManager
import app.community4.ServerCommunities
import app.content8.AttachmentUploader
import app.customer.FeatureFlag
import app.data.ContentField
import app.documents3.LocalizedItem
import app.helpers.EnglishLanguages
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.instance2.Instance
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkProvider
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.player2.PlayVideoUseCase
import app.post.PostUseCaseFactory
import app.share.SharedData
import app.share.SharedDataType
import user.UserResult
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import com.calvinor.android.http.model.ApiLink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.junit.Assert.assertEquals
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
 * and, once picked, replaces the typed name; content shared into the app fills the post once, its link resolved.
 */
@RunWith(RobolectricTestRunner::class)
class SavePostStoreTest {
    private val owner = Owner(
        OwnerAccount(
            "a1", null, false, "ada@example.org", true, false,
            "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
        ),
        OwnerOrganization(
            "o1", null, null, "http://localhost", null, null, emptyList<FeatureFlag>(), false, null, null, null,
            "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, false),
    )
    private val owners = object : OwnerLocalDataSource by unused<OwnerLocalDataSource>() {
        override fun getOwner() = owner
        override fun observeOwner() = flowOf(owner)
    }
    private val communities = ServerCommunities().apply {
        stored["c1"] = Community(id = "c1", instanceId = "i1", isFollowing = true)
    }
    private val stored = MutableStateFlow(listOf(Instance("i1", "First", "first")))
    private val instances = object : ContentField by unused<ContentField>() {
        override fun observeInstance(instanceId: String) = stored.map { list -> list.find { it.id == instanceId } }
    }
    private val ada = UserSimple("u1", "o1", fullName = "Ada Lovelace", firstName = "Ada", lastName = "Lovelace")
    private val searches = mutableListOf<String>()
    private val directory = object : UserDirectory by unused<UserDirectory>() {
        override fun searchUsers(query: user.SearchUserQuery, organizationId: String, maxResults: Int, cursor: String?):
            UserResult {
            searches += query.keywords
            return UserResult.Success(listOf(ada), null)
        }
    }
    private val resolved = mutableListOf<String>()
    private val links = LinkProvider { url ->
        resolved += url
        ApiLink(title = "Example", url = url)
    }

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
            owners, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            UnconfinedDispatchers, now, unused(),
        ),
        app.events7.EventBus,
        unused(),
        EnglishLanguages,
        object : TimeProvider by unused<TimeProvider>() {
            override fun currentTimeMillis() = 0L
        },
        RuntimeEnvironment.getApplication().contentResolver,
        RecordingLogManager(),
        CoroutineScope(Dispatchers.Unconfined),
        { it.run() },
    )

    @Test
    fun theEditorFollowsTheCommunityItOpensForAndThatCommunitysInstance() {
        store.dispatch(PostEditAction.CreatePost("c1"))

        assertEquals("c1", store.currentState.community?.id)
        assertEquals(Instance("i1", "First", "first"), store.currentState.communityDetails)

        stored.value = listOf(Instance("i1", "Renamed", "first"))
        assertEquals("Renamed", store.currentState.communityDetails?.name)
    }

    @Test
    fun aMentionTypedAtTheCursorIsSearchedAndThePickedUserReplacesIt() {
        val typed = SpannableString("Hi @ad")
        store.dispatch(PostEditAction.SetContent(typed))
        store.dispatch(PostEditAction.ContentCursorPositionChange(true, typed, 6))

        assertEquals("ad", store.currentState.userQuery)
        assertEquals(listOf("ad"), searches)
        assertEquals(UserListState.Data(listOf(ada)), store.currentState.userListLoadingState)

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
        store.dispatch(PostEditAction.CreatePost("c1"))
        store.dispatch(
            PostEditAction.SetSharedData(SharedData(SharedDataType.TEXT, "Title", "Body", "https://example.org", null))
        )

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
}
