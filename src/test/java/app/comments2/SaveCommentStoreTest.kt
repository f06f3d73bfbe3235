package app.comments2

import android.database.MatrixCursor
import android.text.SpannableString
import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.comment.store.LocalDataStore
import app.comment2.CommentActionFactory
import app.comment2.CommentStore
import app.comment2.ResourceItem
import app.customer.FeatureFlag
import app.documents3.DocumentSource2
import app.content.mapping.commentToContentValues
import app.feed2.CommentsPageResult
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.time.Timestamp
import app.userdirectory.UserDirectory
import app.userdirectory.UserDirectoryRepository
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import comment.Comment
import comment.CommentQuery
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.DatabaseTaskHandler

/**
 * Job 23, the comment editor's store as the program builds it (its secondary constructor, with the
 * comment actions of CommentActionFactory): a comment written for a content is published with the
 * content, its instance and its text, the saved comment is kept, and the editor is told that it is
 * published; a comment opened for editing is read from the store into the draft and saved as that
 * comment. The comment store's save is the test's own (its back-end answer needs no server here).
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
    private val sent = mutableListOf<CommentQuery>()
    private val stored = ApiComment(
        _id = "k1", contentId = "c1", createdAt = Timestamp(1), instanceId = "i1", status = ApiStatus.LIVE,
        text = LocalizedString.builder().put("en", "Old text").build(), version = 3,
    )
    private val comments = object : LocalDataStore by unused<LocalDataStore>() {
        // The stored comment's row, as the program writes it.
        override fun queryWithArgs(query: String, args: Array<String>) = MatrixCursor(args).apply {
            val row = stored.commentToContentValues()
            if (query == stored.id) addRow(args.map { row.get(it) })
        }

        override fun observeQuery(query: CommentQuery, source: DocumentSource2?): CommentsPageResult {
            sent += query
            return CommentsPageResult.Success(
                ApiComment(
                    _id = "k1", contentId = query.contentId, createdAt = Timestamp(0), instanceId = query.contentInstanceId,
                    status = ApiStatus.LIVE, text = query.text,
                )
            )
        }
    }
    private val saved = mutableListOf<Comment>()
    private val commentStore = object : CommentStore by unused<CommentStore>() {
        override fun save(value: Comment) {
            saved += value
        }
    }
    private val now = DatabaseTaskHandler { it.run() }
    private val store = SaveCommentStore(
        CommentActionFactory(
            context, owners, MarkdownRenderer(context, null, unused()), unused(), unused(), unused(), unused(),
            comments, commentStore, unused(), unused(), EnglishLanguages, unused(), now, now, unused(),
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
    fun aCommentWrittenForAContentIsPublishedAndSaved() {
        store.dispatch(EditorAction.CreateComment(null, ResourceItem.Content("c1"), 0, null, null, "i1", null))
        store.dispatch(EditorAction.SetContent(SpannableString("Nice article")))
        store.dispatch(EditorAction.FocusEditor)

        val query = sent.single()
        assertEquals("c1", query.contentId)
        assertEquals("i1", query.contentInstanceId)
        assertEquals("Nice article", query.text?.getTranslation("en"))
        assertEquals(listOf("k1"), saved.map { it.id })
        assertEquals(CommentVoteState.Pending, store.currentState.publishState)
    }

    @Test
    fun aCommentOpenedForEditingIsLoadedIntoTheDraftAndPublishedAsThatComment() {
        store.dispatch(EditorAction.EditComment(null, ResourceItem.Content("c1"), 0, null, "k1", "i1", null))

        val draft = store.currentState.newCommentData
        assertEquals("Old text", draft.content?.getTranslation("en"))
        assertEquals(3, draft.version)

        store.dispatch(EditorAction.FocusEditor)
        assertEquals(listOf("k1" to 3), sent.map { it.id to it.version })
    }
}
