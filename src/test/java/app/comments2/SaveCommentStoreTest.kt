package app.comments2

import app.auth.OrganizationToken
import app.comment2.ResourceItem
import app.content.mapping.commentToContentValues
import app.feed2.LocalizedString
import app.helpers.get
import app.helpers.put
import app.time.Timestamp
import com.calvinor.android.features.community.CommentEditorTest
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import contract.CommentUris
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 23, the comment editor's store as the program builds it (its secondary constructor, with the
 * comment actions of CommentActionFactory): a comment opened for editing is read from the store into
 * the draft and saved as that comment by the program's own comment store, ContentStoreImpl, on the
 * back-end stand-in; the comment to edit is the stand-in's and its row is in the app's content
 * provider. A new comment written and published runs through the editor's screen in
 * SaveContentCommentActivityTest (job 29).
 */
@RunWith(RobolectricTestRunner::class)
class SaveCommentStoreTest : CommentEditorTest() {
    private val stored = ApiComment(
        _id = "k1", contentId = "c1", createdAt = Timestamp(1), instanceId = "i1", status = ApiStatus.LIVE,
        text = LocalizedString.builder().put("en", "Old text").build(), version = 3,
    )

    @Before
    fun signInWithContent() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        backend.put("/v1/content/items/c1", "{\"id\":\"c1\",\"instance\":\"i1\"}")
    }

    @Test
    fun aCommentOpenedForEditingIsLoadedIntoTheDraftAndPublishedAsThatComment() {
        context.contentResolver.insert(CommentUris.CONTENT_URI, stored.commentToContentValues())
        backend.put("/v1/comment/items/k1", "{\"id\":\"k1\",\"content\":\"c1\"}")
        val store = editorStore()
        store.dispatch(EditorAction.EditComment(null, ResourceItem.Content("c1"), 0, null, "k1", "i1", null))

        val draft = store.currentState.newCommentData
        assertEquals("Old text", draft.content?.getTranslation("en"))
        assertEquals(3, draft.version)

        store.dispatch(EditorAction.PublishComment)
        val published = backend.get("/v1/comment/items/k1")
        assertTrue(published, "\"version\":3" in published && "\"Old text\"" in published)
        assertEquals("k1", kept.single().id)
    }
}
