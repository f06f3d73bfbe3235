package com.calvinor.android.provider

import app.content.mapping.CommentDocumentMapper
import app.feed2.CommentAttachment
import contract.CommentDocumentUris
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

        val uri = resolver.insert(CommentDocumentUris.CONTENT_URI, CommentDocumentMapper.writeCommentDocument(attachment))!!
        val read = resolver.query(uri, null, null, null, null)!!.use { cursor ->
            cursor.moveToFirst()
            CommentDocumentMapper.readCommentDocument(cursor)
        }

        assertEquals(CommentDocumentUris.buildUri("comment-1", "document-1"), uri)
        assertEquals(attachment, read)
    }
}
