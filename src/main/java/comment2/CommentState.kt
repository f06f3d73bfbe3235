/*
 * Models the two states the comment area can be in as a sealed hierarchy: loading with optional
 * text, or empty with a title and an optional icon. Because the hierarchy is sealed, a when over
 * it needs no else branch. Each subclass defines value equality over its constructor fields, so
 * two states with equal fields compare and hash alike.
 */
package comment2

import app.text.ResourceOrString

sealed class CommentState {
    class LoadingState(private val text: ResourceOrString?) : CommentState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadingState) return false
            return text == other.text
        }

        override fun hashCode(): Int {
            // A null text hashes to 0.
            return text?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Loading(text=$text)"
        }
    }

    class EmptyState(
        val title: ResourceOrString,
        val iconResId: Int?,
    ) : CommentState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EmptyState) return false

            if (title != other.title) return false
            if (iconResId != other.iconResId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (iconResId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Empty(title=$title, iconResId=$iconResId)"
        }

    }
}
