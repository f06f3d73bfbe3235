package com.calvinor.android.features.community

import android.widget.EditText
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.content13.ContentId
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.helpers.BackendApiClient
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.get
import app.helpers.postSync
import app.helpers.put
import app.post.vote.PostFlowProvider
import app.post2.PostRepository2
import com.calvinor.android.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 23, a comment on a post (SavePostCommentActivity.createIntent, as the post's navigation opens the editor): the
 * activity adds SavePostCommentFragment through CommentFragmentFactory, and its CommentOwnerViewModel runs the
 * comment editor's store as in job 29; before the comment is published the post is synced (the post branch of
 * PostCommentAction) from the back-end stand-in into the database by the program's PostSyncRepository, and the
 * text typed and published is saved on the back-end stand-in on the post (with the post's instance); the editor
 * closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class SavePostCommentActivityTest : CommentEditorTest() {
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), context, null))
    override val posts = postSync(BackendApiClient(backend), database)

    @Test
    fun aCommentTypedAndPublishedOnAPostIsSavedOnTheBackEndAndTheEditorCloses() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        backend.put("/v1/content/items/p1", "{\"id\":\"p1\",\"instance\":\"i1\"}")
        backend.put(
            "/v1/community/post/items/p1",
            """{"id":"p1","externalKey":"s1","publicationDate":"2026-12-18T08:00:00Z","instance":"i1",
              "authorDetails":{"id":"u1","fullName":"Ann Lee"},"parentContentDetails":{"id":"s1","title":{"en":"Runners"},
              "slug":{"en":"runners"},"renderingType":"community","instance":"i1"}}""",
        )
        (context as InjectingApplication).injector = activityGraph { Screen() }

        val activity = Robolectric.buildActivity(
            SavePostCommentActivity::class.java,
            SavePostCommentActivity.createIntent(context, "s1", 0, "p1", "i1", null),
        ).setup().get()
        activity.requireViewById<EditText>(R.id.save_comment_content).setText("Nice post")
        val publish = activity.requireViewById<android.view.View>(R.id.save_comment_publish)
        await({ publish.isEnabled }) { it }
        publish.performClick()

        await({ activity.isFinishing }) { it }
        val synced = runBlocking { PostFlowProvider(PostRepository2(database)).observePost(ContentId.PostId("p1")).first() }
        assertEquals(ContentId.PostId("p1"), synced?.id)
        val stored = backend.get("/v1/comment/items/${kept.single().id}")
        assertTrue(stored, "\"Nice post\"" in stored && "\"p1\"" in stored)
    }
}
