package com.calvinor.android.features.contentlegacy

import android.widget.EditText
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.get
import app.helpers.put
import com.calvinor.android.R
import com.calvinor.android.features.community.CommentEditorTest
import contract.CommentUris
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 29, a comment on a content (SaveContentCommentActivity.createIntent, as the content's details open the editor):
 * the activity adds SaveContentCommentFragment, whose CommentOwnerViewModel (from the component's view-model map) runs
 * the comment editor's store (CommentEditorTest); the text typed and published is saved on the back-end stand-in
 * with the content and its instance, kept in the app's content provider, and the editor closes once the comment is
 * published.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SaveContentCommentActivityTest : CommentEditorTest() {
    @Test
    fun aCommentTypedAndPublishedOnAContentIsSavedOnTheBackEndAndTheEditorCloses() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        backend.put("/v1/content/items/c1", "{\"id\":\"c1\",\"instance\":\"i1\"}")
        (context as InjectingApplication).injector = activityGraph { Screen() }

        val activity = Robolectric.buildActivity(
            SaveContentCommentActivity::class.java,
            SaveContentCommentActivity.createIntent(context, null, "c1", "i1", null, null),
        ).setup().get()
        activity.requireViewById<EditText>(R.id.save_comment_content).setText("Nice article")
        val publish = activity.requireViewById<android.view.View>(R.id.save_comment_publish)
        await({ publish.isEnabled }) { it }
        publish.performClick()

        await({ activity.isFinishing }) { it }
        val comment = kept.single()
        val stored = backend.get("/v1/comment/items/${comment.id}")
        assertTrue(stored, "\"Nice article\"" in stored && "\"c1\"" in stored)
        assertEquals("i1", comment.instanceId)
        val row = context.contentResolver.query(CommentUris.buildUri(comment.id), arrayOf("comment_content_id"), null, null, null)!!
        assertEquals("c1", row.use { it.moveToFirst(); it.getString(0) })
    }
}
