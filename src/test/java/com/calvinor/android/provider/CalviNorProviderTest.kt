/*
 * Works through the application's content resolver, so the provider registered in the manifest
 * handles each insert and query on Robolectric's database. The first test writes a comment
 * attachment with the project's mapper and reads it back by the URI the insert returns. The second
 * inserts a user and then a comment that refers to that user only by id, and reads the comment
 * back with its author's name and picture.
 */
package com.calvinor.android.provider

import android.content.ContentValues
import app.content.mapping.CommentDocumentMapper
import app.content.mapping.cursorToComment
import app.content.mapping.toContentValues
import app.feed2.CommentAttachment
import com.calvinor.android.http.model.ApiUser
import contract.CommentDocumentUris
import contract.CommentUris
import contract.UserUris
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 70, the local data store: the provider as the manifest declares it, over the database that
 * DatabaseHelper creates: a row that the project's mapper writes through the provider's collection
 * URI is read back through the row URI that the insert answers.
 */
@RunWith(RobolectricTestRunner::class)
class CalviNorProviderTest {

    @Test
    fun aCommentAttachmentInsertedThroughTheProviderIsReadBackByItsUri() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val attachment = CommentAttachment("comment-1", "document-1", 2, CommentAttachment.AttachmentType.IMAGE)

        // insert returns the new row's URI, built from the comment and document ids as asserted
        // below.
        val uri = resolver.insert(CommentDocumentUris.CONTENT_URI, CommentDocumentMapper.writeCommentDocument(attachment))!!
        val read = resolver.query(uri, null, null, null, null)!!.use { cursor ->
            cursor.moveToFirst()
            CommentDocumentMapper.readCommentDocument(cursor)
        }

        assertEquals(CommentDocumentUris.buildUri("comment-1", "document-1"), uri)
        assertEquals(attachment, read)
    }

    @Test
    fun aCommentsAuthorIsReadBackWithTheirPicture() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val ada = ApiUser(_id = "u1", fullName = "Ada Lovelace", thumbnailPhotoUrl = "https://example.org/ada.png")
        // The author is inserted first under id u1, and the comment's author column below refers
        // to that id.
        resolver.insert(UserUris.CONTENT_URI, ada.toContentValues(false, true))
        // Raw column values, so only these four columns of the comment row are set.
        resolver.insert(CommentUris.CONTENT_URI, ContentValues().apply {
            put("comment_id", "c1")
            put("comment_author_id", "u1")
            put("comment_content_id", "a1")
            put("comment_created_at", 1_700_000_000_000L)
        })

        // The comment row stores only the author's id, so the name and picture asserted below have
        // to come from the user row inserted above.
        val comment = resolver.query(CommentUris.buildUri("c1"), null, null, null, null)!!.use { cursor ->
            cursor.moveToFirst()
            cursor.cursorToComment()
        }

        assertEquals("Ada Lovelace", comment.author?.fullName)
        assertEquals("https://example.org/ada.png", comment.author?.thumbnailPhotoUrl)
    }
}
