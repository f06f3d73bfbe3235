package app.comments2

import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.comment2.CommentActionFactory
import app.comment2.CommentStore
import app.comment2.ResourceItem
import app.content11.ContentStoreImpl
import app.content8.AttachmentUploader
import app.content8.ImageOrientationFixer
import app.content8.LocalDocumentMapper
import app.customer.FeatureFlag
import app.content.mapping.commentToContentValues
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.get
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.links.SystemTimeProvider
import app.markdown.MarkdownRenderer
import app.sync2.DefaultRefreshResolver
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.time.Timestamp
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import comment.Comment
import contract.CommentUris
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Job 23, the comment editor's store as the program builds it (its secondary constructor, with the
 * comment actions of CommentActionFactory): a comment opened for editing is read from the store into
 * the draft and saved as that comment by the program's own comment store, ContentStoreImpl, on the
 * back-end stand-in; the comment to edit is the stand-in's and its row is in the app's content
 * provider. A new comment written and published runs through the editor's screen in
 * SaveContentCommentActivityTest (job 29).
 */
@RunWith(RobolectricTestRunner::class)
class SaveCommentStoreTest {
    private val context = RuntimeEnvironment.getApplication()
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
    }
    private val stored = ApiComment(
        _id = "k1", contentId = "c1", createdAt = Timestamp(1), instanceId = "i1", status = ApiStatus.LIVE,
        text = LocalizedString.builder().put("en", "Old text").build(), version = 3,
    )
    private val saved = mutableListOf<Comment>()
    private val commentStore = object : CommentStore by unused<CommentStore>() {
        override fun save(value: Comment) {
            saved += value
        }
    }
    private val now = DatabaseTaskHandler { it.run() }
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context)
    private val clock = SystemTimeProvider()
    private val contentStore = ContentStoreImpl(
        owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
        AttachmentUploader(context, unused()), LocalDocumentMapper(context.contentResolver, unused()),
            ImageOrientationFixer(context, context.contentResolver, unused(), unused(), unused()), unused(), EnglishLanguages, unused(), {},
        clock, unused(), unused(),
    )

    @Before
    fun signInWithContent() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        backend.put("/v1/content/items/c1", "{\"id\":\"c1\",\"instance\":\"i1\"}")
    }

    @After
    fun stopBackend() = backend.stop()

    private fun editor() = SaveCommentStore(
        CommentActionFactory(
            context, owners, MarkdownRenderer(context, null, unused()), unused(), unused(), unused(), unused(),
            contentStore, commentStore, unused(), unused(), EnglishLanguages, unused(), now, now, unused(),
        ),
        FileUploadRepositoryImpl(unused(), unused(), unused(), now),
        MediaUploadScheduler(unused(), now),
        LinkResolveScheduler(unused(), unused(), unused(), now),
        UserDirectoryRepository(
            OwnerUseCase(UnconfinedDispatchers, owners, unused(), unused(), unused()),
            unused(), unused(), unused<UserDirectory>(), owners, now, now,
        ),
        EnglishLanguages,
        { it.run() },
    )

    @Test
    fun aCommentOpenedForEditingIsLoadedIntoTheDraftAndPublishedAsThatComment() {
        context.contentResolver.insert(CommentUris.CONTENT_URI, stored.commentToContentValues())
        backend.put("/v1/comment/items/k1", "{\"id\":\"k1\",\"content\":\"c1\"}")
        val store = editor()
        store.dispatch(EditorAction.EditComment(null, ResourceItem.Content("c1"), 0, null, "k1", "i1", null))

        val draft = store.currentState.newCommentData
        assertEquals("Old text", draft.content?.getTranslation("en"))
        assertEquals(3, draft.version)

        store.dispatch(EditorAction.FocusEditor)
        val published = backend.get("/v1/comment/items/k1")
        assertTrue(published, "\"version\":3" in published && "\"Old text\"" in published)
        assertEquals("k1", saved.single().id)
    }
}
