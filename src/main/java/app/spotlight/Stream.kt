/*
 * Holds one stream's id, title, ordering priority, visible-contents limit, pages, display mode and
 * creation time as read-only properties. Hand-written equals, hashCode and toString each cover all
 * seven of them, so two streams built from equal values behave as the same value.
 */
package app.spotlight

import app.content13.ContentItem
import app.error.OptionalLocalizedString
import app.time.Timestamp

class Stream(
    val id: StreamId,
    val title: OptionalLocalizedString,
    val displayOrderPriority: Int,
    val visibleContentsLimit: Int,
    val contents: List<ContentItem.Page>,
    val viewMode: DisplayMode,
    val creationDate: Timestamp,
) {
    /**
     * Compares the seven properties in declaration order and returns false at the first mismatch;
     * contents is a List, so it matches only when both hold equal pages in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stream) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (displayOrderPriority != other.displayOrderPriority) return false
        if (visibleContentsLimit != other.visibleContentsLimit) return false
        if (contents != other.contents) return false
        if (viewMode != other.viewMode) return false
        if (creationDate != other.creationDate) return false

        return true
    }

    /**
     * Folds the same seven properties with the 31 multiplier, so streams that equals accepts
     * always hash alike; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + displayOrderPriority.hashCode()
        result = 31 * result + visibleContentsLimit.hashCode()
        result = 31 * result + contents.hashCode()
        result = 31 * result + viewMode.hashCode()
        result = 31 * result + creationDate.hashCode()
        return result
    }

    override fun toString(): String = "Stream(id=$id, title=$title, displayOrderPriority=$displayOrderPriority, visibleContentsLimit=$visibleContentsLimit, contents=$contents, viewMode=$viewMode, creationDate=$creationDate)"
}
