/*
 * Models each kind of in-app notification as a subclass of one sealed type, holding the fields all
 * kinds share plus the article, content, event, learning, post, comment or shareable item it
 * concerns. Each subclass turns its LocalizedString fields into plain strings through a
 * LanguageProvider the caller passes in. The comment and post-body getters go further: they
 * resolve the text, drop blank text, strip mention markup, then render markdown to HTML with the
 * supplied MarkdownRenderer. Each subclass also settles on one effectivePushNotificationType when
 * it is built, preferring the push type and falling back to the API type, and converting into a
 * third enum where the push and API enums differ. Instances share no state, and no call order is
 * needed once the object is built.
 */
package com.calvinor.android.features.notification.model

import app.customer.ItemStatus
import app.customer.User2
import app.feed2.LocalizedString
import app.feed2.MentionUtils
import app.helpers.LanguageProvider
import app.locale.nullIfBlank
import app.markdown.MarkdownRenderer
import app.time.Timestamp

/**
 * Being sealed, its subclasses all sit in this file, so a when expression over a
 * NotificationPayload with no else branch must name all eleven kinds, and it stops compiling when
 * a twelfth is added.
 */
sealed class NotificationPayload {
    /**
     * id, updateDate and isRead are the members readable at this level; each subclass takes them
     * as constructor properties marked override.
     */
    abstract val id: String
    /**
     * updateDate is shared, but creationDate is declared separately in each subclass, so it cannot
     * be read through the base type.
     */
    abstract val updateDate: Timestamp
    abstract val isRead: Boolean

    /**
     * An article notification tied to a community. organizationId is private, yet as a constructor
     * property of a data class it still takes part in equals, hashCode, copy and toString.
     */
    data class ArticleNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val community: NotificationCommunity,
        val article: NotificationArticle,
        val sender: User2,
        val apiNotificationType: ArticleNewNotificationType,
        val pushNotificationType: ArticleNewNotificationType?,
    ) : NotificationPayload() {

        /**
         * Reads the article's excerpt, not its title, as the title; getLocalizedArticleSummary in
         * ArticleCommentNotification reads the title. Null when the excerpt is absent or resolves to null.
         */
        fun getLocalizedArticleTitle(languageProvider: LanguageProvider): String? {
            return article.excerpt?.resolve(languageProvider)
        }

        /**
         * Resolves the community's title; null when the community has no title or resolution
         * yields null.
         */
        fun getLocalizedCommunityTitle(languageProvider: LanguageProvider): String? {
            return community.title?.resolve(languageProvider)
        }

        // The push type when one is given, otherwise the API type.
        val effectivePushNotificationType: ArticleNewNotificationType =
            pushNotificationType ?: apiNotificationType
    }

    /**
     * A comment on an article. Its push and API types are different enums, so
     * effectivePushNotificationType converts both into ArticleCommentLegacyNotificationType
     * instead of using the elvis fallback.
     */
    data class ArticleCommentNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val community: NotificationCommunity,
        val comment: NotificationComment,
        val article: NotificationArticle,
        val sender: User2,
        val apiNotificationType: ArticleCommentNotificationType,
        val pushNotificationType: ArticleCommentAltNotificationType?,
    ) : NotificationPayload() {

        /**
         * Same excerpt-as-title rule as ArticleNotification.getLocalizedArticleTitle.
         */
        fun getLocalizedArticleTitle(languageProvider: LanguageProvider): String? {
            return article.excerpt?.resolve(languageProvider)
        }

        /**
         * Reads article.title, the field getLocalizedArticleTitle skips, so the two getters
         * together expose both the excerpt and the title.
         */
        fun getLocalizedArticleSummary(languageProvider: LanguageProvider): String? {
            return article.title?.resolve(languageProvider)
        }

        /**
         * Resolves the comment text, turns blank text into null with nullIfBlank, strips mention
         * markup, then renders the rest as markdown HTML. The renderer is called only when a
         * non-blank string survives, so an absent, unresolved or blank comment returns null
         * without touching MarkdownRenderer.
         */
        fun getLocalizedCommentHtml(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
            return comment.text
                ?.resolve(languageProvider)
                ?.nullIfBlank()
                ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
        }

        /**
         * Set once when the object is built. Because it is declared in the body, it is left out of
         * equals, hashCode, toString and componentN, and copy() recomputes it from the new push
         * and API types.
         */
        val effectivePushNotificationType: ArticleCommentLegacyNotificationType =
            when (pushNotificationType) {
                // A non-null push type decides the result alone and the API type is not read; e.g.
                // push ARTICLE_COMMENT_REPLY with API ARTICLE_COMMENT_NEW gives
                // ARTICLE_COMMENT_REPLY.
                ArticleCommentAltNotificationType.ARTICLE_COMMENT_NEW -> ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_NEW
                ArticleCommentAltNotificationType.ARTICLE_COMMENT_MENTION -> ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_MENTION
                ArticleCommentAltNotificationType.ARTICLE_COMMENT_REPLY -> ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_REPLY
                ArticleCommentAltNotificationType.MY_ARTICLE_COMMENT_NEW -> ArticleCommentLegacyNotificationType.MY_ARTICLE_COMMENT_NEW
                // Only when no push type is given does the API type pick the result, name for
                // name. Neither when has an else branch, so adding a constant to either source
                // enum fails compilation here until it is mapped.
                null -> when (apiNotificationType) {
                    ArticleCommentNotificationType.ARTICLE_COMMENT_NEW -> ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_NEW
                    ArticleCommentNotificationType.ARTICLE_COMMENT_MENTION -> ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_MENTION
                    ArticleCommentNotificationType.ARTICLE_COMMENT_REPLY -> ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_REPLY
                    ArticleCommentNotificationType.MY_ARTICLE_COMMENT_NEW -> ArticleCommentLegacyNotificationType.MY_ARTICLE_COMMENT_NEW
                }
            }
    }

    /**
     * A notification about a content item. It has no community, and its push and API types share
     * ContentNotificationType, so the effective type is a plain fallback.
     */
    data class ContentNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val content: NotificationContent,
        val sender: User2,
        val apiNotificationType: ContentNotificationType,
        val pushNotificationType: ContentNotificationType?,
    ) : NotificationPayload() {

        /**
         * Returns content.excerpt, while getLocalizedContentSummary reads content.title, the same
         * excerpt-as-title pairing the article getters use.
         */
        fun getLocalizedContentTitle(languageProvider: LanguageProvider): String? {
            return content.excerpt?.resolve(languageProvider)
        }

        /**
         * Reads content.title, the field the title getter skips.
         */
        fun getLocalizedContentSummary(languageProvider: LanguageProvider): String? {
            return content.title?.resolve(languageProvider)
        }

        /**
         * With pushNotificationType null, the API type is returned unchanged; nothing else is
         * compared.
         */
        val effectivePushNotificationType: ContentNotificationType =
            pushNotificationType ?: apiNotificationType
    }

    /**
     * A comment on a content item. The push type comes from a narrower enum than the API type, and
     * both are widened into ContentCommentFullNotificationType.
     */
    data class ContentCommentNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val comment: NotificationComment,
        val content: NotificationContent,
        val sender: User2,
        val apiNotificationType: ContentCommentNotificationType,
        val pushNotificationType: ContentCommentLimitedNotificationType?,
    ) : NotificationPayload() {

        /**
         * Same pipeline as ArticleCommentNotification.getLocalizedCommentHtml: blank text yields null and
         * mention markup is removed before rendering.
         */
        fun getLocalizedCommentHtml(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
            return comment.text
                ?.resolve(languageProvider)
                ?.nullIfBlank()
                ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
        }

        /**
         * Same excerpt-as-title pairing as in ContentNotification.
         */
        fun getLocalizedContentTitle(languageProvider: LanguageProvider): String? {
            return content.excerpt?.resolve(languageProvider)
        }

        fun getLocalizedContentSummary(languageProvider: LanguageProvider): String? {
            return content.title?.resolve(languageProvider)
        }

        /**
         * Each push constant maps to the same-named full constant. The push branch lists eight
         * kinds and no like or reaction kinds, so CONTENT_MY_COMMENT_LIKE,
         * CONTENT_MY_COMMENT_REPLY_LIKE, CONTENT_MY_COMMENT_REACTION and
         * CONTENT_MY_COMMENT_REPLY_REACTION can result only from the API branch, when
         * pushNotificationType is null.
         */
        val effectivePushNotificationType: ContentCommentFullNotificationType =
            when (pushNotificationType) {
                ContentCommentLimitedNotificationType.CONTENT_COMMENT_NEW -> ContentCommentFullNotificationType.CONTENT_COMMENT_NEW
                ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPLY -> ContentCommentFullNotificationType.CONTENT_COMMENT_REPLY
                ContentCommentLimitedNotificationType.CONTENT_COMMENT_MENTION -> ContentCommentFullNotificationType.CONTENT_COMMENT_MENTION
                ContentCommentLimitedNotificationType.MY_CONTENT_COMMENT_NEW -> ContentCommentFullNotificationType.MY_CONTENT_COMMENT_NEW
                ContentCommentLimitedNotificationType.CONTENT_MY_COMMENT_REPLY -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY
                ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPORTED -> ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED
                ContentCommentLimitedNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED -> ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED
                ContentCommentLimitedNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED
                // Example: push null with API CONTENT_MY_COMMENT_REACTION gives
                // CONTENT_MY_COMMENT_REACTION, but push CONTENT_COMMENT_REPLY with that same API
                // type gives CONTENT_COMMENT_REPLY, since the API type is not consulted.
                null -> when (apiNotificationType) {
                    ContentCommentNotificationType.CONTENT_COMMENT_NEW -> ContentCommentFullNotificationType.CONTENT_COMMENT_NEW
                    ContentCommentNotificationType.CONTENT_COMMENT_REPLY -> ContentCommentFullNotificationType.CONTENT_COMMENT_REPLY
                    ContentCommentNotificationType.CONTENT_COMMENT_MENTION -> ContentCommentFullNotificationType.CONTENT_COMMENT_MENTION
                    ContentCommentNotificationType.MY_CONTENT_COMMENT_NEW -> ContentCommentFullNotificationType.MY_CONTENT_COMMENT_NEW
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_LIKE -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_LIKE
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE
                    ContentCommentNotificationType.CONTENT_COMMENT_REPORTED -> ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED
                    ContentCommentNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED -> ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REACTION -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REACTION
                    ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION -> ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION
                }
            }
    }

    /**
     * An event notification tied to a community. getLocalizedEventTitle reads event.excerpt, and
     * unlike EventCommentNotification this kind has no getter for event.title.
     */
    data class EventNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val community: NotificationCommunity,
        val event: NotificationEvent,
        val sender: User2,
        val apiNotificationType: EventNewNotificationType,
        val pushNotificationType: EventNewNotificationType?,
    ) : NotificationPayload() {

        fun getLocalizedEventTitle(languageProvider: LanguageProvider): String? {
            return event.excerpt?.resolve(languageProvider)
        }

        fun getLocalizedCommunityTitle(languageProvider: LanguageProvider): String? {
            return community.title?.resolve(languageProvider)
        }

        /**
         * Same fallback as the article and content kinds: the push type wins whenever it is
         * non-null.
         */
        val effectivePushNotificationType: EventNewNotificationType =
            pushNotificationType ?: apiNotificationType
    }

    /**
     * A comment on an event. Push values come from EventCommentAlertType and API values from
     * EventCommentNotificationType, and both are converted into EventCommentMentionType.
     */
    data class EventCommentNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val community: NotificationCommunity,
        val comment: NotificationComment,
        val event: NotificationEvent,
        val sender: User2,
        val apiNotificationType: EventCommentNotificationType,
        val pushNotificationType: EventCommentAlertType?,
    ) : NotificationPayload() {

        /**
         * Same resolve, blank check, mention strip and markdown pipeline as the article and
         * content comment getters; a missing comment.text returns null before resolve is called.
         */
        fun getLocalizedCommentHtml(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
            return comment.text
                ?.resolve(languageProvider)
                ?.nullIfBlank()
                ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
        }

        /**
         * Excerpt here, title in getLocalizedEventSummary below.
         */
        fun getLocalizedEventTitle(languageProvider: LanguageProvider): String? {
            return event.excerpt?.resolve(languageProvider)
        }

        fun getLocalizedEventSummary(languageProvider: LanguageProvider): String? {
            return event.title?.resolve(languageProvider)
        }

        /**
         * Four constants on each side, mapped name for name; e.g. push null with API
         * MY_EVENT_COMMENT_NEW gives MY_EVENT_COMMENT_NEW. When a push type is set, the API type
         * is ignored even if the two disagree.
         */
        val effectivePushNotificationType: EventCommentMentionType =
            when (pushNotificationType) {
                EventCommentAlertType.EVENT_COMMENT_NEW -> EventCommentMentionType.EVENT_COMMENT_NEW
                EventCommentAlertType.EVENT_COMMENT_MENTION -> EventCommentMentionType.EVENT_COMMENT_MENTION
                EventCommentAlertType.EVENT_COMMENT_REPLY -> EventCommentMentionType.EVENT_COMMENT_REPLY
                EventCommentAlertType.MY_EVENT_COMMENT_NEW -> EventCommentMentionType.MY_EVENT_COMMENT_NEW
                null -> when (apiNotificationType) {
                    EventCommentNotificationType.EVENT_COMMENT_NEW -> EventCommentMentionType.EVENT_COMMENT_NEW
                    EventCommentNotificationType.EVENT_COMMENT_MENTION -> EventCommentMentionType.EVENT_COMMENT_MENTION
                    EventCommentNotificationType.EVENT_COMMENT_REPLY -> EventCommentMentionType.EVENT_COMMENT_REPLY
                    EventCommentNotificationType.MY_EVENT_COMMENT_NEW -> EventCommentMentionType.MY_EVENT_COMMENT_NEW
                }
            }
    }

    /**
     * A response to an event registration. It has no community and no comment, carries
     * additionalContext as passed in, and exposes only the event title as text.
     */
    data class EventRegistrationResponseNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val event: NotificationEvent,
        val sender: User2,
        val additionalContext: NotificationAdditionalContext,
        val apiNotificationType: EventRegistrationResponseType,
        val pushNotificationType: EventRegistrationResponseType?,
    ) : NotificationPayload() {

        /**
         * Reads event.title; this kind has no excerpt getter.
         */
        fun getLocalizedEventSummary(languageProvider: LanguageProvider): String? {
            return event.title?.resolve(languageProvider)
        }

        /**
         * A plain fallback, as push and API share EventRegistrationResponseType.
         */
        val effectivePushNotificationType: EventRegistrationResponseType =
            pushNotificationType ?: apiNotificationType
    }

    /**
     * A learning notification with no community. It derives isPositive from
     * effectivePushNotificationType, and since body properties initialize top to bottom,
     * isPositive must stay declared after that property.
     */
    data class LearningNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val learning: NotificationLearning,
        val sender: User2,
        val apiNotificationType: LearningNotificationType,
        val pushNotificationType: LearningNotificationType?,
    ) : NotificationPayload() {

        /**
         * Resolves learning.title; null when the title is absent or resolves to null.
         */
        fun getLocalizedLearningText(languageProvider: LanguageProvider): String? {
            return learning.title?.resolve(languageProvider)
        }

        val effectivePushNotificationType: LearningNotificationType =
            pushNotificationType ?: apiNotificationType

        // Congratulation, reminder and duel types are true; course schedule types are false.
        val isPositive: Boolean =
            when (effectivePushNotificationType) {
                // Decided by the effective type, so a push type overrides the API type: push
                // LEARNING_COURSE_BEGINNING with API LEARNING_PATH_CONGRATS gives false. There is
                // no else branch, so a new LearningNotificationType constant must be given a value
                // here before the code compiles.
                LearningNotificationType.LEARNING_PATH_CONGRATS -> true
                LearningNotificationType.TRAINING_COURSE_CONGRATS -> true
                LearningNotificationType.LEARNING_PATH_REMINDER -> true
                LearningNotificationType.TRAINING_COURSE_REMINDER -> true
                LearningNotificationType.LEARNING_DUEL -> true
                LearningNotificationType.LEARNING_COURSE_ENDING_TODAY -> false
                LearningNotificationType.LEARNING_COURSE_BEGINNING -> false
                LearningNotificationType.LEARNING_COURSE_ENDING_SOON -> false
            }
    }

    /**
     * A post in a community. The post body comes from post.excerpt rendered as HTML, and the post
     * title serves as the summary.
     */
    data class PostNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val community: NotificationCommunity,
        val post: NotificationPost,
        val sender: User2,
        val apiNotificationType: PostNotificationType,
        val pushNotificationType: PostNotificationType?,
    ) : NotificationPayload() {

        fun getLocalizedCommunityTitle(languageProvider: LanguageProvider): String? {
            return community.title?.resolve(languageProvider)
        }

        /**
         * Treats post.excerpt as markdown: it is resolved, blank text becomes null, mention markup
         * is stripped, and the rest is rendered. An excerpt that resolves to blank returns null
         * and the renderer is not called.
         */
        fun getLocalizedPostHtml(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
            return post.excerpt
                ?.resolve(languageProvider)
                ?.nullIfBlank()
                ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
        }

        /**
         * Reads post.title, the field the HTML getter skips.
         */
        fun getLocalizedPostSummary(languageProvider: LanguageProvider): String? {
            return post.title?.resolve(languageProvider)
        }

        val effectivePushNotificationType: PostNotificationType =
            pushNotificationType ?: apiNotificationType
    }

    /**
     * A comment on a post, carrying both the comment and the post so that either body can be
     * rendered. The push type is the narrower PostCommentLimitedNotificationType.
     */
    data class PostCommentNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val community: NotificationCommunity,
        val comment: NotificationComment,
        val post: NotificationPost,
        val sender: User2,
        val apiNotificationType: PostCommentNotificationType,
        val pushNotificationType: PostCommentLimitedNotificationType?,
    ) : NotificationPayload() {

        /**
         * Renders comment.text, not the post; getLocalizedPostHtml renders the post body.
         */
        fun getLocalizedCommentHtml(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
            return comment.text
                ?.resolve(languageProvider)
                ?.nullIfBlank()
                ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
        }

        /**
         * Same rendering as PostNotification.getLocalizedPostHtml, so the post body looks alike in both kinds.
         */
        fun getLocalizedPostHtml(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
            return post.excerpt
                ?.resolve(languageProvider)
                ?.nullIfBlank()
                ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
        }

        fun getLocalizedPostSummary(languageProvider: LanguageProvider): String? {
            return post.title?.resolve(languageProvider)
        }

        /**
         * As in ContentCommentNotification, the eight push constants map by name, and the push
         * branch produces no like or reaction kind of PostCommentFullNotificationType.
         */
        val effectivePushNotificationType: PostCommentFullNotificationType =
            when (pushNotificationType) {
                PostCommentLimitedNotificationType.MY_POST_COMMENT_NEW -> PostCommentFullNotificationType.MY_POST_COMMENT_NEW
                PostCommentLimitedNotificationType.POST_COMMENT_MENTION -> PostCommentFullNotificationType.POST_COMMENT_MENTION
                PostCommentLimitedNotificationType.POST_COMMENT_NEW -> PostCommentFullNotificationType.POST_COMMENT_NEW
                PostCommentLimitedNotificationType.POST_COMMENT_REPLY -> PostCommentFullNotificationType.POST_COMMENT_REPLY
                PostCommentLimitedNotificationType.POST_MY_COMMENT_REPLY -> PostCommentFullNotificationType.POST_MY_COMMENT_REPLY
                PostCommentLimitedNotificationType.POST_COMMENT_REPORTED -> PostCommentFullNotificationType.POST_COMMENT_REPORTED
                PostCommentLimitedNotificationType.POST_COMMENT_MY_REPORT_REVIEWED -> PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED
                PostCommentLimitedNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED
                null -> when (apiNotificationType) {
                    PostCommentNotificationType.MY_POST_COMMENT_NEW -> PostCommentFullNotificationType.MY_POST_COMMENT_NEW
                    PostCommentNotificationType.POST_COMMENT_MENTION -> PostCommentFullNotificationType.POST_COMMENT_MENTION
                    PostCommentNotificationType.POST_COMMENT_NEW -> PostCommentFullNotificationType.POST_COMMENT_NEW
                    PostCommentNotificationType.POST_COMMENT_REPLY -> PostCommentFullNotificationType.POST_COMMENT_REPLY
                    // POST_MY_COMMENT_LIKE, POST_MY_COMMENT_REPLY_LIKE, POST_MY_COMMENT_REACTION
                    // and POST_MY_COMMENT_REPLY_REACTION have no push counterpart above. Push null
                    // with API POST_MY_COMMENT_LIKE gives POST_MY_COMMENT_LIKE, while any non-null
                    // push type replaces it.
                    PostCommentNotificationType.POST_MY_COMMENT_LIKE -> PostCommentFullNotificationType.POST_MY_COMMENT_LIKE
                    PostCommentNotificationType.POST_MY_COMMENT_REPLY_LIKE -> PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_LIKE
                    PostCommentNotificationType.POST_COMMENT_REPORTED -> PostCommentFullNotificationType.POST_COMMENT_REPORTED
                    PostCommentNotificationType.POST_COMMENT_MY_REPORT_REVIEWED -> PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED
                    PostCommentNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED
                    PostCommentNotificationType.POST_MY_COMMENT_REACTION -> PostCommentFullNotificationType.POST_MY_COMMENT_REACTION
                    PostCommentNotificationType.POST_MY_COMMENT_REPLY_REACTION -> PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_REACTION
                }
            }
    }

    /**
     * Unlike every other kind, it has no sender, and like several others it has no community; its
     * only subject is shareableContent.
     */
    data class GarriLioNotification(
        override val id: String,
        private val organizationId: String,
        val channelType: ChannelType,
        val creationDate: Timestamp,
        val description: LocalizedString?,
        override val isRead: Boolean,
        val priority: Int?,
        val status: ItemStatus,
        override val updateDate: Timestamp,
        val actionCount: Int,
        val shareableContent: NotificationShareableContent,
        val apiNotificationType: GarriLioNotificationType,
        val pushNotificationType: GarriLioNotificationType?,
    ) : NotificationPayload() {

        /**
         * Resolves shareableContent.title; null when it is absent or resolves to null.
         */
        fun getLocalizedShareableContentSummary(languageProvider: LanguageProvider): String? {
            return shareableContent.title?.resolve(languageProvider)
        }

        /**
         * A plain fallback: the push type if non-null, else the API type, both
         * GarriLioNotificationType.
         */
        val effectivePushNotificationType: GarriLioNotificationType =
            pushNotificationType ?: apiNotificationType
    }
}
