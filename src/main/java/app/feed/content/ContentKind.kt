/*
 * Sorts feed items into kinds, each giving a label resource and a badge icon resource from
 * ButtonStyle. The label comes from each subtype's own override, and the Content and ContentFormat
 * groups share one label across all their members. The icon is instead chosen in one place, by
 * matching on the instance.
 */
package app.feed.content

import app.resources.ButtonStyle

sealed class ContentKind {
    abstract val labelResId: Int

    /** The badge icon that a context header (ResourceItemContextHeader) shows for the kind. */
    val iconResId: Int
        get() = when (this) {
            // Content and ContentFormat objects with the same name get the same icon. Page, Post,
            // Idea, Question, Attendee, Community and Unknown all fall to the else branch, so
            // ContentFormat.Question, for example, gets POST.
            Content.Article, ContentFormat.Article -> ButtonStyle.ARTICLE
            Content.Event, ContentFormat.Event -> ButtonStyle.EVENT
            LearningKind.Learning -> ButtonStyle.TRAINING
            else -> ButtonStyle.POST
        }

    sealed class Content: ContentKind(){
        override val labelResId: Int
            get() = ButtonStyle.contentLabel
        data class Page(val contentType: String?): Content()
        data object Article : Content()
        data object Event: Content()
        data object Post: Content()
    }

    data object Attendee : ContentKind() {
        override val labelResId: Int
            get() = ButtonStyle.attendeeLabel
    }

    sealed class LearningKind : ContentKind() {
        data object Learning : LearningKind() {
            override val labelResId: Int
                get() = ButtonStyle.learningLabel
        }
    }

    sealed class CommunityKind : ContentKind() {
        data object Community : CommunityKind() {
            override val labelResId: Int
                get() = ButtonStyle.communityLabel
        }
    }

    /** A new item in a space, whose activity names no kind of its own (the feed's context line). */
    data object Unknown : ContentKind() {
        override val labelResId: Int
            get() = ButtonStyle.contentLabel
    }

    sealed class ContentFormat : ContentKind() {
        override val labelResId: Int
            get() = ButtonStyle.contentFormatLabel
        /**
         * Unlike Content.Page, the type string is private here, but it still counts in the
         * generated equals and hashCode.
         */
        data class Page(private val contentType: String?) : ContentFormat()
        data object Article : ContentFormat()
        data object Event : ContentFormat()
        data object Idea : ContentFormat()
        data object Post : ContentFormat()
        data object Question : ContentFormat()
    }
}
