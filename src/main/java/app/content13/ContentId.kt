/*
 * Gives each kind of content its own id type over a shared string field, so ids of different kinds
 * never compare equal even when their strings match. Each of the eight subclasses hand-writes
 * equals, hashCode and toString in the same pattern: an identity check first, then an exact
 * subclass check, then a string comparison. Because the class is sealed, a when over ContentId can
 * list its subclasses exhaustively.
 */
package app.content13

sealed class ContentId {
    /**
     * Every subclass overrides this with its constructor value, and equality and hashing read only
     * it.
     */
    abstract val id: String

    class ArticleId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            // The subclasses are final, so this is-check means ArticleId("a") is unequal to
            // PostId("a"), even though both hold the same string.
            if (o !is ArticleId) return false
            val other: ArticleId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            // Hashes only the string, so ArticleId("a") and PostId("a") share a hash value, but
            // equals still tells them apart.
            return id.hashCode()
        }

        override fun toString(): String {
            // For id "a" this prints ArticleId(id=a); the other subclasses follow the same shape
            // with their own name.
            return "ArticleId(id=" + id + ")"
        }
    }

    class PostId(override val id: String): ContentId() {
        /**
         * FLAGS is a compile-time constant on the PostId type rather than on instances, so its
         * uses are inlined as 0.
         */
        companion object {
            /** No flag is set on a post id. */
            const val FLAGS = 0
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is PostId) return false
            val other: PostId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "PostId(id=" + id + ")"
        }
    }

    class PageId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is PageId) return false
            val other: PageId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "PageId(id=" + id + ")"
        }
    }

    class EventId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is EventId) return false
            val other: EventId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "EventId(id=" + id + ")"
        }
    }

    /**
     * VideoId and VideoPlaylistId are separate final classes, so a video and a playlist with the
     * same string stay distinct.
     */
    class VideoId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is VideoId) return false
            val other: VideoId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "VideoId(id=" + id + ")"
        }
    }

    class LearningId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is LearningId) return false
            val other: LearningId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "LearningId(id=" + id + ")"
        }
    }

    class VideoPlaylistId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is VideoPlaylistId) return false
            val other: VideoPlaylistId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "VideoPlaylistId(id=" + id + ")"
        }
    }

    class SpaceId(override val id: String): ContentId() {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is SpaceId) return false
            val other: SpaceId = o
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        /**
         * The string is inserted as it is, with no quoting or escaping, so an id containing ")"
         * makes the output ambiguous.
         */
        override fun toString(): String {
            return "SpaceId(id=" + id + ")"
        }
    }
}
