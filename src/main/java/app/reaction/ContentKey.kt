/*
 * Identifies the content item a reaction targets as one of six kinds, each exposing a string key
 * and an ignoreLocalValue flag.
 */
package app.reaction

import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.ContentId

sealed class ContentKey {
    companion object {
        /** No flag is set on a content key. */
        const val NONE = 0
    }

    /**
     * Fixed false for Article, Event and Post, fixed true for Comment and PlayVideo, and chosen by
     * the caller for Page.
     */
    abstract val ignoreLocalValue: Boolean
    /**
     * Article, Event, Page and Post take it from their id's id property; Comment and PlayVideo use
     * their raw string.
     */
    abstract val key: String

    data class Article(val id: ArticleRef) : ContentKey() {
        override val key: String = id.id
        override val ignoreLocalValue: Boolean = false
    }

    data class Event(val id: AttachmentId) : ContentKey() {
        override val key: String = id.id
        override val ignoreLocalValue: Boolean = false
    }

    data class Page(val id: ContentId.PageId, override val ignoreLocalValue: Boolean) : ContentKey() {
        override val key: String = id.id
    }

    data class Post(val id: ContentId.PostId) : ContentKey() {
        override val key: String = id.id
        override val ignoreLocalValue: Boolean = false
    }

    data class Comment(val id: String) : ContentKey() {
        override val key: String = id
        override val ignoreLocalValue: Boolean = true
    }

    data class PlayVideo(val id: String) : ContentKey() {
        override val key: String = id
        override val ignoreLocalValue: Boolean = true
    }
}
