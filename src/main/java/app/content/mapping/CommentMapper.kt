/*
 * Converts between database cursor rows and ApiComment objects in both directions, using column
 * names prefixed with comment_. cursorToComment builds a comment from the cursor's current row and
 * resolves the author only when an author id is stored. commentToContentValues flattens a comment
 * back into ContentValues for the same columns. A field survives a write-then-read round trip only
 * if both functions use the same column name for it.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.CursorReader
import app.db.readApiLinks
import app.db.readBooleanOrNull
import app.db.readInt
import app.db.readMentionDetails
import app.db.readStatus
import app.db.readStringList
import app.db.readTimestamp
import app.db.putApiLinks
import app.db.putBoolean
import app.db.putLong
import app.db.putMentionDetails
import app.db.putPayload
import app.db.putStatus
import app.db.putStringList
import com.calvinor.android.http.model.ApiComment

/**
 * Reads only the row the cursor is already on and never moves the cursor. The requireNotNull calls
 * on content id, creation timestamp and id throw IllegalArgumentException when any of those
 * columns is null, so every stored comment row must carry them.
 */
fun Cursor.cursorToComment(): ApiComment {
    val authorId = CursorReader.getString(this, "comment_author_id")

    // A null, empty or whitespace-only author id gives a null author without reading any author
    // columns.
    val authorResolved = if (!authorId.isNullOrBlank()) {
        readCommentAuthor()
    } else {
        null
    }

    return ApiComment(
        canEdit = readBooleanOrNull("comment_can_edit"),
        canHide = readBooleanOrNull("comment_can_hide"),
        contentId = requireNotNull(CursorReader.getString(this, "comment_content_id")),
        createdAt = requireNotNull(readTimestamp("comment_created_at")),
        _id = requireNotNull(CursorReader.getString(this, "comment_id")),
        instanceId = CursorReader.getString(this, "comment_instance_id"),
        isLiked = readBooleanOrNull("comment_is_liked"),
        likesCount = readInt("comment_likes_count"),
        links = readApiLinks("comment_links"),
        mentions = readStringList("comment_mentions"),
        mentionsDetails = readMentionDetails("comment_mentions_details"),
        _markedAsRelevant = readInt("comment_marked_as_relevant"),
        parentId = CursorReader.getString(this, "comment_parent_id"),
        repliesCount = readInt("comment_replies_count"),
        status = readStatus("comment_status"),
        text = CursorReader.getLocalizedString(this, "comment_text"),
        updatedAt = readTimestamp("comment_updated_at"),
        version = readInt("comment_version"),
        author = authorResolved
    )
}

/**
 * The author is stored only by its id, taken from author?.id, so a comment without an author
 * writes a null author id, and reading that row back yields a null author.
 */
fun ApiComment.commentToContentValues(): ContentValues = ContentValues().apply {
    put("comment_id", id)
    put("comment_author_id", author?.id)
    putBoolean("comment_can_edit", canEdit)
    putBoolean("comment_can_hide", canHide)
    put("comment_content_id", contentId)
    putLong("comment_created_at", createdAt)
    put("comment_instance_id", instanceId)
    putBoolean("comment_is_liked", isLiked)
    put("comment_likes_count", likesCount)
    putApiLinks("comment_links", links)
    putStringList("comment_mentions", mentions)
    putMentionDetails("comment_mentions_details", mentionsDetails)
    put("comment_marked_as_relevant", markedAsRelevant)
    put("comment_parent_id", parentId)
    put("comment_replies_count", repliesCount)
    putStatus("comment_status", status)
    putPayload("comment_text", text)
    putLong("comment_updated_at", updatedAt)
    put("comment_version", version)
}
