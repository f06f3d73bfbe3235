/*
 * Turns one push notification from the server, plus the list of actions behind it, into an Android
 * system notification. buildNotification is the entry point. It requires a channel type, applies
 * fixed builder settings, and then calls buildTitle, buildText, buildContentIntent, buildBigText
 * and buildTicker in turn. Each of these switches on notification.type and may return null, and a
 * null result leaves that part of the notification unset. The text builders rely on small private
 * helpers that resolve localized payload fields through the LanguageProvider or render post and
 * comment text through the MarkdownRenderer, and on the lazily computed actor, comment author and
 * creation date. The intent builders wrap activity or broadcast intents in immutable pending
 * intents, most with a synthetic back stack and a data URI built from the notified entity's id.
 */
package com.calvinor.android.features.notification.model

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver
import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.report.ui.center.ReportCenterActivity
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiPushNotification
import com.calvinor.android.http.model.ApiPushNotificationType
import com.calvinor.android.http.model.ApiRegistrationStatus
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import app.content5.ContentIdentifier
import app.provider.MainContract
import enrollment.EnrollmentItemOrigin
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import app.helpers.SafeRunner
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.journey.JourneyId
import app.feed2.MentionUtils
import app.content.mapping3.toUser
import app.markdown.MarkdownRenderer
import feed.state.ResourceItem
import app.di3.DrawableIds
import app.di3.PluralResourceIds
import app.di3.StringResourceIds
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.locale.nullIfBlank
import theme2.ThemeEngine
import app.time.Timestamp
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import contract.ContentItemUris
import contract.PostUris
import app.url.withHeadlessMode
import app.video.state.PlaylistOrVideo
import app.video.state.VideoId
import app.media3.NameResolver
import app.media3.PathBuilder

/**
 * As a data class, its equals, hashCode and copy come from the four constructor values. Plain vals
 * such as notificationTag, notificationHash, contentTitle and channelType are set at construction
 * in declaration order, while the by-lazy values wait for first use. Either URL builder may be
 * null. With a null builder, BROADCAST_RICH_TEXT and the learning types get no content intent, and
 * BROADCAST_JOURNEY_RICH_TEXT falls back to notification.enrollmentItemUrl.
 */
data class CalviNorNotification(
    private val actions: List<ApiNotificationAction>,
    private val notification: ApiPushNotification,
    private val journeyWebLinkUrlBuilder: PathBuilder?,
    private val learningWebLinkUrlBuilder: NameResolver?
) {

    /**
     * The server's primary id. Here it serves only as the input of notificationHash. It must stay
     * above that property, because initializers run in declaration order and Kotlin rejects
     * reading a property before its initializer.
     */
    private val notificationTag: String = notification.primaryId

    // True when the notification is not read yet and at least one of its actions is live.
    private val hasLiveAction: Boolean =
        notification.isRead != true && actions.any { it.status == ApiStatus.LIVE }

    /**
     * Hash of the notification id.
     */
    val notificationHash: Int = notificationTag.hashCode()

    // Identifier of the notified entity: the content, else the post, else the journey.
    val contentTitle: String? = notification.content?.identifier
        ?: notification.post.let { post -> if (post != null) post.getId() else notification.journeyId }

    /**
     * Read from the payload once, at construction. buildNotification throws when it is null,
     * because NotificationCompat.Builder is created with the channel's id.
     */
    private val channelType: ChannelType? = notification.channel

    /**
     * Computed on first access and then cached. by lazy synchronizes by default, so concurrent
     * first reads compute it only once. It is null when there are no actions, when the latest
     * action has no sender, or when the mapped user has no full name. Most builders still pass it
     * to getString as a format argument.
     */
    private val actorName: String? by lazy { getActorName() }

    /**
     * Lazy, like actorName. It is null when the payload has no comment or the comment has no
     * author. Callers pass commentAuthor?.fullName, so a null here becomes a null format argument.
     */
    private val commentAuthor: ApiUser? by lazy { getCommentAuthor() }

    /**
     * Lazy, so the error in getCreationDate is raised only when buildNotification reads this value
     * for setWhen, not when the object is constructed. A notification with an empty actions list
     * therefore fails at build time.
     */
    private val creationDate: Timestamp by lazy { getCreationDate() }

    /**
     * Returns the full name of the sender of the most recent action, or null if there is none.
     */
    @JvmName("findActorName") private fun getActorName(): String? {
        // maxByOrNull keeps the first action among equal greatest dates and returns null for an
        // empty list, which flows through to a null name. The sender is mapped with toUser(null)
        // before its full name is read.
        return actions
            // Get the most recent action
            .maxByOrNull { it.creationDate }
            ?.let { action -> action.sender?.toUser(null) }
            ?.getFullName()
    }

    /**
     * Returns the author of the notified comment, or null if there is no comment.
     */
    @JvmName("findCommentAuthor") private fun getCommentAuthor(): ApiUser? {
        // Reads only the notification's comment and ignores actions, whereas actorName comes from
        // the sender of the latest action. The two can name different people on the same
        // notification.
        return notification.comment?.author
    }

    /**
     * Returns the creationDate of the latest action. For example, actions dated 10 and 40 give 40.
     * maxByOrNull needs a non-null comparable key, so the error branch is reached only when
     * actions is empty. That error throws IllegalStateException.
     */
    @JvmName("findCreationDate") private fun getCreationDate(): Timestamp {
        val latestAction = actions.maxByOrNull { it.creationDate }
        return latestAction?.creationDate ?: error("CreationDate is missing from NotificationAction")
    }

    /**
     * Counts actors beyond the latest one. An actionCount of 3 gives 2, which selects the plural
     * "others" resources. An actionCount of 1 gives 0 and a null actionCount gives -1. Both of
     * those take the singular branch, because every caller tests otherCount >= 1.
     */
    private fun getOtherCount(): Int = (notification.actionCount ?: 0) - 1

    /**
     * The reason text from additionalContext. Only the LEARNING_DUEL title uses it. The duel's big
     * text reads notification.reason instead.
     */
    private fun getContextText(): String? = notification.additionalContext?.reason

    /**
     * localizedBody, localizedContentTitle, localizedSummary, localizedNotificationText and
     * localizedNotificationSummary all resolve notification.title through the language provider,
     * so they return the same value. Pointing one of them at another field changes only the call
     * sites that use that name.
     */
    private fun localizedBody(languageProvider: LanguageProvider) = notification.title?.resolve(languageProvider)

    /**
     * Title of the attached post. It is null when there is no post or the post has no title.
     */
    private fun localizedPostTitle(languageProvider: LanguageProvider) = notification.post?.title?.resolve(languageProvider)

    /**
     * Title of the parent community. The report and new-post branches pass it to getString even
     * when it is null.
     */
    private fun localizedCommunityText(languageProvider: LanguageProvider) = notification.parentCommunity?.title?.resolve(languageProvider)

    private fun localizedContentTitle(languageProvider: LanguageProvider) = notification.title?.resolve(languageProvider)

    /**
     * Resolves notification.message, not notification.title. The broadcast types use it for both
     * their title and their big text.
     */
    private fun localizedVideoText(languageProvider: LanguageProvider) = notification.message?.resolve(languageProvider)

    private fun localizedSummary(languageProvider: LanguageProvider) = notification.title?.resolve(languageProvider)

    private fun localizedNotificationText(languageProvider: LanguageProvider) = notification.title?.resolve(languageProvider)

    /**
     * Resolves notification.link. Only the shareable-content big text uses it, as the fallback
     * when the title is blank.
     */
    private fun localizedUpdateText(languageProvider: LanguageProvider) = notification.link?.resolve(languageProvider)

    private fun localizedNotificationSummary(languageProvider: LanguageProvider) = notification.title?.resolve(languageProvider)

    /**
     * The attached content's own title, which is a different field from notification.title.
     */
    private fun localizedContentHeadline(languageProvider: LanguageProvider) = notification.content?.title?.resolve(languageProvider)

    /**
     * The attached content's excerpt. Many content texts and tickers format it, some without a
     * null check.
     */
    private fun localizedContentSubtitle(languageProvider: LanguageProvider) = notification.content?.excerpt?.resolve(languageProvider)

    /**
     * renderEventText, renderPostMentionText and renderPostBody share the same body. Each resolves
     * notification.post.excerpt, applies nullIfBlank, passes the text through
     * MentionUtils.stripMentionMarkup and then through markdown.renderToHtml. Event and article
     * branches therefore read the post excerpt too, and without a post they move on to their next
     * fallback.
     */
    private fun renderEventText(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
        return notification.post?.excerpt
            ?.resolve(languageProvider)
            ?.nullIfBlank()
            ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
    }

    private fun renderPostMentionText(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
        return notification.post?.excerpt
            ?.resolve(languageProvider)
            ?.nullIfBlank()
            ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
    }

    private fun renderPostBody(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
        return notification.post?.excerpt
            ?.resolve(languageProvider)
            ?.nullIfBlank()
            ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
    }

    /**
     * The same pipeline as the post excerpt renderers, applied to the comment's text. Most comment
     * titles, big texts and tickers depend on it, so a missing comment removes those parts
     * entirely.
     */
    private fun renderCommentText(languageProvider: LanguageProvider, markdown: MarkdownRenderer): String? {
        return notification.comment?.text
            ?.resolve(languageProvider)
            ?.nullIfBlank()
            ?.let { text -> markdown.renderToHtml(MentionUtils.stripMentionMarkup(text)) }
    }

    /**
     * Builds the notification title. A null or blank title is not set on the notification.
     */
    private fun buildTitle(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? {
        // The when has no else branch and lists a null case. A new ApiPushNotificationType value
        // therefore has to be handled here and in buildText, buildBigText, buildTicker and
        // buildContentIntent before the code compiles. A null type throws IllegalStateException
        // through error().
        return when (notification.type) {
            // Comment types build the title from the rendered comment text. If that yields null,
            // the title is null and buildNotification leaves it unset, even when the author's name
            // is known.
            ApiPushNotificationType.CONTENT_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_mention_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_reply_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_MY_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_my_comment_reply_notification_title, commentAuthor?.fullName, text)
                }
            // New and updated content use the content's own title, not notification.title. There
            // is no fallback, so a content without a title gets no title.
            ApiPushNotificationType.CONTENT_NEW ->
                localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_new_notification_title, headline)
                }
            ApiPushNotificationType.CONTENT_UPDATE ->
                localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_update_notification_title, headline)
                }
            // Report titles try the content excerpt first and then the content title. Both are
            // formatted into the same resource. With neither available, the title is null.
            ApiPushNotificationType.CONTENT_REPORT_CREATED ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_report_created_notification_title, text)
                } ?: localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_report_created_notification_title, headline)
                }
            ApiPushNotificationType.CONTENT_REPORT_REVIEWED ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_report_reviewed_notification_title, text)
                } ?: localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_report_reviewed_notification_title, headline)
                }
            ApiPushNotificationType.CONTENT_REPORT_ACCEPTED ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_report_accepted_notification_title, text)
                } ?: localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_report_accepted_notification_title, headline)
                }
            ApiPushNotificationType.MY_CONTENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_content_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            // Comment report titles pass only the comment text and no author, unlike the other
            // comment types.
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_CREATED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_report_created_notification_title, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_REVIEWED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_report_reviewed_notification_title, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_ACCEPTED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_report_accepted_notification_title, text)
                }
            ApiPushNotificationType.MY_POST_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_post_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_mention_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_reply_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_MY_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_my_comment_reply_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPORT_CREATED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_report_created_notification_title, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPORT_REVIEWED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_report_reviewed_notification_title, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPORT_ACCEPTED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_report_accepted_notification_title, text)
                }
            // Post mentions try the post title and then the rendered excerpt, each with its own
            // resource. There is no last fallback, so when both are missing the notification has
            // no title.
            ApiPushNotificationType.POST_MENTION ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_mention_notification_title_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_mention_notification_title_with_content, actorName, text)
                }
            // POST_NEW and POST_UPDATE end with a resource that takes only the actor. Because
            // getString never returns null, these titles are always produced, even when actorName
            // itself is null.
            ApiPushNotificationType.POST_NEW ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_new_notification_title_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_new_notification_title_with_content, actorName, text)
                } ?: context.getString(StringResourceIds.post_new_notification_title, actorName)
            ApiPushNotificationType.POST_UPDATE ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_update_notification_title_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_update_notification_title_with_content, actorName, text)
                } ?: context.getString(StringResourceIds.post_update_notification_title, actorName)
            // Post report types use one resource for both branches, so either the title or the
            // excerpt fills the same placeholder.
            ApiPushNotificationType.POST_REPORT_CREATED ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_report_created_notification_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_report_created_notification_title, actorName, text)
                }
            ApiPushNotificationType.POST_REPORT_REVIEWED ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_report_reviewed_notification_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_report_reviewed_notification_title, actorName, text)
                }
            ApiPushNotificationType.POST_REPORT_ACCEPTED ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_report_accepted_notification_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_report_accepted_notification_title, actorName, text)
                }
            // The shareable content title is notification.title, read through localizedSummary,
            // and is null when blank.
            ApiPushNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
                localizedSummary(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.social_advocacy_new_shareable_content_notification_title, title)
                }
            // The promotion titles are fixed resources that use no payload data.
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_amb_notification_title)
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_pom_notification_title)
            // Broadcast titles are the resolved message itself, with no resource around it and no
            // blank check here. buildNotification drops the title if it is blank.
            ApiPushNotificationType.BROADCAST_ARTICLE,
            ApiPushNotificationType.BROADCAST_CONTENT,
            ApiPushNotificationType.BROADCAST_COMMUNITY,
            ApiPushNotificationType.BROADCAST_EVENT,
            ApiPushNotificationType.BROADCAST_JOURNEY_RESOURCE,
            ApiPushNotificationType.BROADCAST_JOURNEY_RICH_TEXT,
            ApiPushNotificationType.BROADCAST_PLAYLIST,
            ApiPushNotificationType.BROADCAST_VIDEO,
            ApiPushNotificationType.BROADCAST_RICH_TEXT ->
                localizedVideoText(languageProvider)
            ApiPushNotificationType.EVENT_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_mention_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.EVENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.EVENT_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_reply_notification_title, commentAuthor?.fullName, text)
                }
            // Event mentions try notification.title (through localizedBody) and then the rendered
            // post excerpt, with no further fallback.
            ApiPushNotificationType.EVENT_MENTION ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_mention_notification_title_with_title, actorName, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_mention_notification_title_with_content, actorName, text)
                }
            // EVENT_NEW ends with an actor-only resource, so its title is always produced.
            ApiPushNotificationType.EVENT_NEW ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_new_notification_title_with_title, actorName, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_new_notification_title_with_content, actorName, text)
                } ?: context.getString(StringResourceIds.event_new_notification_title, actorName)
            // A registration response needs a non-blank notification.title. Without one, the
            // result is null even when a reason is present.
            ApiPushNotificationType.EVENT_REGISTRATION_RESPONSE ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    val hasResponsedPositively = notification.additionalContext?.registrationStatus == ApiRegistrationStatus.GOING
                    // A non-blank reason replaces the title argument. For example, status GOING
                    // with a reason picks the going-with-reason resource and formats actorName
                    // with the reason, so the event title does not appear.
                    val contextText = notification.additionalContext?.reason
                    val hasContextText = contextText.isNullOrBlank().not()
                    // The four branches cover every combination of the two flags. Any status other
                    // than GOING, including a missing additionalContext, counts as not going.
                    when {
                        hasResponsedPositively && hasContextText.not() -> {
                            context.getString(StringResourceIds.event_registration_going_notification_title, actorName, title)
                        }
                        hasResponsedPositively && hasContextText -> {
                            context.getString(StringResourceIds.event_registration_going_with_reason_notification_title, actorName, contextText)
                        }
                        hasResponsedPositively.not() && hasContextText.not() -> {
                            context.getString(StringResourceIds.event_registration_not_going_notification_title, actorName, title)
                        }
                        hasResponsedPositively.not() && hasContextText -> {
                            context.getString(StringResourceIds.event_registration_not_going_with_reason_notification_title, actorName, contextText)
                        }
                        else -> {
                            null
                        }
                    }
                }
            ApiPushNotificationType.MY_EVENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_event_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_mention_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_reply_notification_title, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_MENTION ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_mention_notification_title_with_title, actorName, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_mention_notification_title_with_content, actorName, text)
                }
            ApiPushNotificationType.ARTICLE_NEW ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_new_notification_title_with_title, actorName, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_new_notification_title_with_content, actorName, text)
                } ?: context.getString(StringResourceIds.article_new_notification_title, actorName)
            ApiPushNotificationType.MY_ARTICLE_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_article_comment_new_notification_title, commentAuthor?.fullName, text)
                }
            // Learning congrats and reminder titles need a non-blank actor name and are null
            // without one.
            ApiPushNotificationType.LEARNING_CONGRATS ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_congrats_notification_title, name)
                }
            ApiPushNotificationType.LEARNING_REMINDER ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_reminder_notification_title, name)
                }
            // Course titles skip the blank check, so a blank notification.title is still formatted
            // into the resource.
            ApiPushNotificationType.LEARNING_COURSE_BEGINNING ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_beginning_notification_title, courseName)
                }
            ApiPushNotificationType.LEARNING_COURSE_ENDING_SOON ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_ending_soon_notification_title, courseName)
                }
            ApiPushNotificationType.LEARNING_COURSE_ENDING_TODAY ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_ending_today_notification_title, courseName)
                }
            // The duel title is the raw additionalContext reason, with no resource around it.
            ApiPushNotificationType.LEARNING_DUEL ->
                getContextText()
            null -> error("Unknown NotificationType")
        }
    }

    /**
     * Builds the collapsed body text. As with the title, a null or blank result leaves the field
     * unset. Several types return a fixed resource that uses no payload data at all.
     */
    private fun buildText(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? {
        return when (notification.type) {
            ApiPushNotificationType.CONTENT_COMMENT_MENTION ->
                context.getString(StringResourceIds.content_comment_mention_notification_text)
            // Comment texts for content show the content excerpt, not the comment, and are null
            // when the excerpt is missing.
            ApiPushNotificationType.CONTENT_COMMENT_NEW ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_new_notification_text, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPLY ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_reply_notification_text, text)
                }
            ApiPushNotificationType.CONTENT_MY_COMMENT_REPLY ->
                context.getString(StringResourceIds.content_my_comment_reply_notification_text)
            ApiPushNotificationType.CONTENT_NEW ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_new_notification_text, text)
                }
            ApiPushNotificationType.CONTENT_UPDATE ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_update_notification_text, text)
                }
            // The report-created text depends on how many other people reported. An actionCount of
            // 4 gives otherCount 3, and getQuantityString picks the plural form for 3 and formats
            // actorName and 3. An actionCount of 1 or null falls to getString with the actor and
            // the content excerpt.
            ApiPushNotificationType.CONTENT_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    // The quantity argument only selects the plural form. It is repeated among the
                    // format arguments so that the number can appear in the text.
                    context.resources.getQuantityString(
                        PluralResourceIds.content_report_created_notification_text_others,
                        otherCount,
                        actorName,
                        otherCount
                    )
                } else {
                    context.getString(
                        StringResourceIds.content_report_created_notification_text,
                        actorName,
                        localizedContentSubtitle(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.CONTENT_REPORT_REVIEWED ->
                context.getString(StringResourceIds.content_report_reviewed_notification_text)
            ApiPushNotificationType.CONTENT_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.content_report_accepted_notification_text)
            ApiPushNotificationType.MY_CONTENT_COMMENT_NEW ->
                localizedContentSubtitle(languageProvider)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_content_comment_new_notification_text, text)
                }
            // Unlike content reports, the plural comment-report text also gets the content excerpt
            // as a third format argument.
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.content_comment_report_created_notification_text_others,
                        otherCount,
                        actorName,
                        otherCount,
                        localizedContentSubtitle(languageProvider)
                    )
                } else {
                    context.getString(
                        StringResourceIds.content_comment_report_created_notification_text,
                        actorName,
                        localizedContentSubtitle(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_REVIEWED ->
                context.getString(StringResourceIds.content_comment_report_reviewed_notification_text)
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.content_comment_report_accepted_notification_text)
            // The my-post comment text tries the post title, then the rendered excerpt, then a
            // fixed resource, so it is never null.
            ApiPushNotificationType.MY_POST_COMMENT_NEW ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.my_post_comment_new_notification_text_with_title, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_post_comment_new_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.my_post_comment_new_notification_text)
            ApiPushNotificationType.POST_COMMENT_MENTION ->
                context.getString(StringResourceIds.post_comment_mention_notification_text)
            ApiPushNotificationType.POST_COMMENT_NEW ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_comment_new_notification_text_with_title, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_new_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.post_comment_new_notification_text)
            ApiPushNotificationType.POST_COMMENT_REPLY ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_comment_reply_notification_text_with_title, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_reply_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.post_comment_reply_notification_text)
            ApiPushNotificationType.POST_MY_COMMENT_REPLY ->
                context.getString(StringResourceIds.post_my_comment_reply_notification_text)
            // Post comment reports name the parent community rather than the post, in both the
            // plural and the singular branch.
            ApiPushNotificationType.POST_COMMENT_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.post_comment_report_created_notification_text_others,
                        otherCount,
                        actorName,
                        otherCount,
                        localizedCommunityText(languageProvider)
                    )
                } else {
                    context.getString(
                        StringResourceIds.post_comment_report_created_notification_text,
                        actorName,
                        localizedCommunityText(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.POST_COMMENT_REPORT_REVIEWED ->
                context.getString(StringResourceIds.post_comment_report_reviewed_notification_text)
            ApiPushNotificationType.POST_COMMENT_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.post_comment_report_accepted_notification_text)
            ApiPushNotificationType.POST_MENTION ->
                context.getString(StringResourceIds.post_mention_notification_text)
            // POST_NEW and POST_UPDATE texts name the community and are null when the post has
            // none.
            ApiPushNotificationType.POST_NEW ->
                localizedCommunityText(languageProvider)?.nullIfBlank()?.let { community ->
                    context.getString(StringResourceIds.post_new_notification_text, community)
                }
            ApiPushNotificationType.POST_UPDATE ->
                localizedCommunityText(languageProvider)?.nullIfBlank()?.let { community ->
                    context.getString(StringResourceIds.post_update_notification_text, community)
                }
            ApiPushNotificationType.POST_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.post_report_created_notification_text_others,
                        otherCount,
                        actorName,
                        otherCount,
                        localizedCommunityText(languageProvider)
                    )
                } else {
                    context.getString(
                        StringResourceIds.post_report_created_notification_text,
                        actorName,
                        localizedCommunityText(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.POST_REPORT_REVIEWED ->
                context.getString(StringResourceIds.post_report_reviewed_notification_text)
            ApiPushNotificationType.POST_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.post_report_accepted_notification_text)
            ApiPushNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
                context.getString(StringResourceIds.social_advocacy_new_shareable_content_notification_text)
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_amb_notification_text)
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_pom_notification_text)
            // Broadcast texts are notification.title, while their titles came from
            // notification.message.
            ApiPushNotificationType.BROADCAST_ARTICLE,
            ApiPushNotificationType.BROADCAST_CONTENT,
            ApiPushNotificationType.BROADCAST_COMMUNITY,
            ApiPushNotificationType.BROADCAST_EVENT,
            ApiPushNotificationType.BROADCAST_JOURNEY_RESOURCE,
            ApiPushNotificationType.BROADCAST_JOURNEY_RICH_TEXT,
            ApiPushNotificationType.BROADCAST_PLAYLIST,
            ApiPushNotificationType.BROADCAST_VIDEO,
            ApiPushNotificationType.BROADCAST_RICH_TEXT ->
                localizedNotificationText(languageProvider)
            // The event comment mention text uses notification.title only, with no excerpt
            // fallback.
            ApiPushNotificationType.EVENT_COMMENT_MENTION ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_comment_mention_notification_text, title)
                }
            ApiPushNotificationType.EVENT_COMMENT_NEW ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_comment_new_notification_text_with_title, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_new_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.event_comment_new_notification_text)
            // EVENT_COMMENT_REPLY falls back to renderPostBody where the other event types call
            // renderEventText. Both read the post excerpt in the same way.
            ApiPushNotificationType.EVENT_COMMENT_REPLY ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_comment_reply_notification_text_with_title, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_reply_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.event_comment_reply_notification_text)
            ApiPushNotificationType.EVENT_MENTION ->
                context.getString(StringResourceIds.event_mention_notification_text)
            ApiPushNotificationType.EVENT_NEW ->
                localizedCommunityText(languageProvider)?.nullIfBlank()?.let { community ->
                    context.getString(StringResourceIds.event_new_notification_text, community)
                }
            // The registration text depends only on the status. A missing additionalContext counts
            // as not going.
            ApiPushNotificationType.EVENT_REGISTRATION_RESPONSE ->
                if (notification.additionalContext?.registrationStatus == ApiRegistrationStatus.GOING) {
                    context.getString(StringResourceIds.event_registration_going_notification_text)
                } else {
                    context.getString(StringResourceIds.event_registration_not_going_notification_text)
                }
            ApiPushNotificationType.MY_EVENT_COMMENT_NEW ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.my_event_comment_new_notification_text_with_title, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_event_comment_new_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.my_event_comment_new_notification_text)
            ApiPushNotificationType.ARTICLE_COMMENT_MENTION ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_comment_mention_notification_text, title)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_NEW ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_comment_new_notification_text_with_title, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_new_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.article_comment_new_notification_text)
            ApiPushNotificationType.ARTICLE_COMMENT_REPLY ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_comment_reply_notification_text_with_title, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_reply_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.article_comment_reply_notification_text)
            ApiPushNotificationType.ARTICLE_MENTION ->
                context.getString(StringResourceIds.article_mention_notification_text)
            // The ARTICLE_NEW text names the parent community and is null without one.
            ApiPushNotificationType.ARTICLE_NEW ->
                localizedCommunityText(languageProvider)?.nullIfBlank()?.let { community ->
                    context.getString(StringResourceIds.article_new_notification_text, community)
                }
            ApiPushNotificationType.MY_ARTICLE_COMMENT_NEW ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.my_article_comment_new_notification_text_with_title, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_article_comment_new_notification_text_with_content, text)
                } ?: context.getString(StringResourceIds.my_article_comment_new_notification_text)
            // Learning congrats and reminder texts format the content excerpt without a blank
            // check.
            ApiPushNotificationType.LEARNING_CONGRATS ->
                localizedContentSubtitle(languageProvider)?.let { text ->
                    context.getString(StringResourceIds.learning_congrats_notification_text, text)
                }
            ApiPushNotificationType.LEARNING_REMINDER ->
                localizedContentSubtitle(languageProvider)?.let { text ->
                    context.getString(StringResourceIds.learning_reminder_notification_text, text)
                }
            ApiPushNotificationType.LEARNING_COURSE_BEGINNING ->
                context.getString(StringResourceIds.learning_course_beginning_notification_text)
            // Ending soon and ending today share one text resource. Only their titles, big texts
            // and tickers differ.
            ApiPushNotificationType.LEARNING_COURSE_ENDING_SOON,
            ApiPushNotificationType.LEARNING_COURSE_ENDING_TODAY ->
                context.getString(StringResourceIds.learning_course_ending_notification_text)
            // The duel text needs a non-blank actor name.
            ApiPushNotificationType.LEARNING_DUEL ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_duel_notification_text, name)
                }
            null -> error("Unknown NotificationType")
        }
    }

    /**
     * Builds the expanded text that is set through BigTextStyle. A null or blank result means no
     * style is applied.
     */
    private fun buildBigText(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? {
        return when (notification.type) {
            ApiPushNotificationType.CONTENT_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_mention_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_reply_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_MY_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_my_comment_reply_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_NEW ->
                localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_new_notification_big_text, headline)
                }
            ApiPushNotificationType.CONTENT_UPDATE ->
                localizedContentHeadline(languageProvider)?.nullIfBlank()?.let { headline ->
                    context.getString(StringResourceIds.content_update_notification_big_text, headline)
                }
            // Content and post report types never get a big text, whatever the payload contains.
            ApiPushNotificationType.CONTENT_REPORT_CREATED,
            ApiPushNotificationType.CONTENT_REPORT_REVIEWED,
            ApiPushNotificationType.CONTENT_REPORT_ACCEPTED,
            ApiPushNotificationType.POST_REPORT_CREATED,
            ApiPushNotificationType.POST_REPORT_REVIEWED,
            ApiPushNotificationType.POST_REPORT_ACCEPTED -> null
            ApiPushNotificationType.MY_CONTENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_content_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_CREATED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_report_created_notification_big_text, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_REVIEWED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_report_reviewed_notification_big_text, text)
                }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_ACCEPTED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_report_accepted_notification_big_text, text)
                }
            ApiPushNotificationType.MY_POST_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_post_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_mention_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_reply_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_MY_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_my_comment_reply_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPORT_CREATED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_report_created_notification_big_text, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPORT_REVIEWED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_report_reviewed_notification_big_text, text)
                }
            ApiPushNotificationType.POST_COMMENT_REPORT_ACCEPTED ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_report_accepted_notification_big_text, text)
                }
            // Without a post title, the rendered excerpt is used; when both are blank the whole
            // expression is null.
            ApiPushNotificationType.POST_MENTION ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_mention_notification_big_text_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_mention_notification_big_text_with_content, actorName, text)
                }
            // POST_NEW and POST_UPDATE choose among four resources. With both a title and an
            // excerpt, with_both is used. A title alone uses with_title, an excerpt alone uses
            // with_content, and neither uses the actor-only resource, so the result is never null.
            ApiPushNotificationType.POST_NEW -> {
                // Both values are computed up front, so the excerpt is rendered even when only the
                // title ends up being used.
                val title = localizedPostTitle(languageProvider)
                val text = renderPostMentionText(languageProvider, markdown)
                when {
                    !title.isNullOrBlank() && !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.post_new_notification_big_text_with_both, actorName, title, text)
                    !title.isNullOrBlank() ->
                        context.getString(StringResourceIds.post_new_notification_big_text_with_title, actorName, title)
                    !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.post_new_notification_big_text_with_content, actorName, text)
                    else ->
                        context.getString(StringResourceIds.post_new_notification_big_text, actorName)
                }
            }
            ApiPushNotificationType.POST_UPDATE -> {
                val title = localizedPostTitle(languageProvider)
                val text = renderPostMentionText(languageProvider, markdown)
                when {
                    !title.isNullOrBlank() && !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.post_update_notification_big_text_with_both, actorName, title, text)
                    !title.isNullOrBlank() ->
                        context.getString(StringResourceIds.post_update_notification_big_text_with_title, actorName, title)
                    !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.post_update_notification_big_text_with_content, actorName, text)
                    else ->
                        context.getString(StringResourceIds.post_update_notification_big_text, actorName)
                }
            }
            // Shareable content tries the title, then the link. With neither, it returns an empty
            // string, which buildNotification's isNullOrBlank check treats the same as null.
            ApiPushNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
                val summary = localizedSummary(languageProvider)
                val updateText = localizedUpdateText(languageProvider)
                when {
                    !summary.isNullOrBlank() ->
                        context.getString(StringResourceIds.social_advocacy_new_shareable_content_notification_big_text_with_title, summary)
                    !updateText.isNullOrBlank() ->
                        context.getString(StringResourceIds.social_advocacy_new_shareable_content_notification_big_text_with_link, updateText)
                    else -> ""
                }
            }
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_amb_notification_big_text)
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_pom_notification_big_text)
            // The broadcast big text repeats the message that was used as the title.
            ApiPushNotificationType.BROADCAST_ARTICLE,
            ApiPushNotificationType.BROADCAST_CONTENT,
            ApiPushNotificationType.BROADCAST_COMMUNITY,
            ApiPushNotificationType.BROADCAST_EVENT,
            ApiPushNotificationType.BROADCAST_JOURNEY_RESOURCE,
            ApiPushNotificationType.BROADCAST_JOURNEY_RICH_TEXT,
            ApiPushNotificationType.BROADCAST_PLAYLIST,
            ApiPushNotificationType.BROADCAST_VIDEO,
            ApiPushNotificationType.BROADCAST_RICH_TEXT ->
                localizedVideoText(languageProvider)
            ApiPushNotificationType.EVENT_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_mention_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.EVENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.EVENT_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_reply_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.EVENT_MENTION ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_mention_notification_big_text_with_title, actorName, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_mention_notification_big_text_with_content, actorName, text)
                }
            // Uses the same four-way choice as POST_NEW, built from notification.title and the
            // rendered post excerpt.
            ApiPushNotificationType.EVENT_NEW -> {
                val title = localizedBody(languageProvider)
                val text = renderEventText(languageProvider, markdown)
                when {
                    !title.isNullOrBlank() && !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.event_new_notification_big_text_with_both, actorName, title, text)
                    !title.isNullOrBlank() ->
                        context.getString(StringResourceIds.event_new_notification_big_text_with_title, actorName, title)
                    !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.event_new_notification_big_text_with_content, actorName, text)
                    else ->
                        context.getString(StringResourceIds.event_new_notification_big_text, actorName)
                }
            }
            // Uses the same title resources and branching as buildTitle, so a registration
            // response's expanded text matches its title.
            ApiPushNotificationType.EVENT_REGISTRATION_RESPONSE ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    val hasResponsedPositively = notification.additionalContext?.registrationStatus == ApiRegistrationStatus.GOING
                    val contextText = notification.additionalContext?.reason
                    val hasContextText = contextText.isNullOrBlank().not()
                    when {
                        hasResponsedPositively && hasContextText.not() -> {
                            context.getString(StringResourceIds.event_registration_going_notification_title, actorName, title)
                        }
                        hasResponsedPositively && hasContextText -> {
                            context.getString(StringResourceIds.event_registration_going_with_reason_notification_title, actorName, contextText)
                        }
                        hasResponsedPositively.not() && hasContextText.not() -> {
                            context.getString(StringResourceIds.event_registration_not_going_notification_title, actorName, title)
                        }
                        hasResponsedPositively.not() && hasContextText -> {
                            context.getString(StringResourceIds.event_registration_not_going_with_reason_notification_title, actorName, contextText)
                        }
                        else -> {
                            null
                        }
                    }
                }
            ApiPushNotificationType.MY_EVENT_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_event_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_mention_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_COMMENT_REPLY ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_reply_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.ARTICLE_MENTION ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_mention_notification_big_text_with_title, actorName, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_mention_notification_big_text_with_content, actorName, text)
                }
            // ARTICLE_NEW uses the same four-way choice, built from notification.title and
            // renderPostBody.
            ApiPushNotificationType.ARTICLE_NEW -> {
                val title = localizedContentTitle(languageProvider)
                val text = renderPostBody(languageProvider, markdown)
                when {
                    !title.isNullOrBlank() && !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.article_new_notification_big_text_with_both, actorName, title, text)
                    !title.isNullOrBlank() ->
                        context.getString(StringResourceIds.article_new_notification_big_text_with_title, actorName, title)
                    !text.isNullOrBlank() ->
                        context.getString(StringResourceIds.article_new_notification_big_text_with_content, actorName, text)
                    else ->
                        context.getString(StringResourceIds.article_new_notification_big_text, actorName)
                }
            }
            ApiPushNotificationType.MY_ARTICLE_COMMENT_NEW ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_article_comment_new_notification_big_text, commentAuthor?.fullName, text)
                }
            ApiPushNotificationType.LEARNING_CONGRATS ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_congrats_notification_big_text, name)
                }
            ApiPushNotificationType.LEARNING_REMINDER ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_reminder_notification_big_text, name)
                }
            ApiPushNotificationType.LEARNING_COURSE_BEGINNING ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_beginning_notification_big_text, courseName)
                }
            ApiPushNotificationType.LEARNING_COURSE_ENDING_SOON ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_ending_soon_notification_big_text, courseName)
                }
            ApiPushNotificationType.LEARNING_COURSE_ENDING_TODAY ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_ending_today_notification_big_text, courseName)
                }
            // The duel big text is notification.reason, a different field from the
            // additionalContext reason used for its title.
            ApiPushNotificationType.LEARNING_DUEL ->
                notification.reason
            null -> error("Unknown NotificationType")
        }
    }

    /**
     * Builds the ticker text, which NotificationCompat hands to accessibility services. Many
     * branches here pass values that may be null straight to getString instead of returning null.
     */
    private fun buildTicker(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): String? {
        return when (notification.type) {
            // Comment mention tickers fall back to an author-only resource, so they are never
            // null.
            ApiPushNotificationType.CONTENT_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.content_comment_mention_notification_ticker_with_comment, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.content_comment_mention_notification_ticker, commentAuthor?.fullName)
            // There is no null check on the excerpt, so a missing content excerpt is still passed
            // to getString.
            ApiPushNotificationType.CONTENT_COMMENT_NEW ->
                context.getString(
                    StringResourceIds.content_comment_new_notification_ticker,
                    commentAuthor?.fullName,
                    localizedContentSubtitle(languageProvider)
                )
            ApiPushNotificationType.CONTENT_COMMENT_REPLY ->
                context.getString(
                    StringResourceIds.content_comment_reply_notification_ticker,
                    commentAuthor?.fullName,
                    localizedContentSubtitle(languageProvider)
                )
            ApiPushNotificationType.CONTENT_MY_COMMENT_REPLY ->
                context.getString(StringResourceIds.content_my_comment_reply_notification_ticker, commentAuthor?.fullName)
            // Content new and update tickers use actorName and the excerpt, unlike their titles,
            // which use the content title.
            ApiPushNotificationType.CONTENT_NEW ->
                context.getString(StringResourceIds.content_new_notification_ticker, actorName, localizedContentSubtitle(languageProvider))
            ApiPushNotificationType.CONTENT_UPDATE ->
                context.getString(StringResourceIds.content_update_notification_ticker, actorName, localizedContentSubtitle(languageProvider))
            // Uses the same reporter-count split as buildText. An otherCount of 2 selects the
            // plural ticker with the actor and 2; otherwise the singular ticker gets only the
            // actor.
            ApiPushNotificationType.CONTENT_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.content_report_created_notification_ticker_others,
                        otherCount,
                        actorName,
                        otherCount
                    )
                } else {
                    context.getString(StringResourceIds.content_report_created_notification_ticker, actorName)
                }
            }
            ApiPushNotificationType.CONTENT_REPORT_REVIEWED ->
                context.getString(StringResourceIds.content_report_reviewed_notification_ticker)
            ApiPushNotificationType.CONTENT_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.content_report_accepted_notification_ticker)
            ApiPushNotificationType.MY_CONTENT_COMMENT_NEW ->
                context.getString(
                    StringResourceIds.my_content_comment_new_notification_ticker,
                    commentAuthor?.fullName,
                    localizedContentSubtitle(languageProvider)
                )
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.content_comment_report_created_notification_ticker_others,
                        otherCount,
                        actorName,
                        otherCount,
                        localizedContentSubtitle(languageProvider)
                    )
                } else {
                    context.getString(
                        StringResourceIds.content_comment_report_created_notification_ticker,
                        actorName,
                        localizedContentSubtitle(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_REVIEWED ->
                context.getString(StringResourceIds.content_comment_report_reviewed_notification_ticker)
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.content_comment_report_accepted_notification_ticker)
            ApiPushNotificationType.MY_POST_COMMENT_NEW ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.my_post_comment_new_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_post_comment_new_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.my_post_comment_new_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.POST_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_mention_notification_ticker_with_comment, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.post_comment_mention_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.POST_COMMENT_NEW ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_comment_new_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_new_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.post_comment_new_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.POST_COMMENT_REPLY ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_comment_reply_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_comment_reply_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.post_comment_reply_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.POST_MY_COMMENT_REPLY ->
                context.getString(StringResourceIds.post_my_comment_reply_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.POST_COMMENT_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.post_comment_report_created_notification_ticker_others,
                        otherCount,
                        actorName,
                        otherCount,
                        localizedCommunityText(languageProvider)
                    )
                } else {
                    context.getString(
                        StringResourceIds.post_comment_report_created_notification_ticker,
                        actorName,
                        localizedCommunityText(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.POST_COMMENT_REPORT_REVIEWED ->
                context.getString(StringResourceIds.post_comment_report_reviewed_notification_ticker)
            ApiPushNotificationType.POST_COMMENT_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.post_comment_report_accepted_notification_ticker)
            // The post mention ticker has no last fallback, so when both title and excerpt are
            // missing there is no ticker.
            ApiPushNotificationType.POST_MENTION ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_mention_notification_ticker_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_mention_notification_ticker_with_content, actorName, text)
                }
            ApiPushNotificationType.POST_NEW ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_new_notification_ticker_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_new_notification_ticker_with_content, actorName, text)
                } ?: context.getString(StringResourceIds.post_new_notification_ticker, actorName)
            ApiPushNotificationType.POST_UPDATE ->
                localizedPostTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.post_update_notification_ticker_with_title, actorName, title)
                } ?: renderPostMentionText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.post_update_notification_ticker_with_content, actorName, text)
                } ?: context.getString(StringResourceIds.post_update_notification_ticker, actorName)
            ApiPushNotificationType.POST_REPORT_CREATED -> {
                val otherCount = getOtherCount()
                if (otherCount >= 1) {
                    context.resources.getQuantityString(
                        PluralResourceIds.post_report_created_notification_ticker_others,
                        otherCount,
                        actorName,
                        otherCount,
                        localizedCommunityText(languageProvider)
                    )
                } else {
                    context.getString(
                        StringResourceIds.post_report_created_notification_ticker,
                        actorName,
                        localizedCommunityText(languageProvider)
                    )
                }
            }
            ApiPushNotificationType.POST_REPORT_REVIEWED ->
                context.getString(StringResourceIds.post_report_reviewed_notification_ticker)
            ApiPushNotificationType.POST_REPORT_ACCEPTED ->
                context.getString(StringResourceIds.post_report_accepted_notification_ticker)
            // The shareable content ticker falls back to a fixed resource when the title is blank,
            // so it is never null.
            ApiPushNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
                val summary = localizedSummary(languageProvider)
                if (!summary.isNullOrBlank()) {
                    context.getString(StringResourceIds.social_advocacy_new_shareable_content_notification_ticker_with_title, summary)
                } else {
                    context.getString(StringResourceIds.social_advocacy_new_shareable_content_notification_ticker)
                }
            }
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_amb_notification_ticker)
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
                context.getString(StringResourceIds.social_advocacy_user_promoted_pom_notification_ticker)
            // The broadcast ticker is notification.title, the same value as the text.
            ApiPushNotificationType.BROADCAST_ARTICLE,
            ApiPushNotificationType.BROADCAST_CONTENT,
            ApiPushNotificationType.BROADCAST_COMMUNITY,
            ApiPushNotificationType.BROADCAST_EVENT,
            ApiPushNotificationType.BROADCAST_JOURNEY_RESOURCE,
            ApiPushNotificationType.BROADCAST_JOURNEY_RICH_TEXT,
            ApiPushNotificationType.BROADCAST_PLAYLIST,
            ApiPushNotificationType.BROADCAST_VIDEO,
            ApiPushNotificationType.BROADCAST_RICH_TEXT ->
                localizedNotificationText(languageProvider)
            ApiPushNotificationType.EVENT_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_mention_notification_ticker_with_comment, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.event_comment_mention_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.EVENT_COMMENT_NEW ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_comment_new_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_comment_new_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.event_comment_new_notification_ticker, commentAuthor?.fullName)
            // The event comment reply ticker formats notification.title directly, without the
            // excerpt fallback that the other event comment types use.
            ApiPushNotificationType.EVENT_COMMENT_REPLY ->
                context.getString(
                    StringResourceIds.event_comment_reply_notification_ticker,
                    commentAuthor?.fullName,
                    localizedBody(languageProvider)
                )
            ApiPushNotificationType.EVENT_MENTION ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.event_mention_notification_ticker_with_title, actorName, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.event_mention_notification_ticker_with_content, actorName, text)
                }
            ApiPushNotificationType.EVENT_NEW ->
                context.getString(StringResourceIds.event_new_notification_ticker, actorName, localizedBody(languageProvider))
            // Mirrors the title logic with ticker resources. It is null without a non-blank
            // notification.title.
            ApiPushNotificationType.EVENT_REGISTRATION_RESPONSE ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    val hasResponsedPositively = notification.additionalContext?.registrationStatus == ApiRegistrationStatus.GOING
                    val contextText = notification.additionalContext?.reason
                    val hasContextText = contextText.isNullOrBlank().not()
                    when {
                        hasResponsedPositively && hasContextText.not() -> {
                            context.getString(StringResourceIds.event_registration_going_notification_ticker, actorName, title)
                        }
                        hasResponsedPositively && hasContextText -> {
                            context.getString(StringResourceIds.event_registration_going_with_reason_notification_ticker, actorName, contextText)
                        }
                        hasResponsedPositively.not() && hasContextText.not() -> {
                            context.getString(StringResourceIds.event_registration_not_going_notification_ticker, actorName, title)
                        }
                        hasResponsedPositively.not() && hasContextText -> {
                            context.getString(StringResourceIds.event_registration_not_going_with_reason_notification_ticker, actorName, contextText)
                        }
                        else -> {
                            null
                        }
                    }
                }
            ApiPushNotificationType.MY_EVENT_COMMENT_NEW ->
                localizedBody(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.my_event_comment_new_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderEventText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_event_comment_new_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.my_event_comment_new_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.ARTICLE_COMMENT_MENTION ->
                renderCommentText(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_mention_notification_ticker_with_comment, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.article_comment_mention_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.ARTICLE_COMMENT_NEW ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_comment_new_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_comment_new_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.article_comment_new_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.ARTICLE_COMMENT_REPLY ->
                context.getString(
                    StringResourceIds.article_comment_reply_notification_ticker,
                    commentAuthor?.fullName,
                    localizedContentTitle(languageProvider)
                )
            ApiPushNotificationType.ARTICLE_MENTION ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.article_mention_notification_ticker_with_title, actorName, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.article_mention_notification_ticker_with_content, actorName, text)
                }
            // The article new ticker passes notification.title even when it is null.
            ApiPushNotificationType.ARTICLE_NEW ->
                context.getString(StringResourceIds.article_new_notification_ticker, actorName, localizedContentTitle(languageProvider))
            ApiPushNotificationType.MY_ARTICLE_COMMENT_NEW ->
                localizedContentTitle(languageProvider)?.nullIfBlank()?.let { title ->
                    context.getString(StringResourceIds.my_article_comment_new_notification_ticker_with_title, commentAuthor?.fullName, title)
                } ?: renderPostBody(languageProvider, markdown)?.nullIfBlank()?.let { text ->
                    context.getString(StringResourceIds.my_article_comment_new_notification_ticker_with_content, commentAuthor?.fullName, text)
                } ?: context.getString(StringResourceIds.my_article_comment_new_notification_ticker, commentAuthor?.fullName)
            ApiPushNotificationType.LEARNING_CONGRATS ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_congrats_notification_ticker, name)
                }
            ApiPushNotificationType.LEARNING_REMINDER ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_reminder_notification_ticker, name)
                }
            // Course tickers format notification.title without a blank check.
            ApiPushNotificationType.LEARNING_COURSE_BEGINNING ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_beginning_notification_ticker, courseName)
                }
            ApiPushNotificationType.LEARNING_COURSE_ENDING_SOON ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_ending_soon_notification_ticker, courseName)
                }
            ApiPushNotificationType.LEARNING_COURSE_ENDING_TODAY ->
                localizedNotificationSummary(languageProvider)?.let { courseName ->
                    context.getString(StringResourceIds.learning_course_ending_today_notification_ticker, courseName)
                }
            ApiPushNotificationType.LEARNING_DUEL ->
                actorName.nullIfBlank()?.let { name ->
                    context.getString(StringResourceIds.learning_duel_notification_ticker, name)
                }
            null -> error("Unknown NotificationType")
        }
    }

    /**
     * Chooses what a tap opens. Screen targets read ids from the payload and throw
     * IllegalArgumentException through requireNotNull when one is missing. Web targets return null
     * when no URL can be built, and buildNotification then sets no content intent. Two broadcast
     * types fall back to the mark-as-read broadcast instead.
     */
    private fun buildContentIntent(context: Context): PendingIntent? {
        return when (notification.type) {
            ApiPushNotificationType.CONTENT_COMMENT_MENTION,
            ApiPushNotificationType.CONTENT_COMMENT_NEW,
            ApiPushNotificationType.CONTENT_COMMENT_REPLY,
            ApiPushNotificationType.CONTENT_MY_COMMENT_REPLY,
            ApiPushNotificationType.CONTENT_NEW,
            ApiPushNotificationType.CONTENT_UPDATE,
            ApiPushNotificationType.CONTENT_REPORT_REVIEWED,
            ApiPushNotificationType.CONTENT_REPORT_ACCEPTED,
            ApiPushNotificationType.MY_CONTENT_COMMENT_NEW,
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_REVIEWED,
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_ACCEPTED -> {
                // Content types, including report reviewed and accepted, open content details
                // keyed by genericContent.primaryId rather than by the content identifier.
                buildContentDetailsIntent(context)
            }
            // Only a newly created report opens the report center. A missing content identifier
            // gives a null ResourceItem, which buildReportIntent sends to its else branch.
            ApiPushNotificationType.CONTENT_REPORT_CREATED -> {
                buildReportIntent(
                    context,
                    reportedContent = notification.content?.identifier?.let { ResourceItem.Content(it) }
                )
            }
            // Both comment report types pass the comment id, so the data URI ends in
            // report/comment/<id>.
            ApiPushNotificationType.CONTENT_COMMENT_REPORT_CREATED,
            ApiPushNotificationType.POST_COMMENT_REPORT_CREATED -> {
                buildReportIntent(
                    context,
                    reportedContent = notification.comment?.id?.let { ResourceItem.Comment(it) }
                )
            }
            ApiPushNotificationType.MY_POST_COMMENT_NEW,
            ApiPushNotificationType.POST_COMMENT_MENTION,
            ApiPushNotificationType.POST_COMMENT_NEW,
            ApiPushNotificationType.POST_COMMENT_REPLY,
            ApiPushNotificationType.POST_MY_COMMENT_REPLY,
            ApiPushNotificationType.POST_COMMENT_REPORT_REVIEWED,
            ApiPushNotificationType.POST_COMMENT_REPORT_ACCEPTED,
            ApiPushNotificationType.POST_MENTION,
            ApiPushNotificationType.POST_NEW,
            ApiPushNotificationType.POST_UPDATE,
            ApiPushNotificationType.POST_REPORT_REVIEWED,
            ApiPushNotificationType.POST_REPORT_ACCEPTED -> {
                // Post types need both the post id and its community id; see
                // buildPostDetailsIntent.
                buildPostDetailsIntent(context)
            }
            ApiPushNotificationType.POST_REPORT_CREATED -> {
                buildReportIntent(
                    context,
                    reportedContent = notification.post?.getId()?.let { ResourceItem.Post(it) }
                )
            }
            ApiPushNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB,
            ApiPushNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> {
                buildAdvocacyDetailsIntent(context)
            }
            // Broadcast articles and events open the generic URL in the web page screen and pass
            // primaryId as the notification id, which the event and article types below leave out.
            ApiPushNotificationType.BROADCAST_ARTICLE -> {
                notification.genericContent?.url?.let { url ->
                    buildWebpageIntent(context, url.withHeadlessMode(), notification.primaryId)
                }
            }
            // Broadcast content opens the same content details screen as the content comment
            // types.
            ApiPushNotificationType.BROADCAST_CONTENT -> {
                buildContentDetailsIntent(context)
            }
            // Broadcast community opens the space screen with genericContent.primaryId as the
            // space id.
            ApiPushNotificationType.BROADCAST_COMMUNITY -> {
                buildSpaceDetailsIntent(context)
            }
            ApiPushNotificationType.BROADCAST_EVENT -> {
                notification.genericContent?.url?.let { url ->
                    buildWebpageIntent(context, url.withHeadlessMode(), notification.primaryId)
                }
            }
            // Unlike BROADCAST_JOURNEY_RICH_TEXT, this opens a native screen and throws when the
            // journey or enrollment id is missing.
            ApiPushNotificationType.BROADCAST_JOURNEY_RESOURCE -> {
                buildJourneyDetailsIntent(context)
            }
            // Needs both the journey id and the enrollment item id. With a builder, its path is
            // used and enrollmentItemUrl is the fallback when the path is null; without a builder,
            // only enrollmentItemUrl is tried. A missing id makes the tap send the mark-as-read
            // broadcast, and no URL at all means no content intent.
            ApiPushNotificationType.BROADCAST_JOURNEY_RICH_TEXT -> {
                val journeyId = notification.journeyId
                val enrollmentId = notification.enrollmentItemId
                if (journeyId != null && enrollmentId != null) {
                    // journeyWebLinkUrlBuilder is a private val, so this null check smart-casts it
                    // for the call below.
                    val url = if (journeyWebLinkUrlBuilder != null) {
                        journeyWebLinkUrlBuilder.buildPath(
                            journeyId,
                            enrollmentId,
                            notification.instanceId?.let { VideoId.ById(it) }
                        ) ?: notification.enrollmentItemUrl
                    } else {
                        notification.enrollmentItemUrl
                    }
                    url?.let { buildWebpageIntent(context, it.withHeadlessMode(), notification.primaryId) }
                } else {
                    buildMarkAsReadIntent(context)
                }
            }
            ApiPushNotificationType.BROADCAST_PLAYLIST -> {
                buildPlaylistDetailsIntent(context)
            }
            ApiPushNotificationType.BROADCAST_VIDEO -> {
                buildVideoDetailsIntent(context)
            }
            // The content id is read inside SafeRunner.runOrNull. A null id falls back to the
            // mark-as-read broadcast, while a null builder or a null key gives no content intent.
            ApiPushNotificationType.BROADCAST_RICH_TEXT -> {
                val contentId = SafeRunner.runOrNull { notification.genericContent?.primaryId }
                if (contentId != null) {
                    journeyWebLinkUrlBuilder?.buildKey(contentId, notification.instanceSlug)?.let { url ->
                        buildWebpageIntent(context, url.withHeadlessMode(), notification.primaryId)
                    }
                } else {
                    buildMarkAsReadIntent(context)
                }
            }
            ApiPushNotificationType.EVENT_COMMENT_MENTION,
            ApiPushNotificationType.EVENT_COMMENT_NEW,
            ApiPushNotificationType.EVENT_COMMENT_REPLY,
            ApiPushNotificationType.EVENT_MENTION,
            ApiPushNotificationType.EVENT_NEW,
            ApiPushNotificationType.EVENT_REGISTRATION_RESPONSE,
            ApiPushNotificationType.MY_EVENT_COMMENT_NEW -> {
                // Event types open the generic URL without a notification id and give no intent
                // when the URL is missing.
                notification.genericContent?.url?.let { url ->
                    buildWebpageIntent(context, url.withHeadlessMode())
                }
            }
            ApiPushNotificationType.ARTICLE_COMMENT_MENTION,
            ApiPushNotificationType.ARTICLE_COMMENT_NEW,
            ApiPushNotificationType.ARTICLE_COMMENT_REPLY,
            ApiPushNotificationType.ARTICLE_MENTION,
            ApiPushNotificationType.ARTICLE_NEW,
            ApiPushNotificationType.MY_ARTICLE_COMMENT_NEW -> {
                notification.genericContent?.url?.let { url ->
                    buildWebpageIntent(context, url.withHeadlessMode())
                }
            }
            // Learning types resolve the content id through learningWebLinkUrlBuilder. A missing
            // id, builder or resolved name gives no content intent.
            ApiPushNotificationType.LEARNING_CONGRATS,
            ApiPushNotificationType.LEARNING_REMINDER,
            ApiPushNotificationType.LEARNING_COURSE_BEGINNING,
            ApiPushNotificationType.LEARNING_COURSE_ENDING_SOON,
            ApiPushNotificationType.LEARNING_COURSE_ENDING_TODAY -> {
                notification.genericContent?.primaryId
                    ?.let { learningWebLinkUrlBuilder?.resolveName(it) }
                    ?.let { url -> buildWebpageIntent(context, url.withHeadlessMode()) }
            }
            // A duel needs additionalContext plus the content, duel and activity ids.
            // learningActivityId is passed as the second argument and learningDuelId as the third.
            // If any value is missing, the result is null.
            ApiPushNotificationType.LEARNING_DUEL -> {
                notification.additionalContext?.let { additionalContext ->
                    val contentId = notification.genericContent?.primaryId
                    val contextId = additionalContext.learningDuelId
                    val contextType = additionalContext.learningActivityId
                    if (contentId != null && contextId != null && contextType != null) {
                        learningWebLinkUrlBuilder?.buildPath(contentId, contextType, contextId)?.let { url ->
                            buildWebpageIntent(context, url.withHeadlessMode())
                        }
                    } else {
                        null
                    }
                }
            }
            null -> error("Unknown NotificationType")
        }
    }

    /**
     * Besides backing the action button, this pending intent is the tap target for the two
     * broadcast types that lack the ids for a page. FLAG_UPDATE_CURRENT refreshes the extras of a
     * matching existing pending intent. FLAG_IMMUTABLE supplies the mutability flag that Android
     * 12 and later require.
     */
    private fun buildMarkAsReadIntent(context: Context): PendingIntent {
        // The primary id is the intent's data URI, so each notification has its own pending intent
        // even with request code 0; the receiver reads the id from that URI.
        return PendingIntent.getBroadcast(
            context,
            0,
            MarkAsReadSystemNotificationReceiver.createIntent(context, notification.primaryId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Set as the delete intent, which the system sends when the user explicitly clears the
     * notification. It carries the same primary id as the mark-as-read intent.
     */
    private fun buildDeleteIntent(context: Context): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            0,
            DeleteSystemNotificationReceiver.createDeleteIntent(context, notification.primaryId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Adds a button to every notification, backed by the mark-as-read broadcast.
     * SEMANTIC_ACTION_MARK_AS_READ lets system surfaces recognize what the button does.
     */
    private fun buildMarkAsReadAction(context: Context): NotificationCompat.Action {
        return NotificationCompat.Action.Builder(
            DrawableIds.ic_mark_as_read,
            context.getString(StringResourceIds.notification_action_mark_as_read),
            buildMarkAsReadIntent(context)
        ).setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
            .build()
    }

    /**
     * Opens the space screen above HomeActivity's declared parent chain. The data URI
     * MAIN_URI/community/<id> keeps pending intents for different communities apart, even though
     * all of them use request code 0.
     */
    private fun buildSpaceDetailsIntent(context: Context): PendingIntent? {
        val communityId = requireNotNull(notification.genericContent?.primaryId)
        val intent = SpaceDetailsActivity.createIntent(context, SpaceLocator.ById(SpaceId(communityId)))
            .setData(MainContract.MAIN_URI.buildUpon().appendPath("community").appendPath(communityId).build())
        return TaskStackBuilder.create(context)
            .addParentStack(HomeActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Places ContentDetailsActivity's own declared parents under it, whereas most other builders
     * use HomeActivity's. requireNotNull throws when genericContent or its primaryId is missing.
     */
    private fun buildContentDetailsIntent(context: Context): PendingIntent? {
        val contentId = requireNotNull(notification.genericContent?.primaryId)
        val intent = ContentDetailsActivity.createIntent(context, ContentIdentifier.ById(contentId))
            .setData(ContentItemUris.buildUri(contentId))
        return TaskStackBuilder.create(context)
            .addParentStack(ContentDetailsActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Called only for BROADCAST_JOURNEY_RESOURCE. Both ids are required, and the data URI
     * journey/<journeyId>/enrollment/<enrollmentId> keeps each item's pending intent separate.
     */
    private fun buildJourneyDetailsIntent(context: Context): PendingIntent? {
        val journeyId = requireNotNull(notification.journeyId)
        val enrollmentId = requireNotNull(notification.enrollmentItemId)
        val intent = EnrollmentItemDetailsActivity.createIntent(
            context,
            EnrollmentSelector.ByJourney(JourneyId(journeyId)),
            EnrollmentItemId(enrollmentId),
            EnrollmentItemOrigin.JOURNEY
        ).setData(
            MainContract.MAIN_URI.buildUpon()
                .appendPath("journey")
                .appendPath(journeyId)
                .appendPath("enrollment")
                .appendPath(enrollmentId)
                .build()
        )
        return TaskStackBuilder.create(context)
            .addParentStack(EnrollmentItemDetailsActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Playlists open VideoDetailsActivity in playlist mode with a playlist-video/<id> data URI, so
     * they never share a pending intent with a video of the same id, which uses video/<id>.
     */
    private fun buildPlaylistDetailsIntent(context: Context): PendingIntent? {
        val playlistId = requireNotNull(notification.genericContent?.primaryId)
        val intent = VideoDetailsActivity.buildIntent(context, PlaylistOrVideo.Playlist(playlistId = playlistId))
            .setData(MainContract.MAIN_URI.buildUpon().appendPath("playlist-video").appendPath(playlistId).build())
        return TaskStackBuilder.create(context)
            .addParentStack(HomeActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    // The post details screen is stacked on top of the home and space screens.
    private fun buildPostDetailsIntent(context: Context): PendingIntent? {
        // Both ids are required. A post without a community id throws while the notification is
        // being built, rather than opening a partial stack.
        val postId = requireNotNull(notification.post?.getId())
        val spaceId = requireNotNull(notification.post?.communityId)
        val homeIntent = HomeActivity.createIntent(context)
        val spaceIntent = SpaceDetailsActivity.createIntent(context, SpaceLocator.ById(SpaceId(spaceId)))
        // isFromNotification = true tells the post screen where it was opened from, and the
        // PostUris data URI makes each post's pending intent distinct.
        val postIntent = PostDetailsActivity.buildPostIntent(context, postId, isFromNotification = true)
            .setData(PostUris.buildUri(postId))
        // Three explicit intents are used instead of addParentStack, so back from the post goes to
        // that space and then to home. Only the top intent carries a data URI.
        return TaskStackBuilder.create(context)
            .addNextIntent(homeIntent)
            .addNextIntent(spaceIntent)
            .addNextIntent(postIntent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Opens the report center with a data URI of the form report/<kind>/<id>, where the kind comes
     * from the ResourceItem subtype; a reported post abc gives report/post/abc. A null item or any
     * other subtype reaches ErrorUtils.unhandled().
     */
    private fun buildReportIntent(
        context: Context,
        reportedContent: ResourceItem?
    ): PendingIntent? {
        val intent = ReportCenterActivity.createIntent(context, reportedContent)
        val uriBuilder = MainContract.MAIN_URI.buildUpon().appendPath("report")
        when (reportedContent) {
            is ResourceItem.Comment -> uriBuilder.appendPath("comment").appendPath(reportedContent.resourceId)
            is ResourceItem.Content -> uriBuilder.appendPath("content").appendPath(reportedContent.resourceId)
            is ResourceItem.Post -> uriBuilder.appendPath("post").appendPath(reportedContent.resourceId)
            else -> ErrorUtils.unhandled()
        }
        // Intent.setData returns the same intent, so reportIntent and intent are one object.
        val reportIntent = intent.setData(uriBuilder.build())
        return TaskStackBuilder.create(context)
            .addParentStack(ReportCenterActivity::class.java)
            .addNextIntent(reportIntent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Opens the social dashboard for all three advocacy types. No data URI is added here, unlike
     * the other screen intents, and no payload id is read.
     */
    private fun buildAdvocacyDetailsIntent(context: Context): PendingIntent? {
        val intent = SocialDashboardActivity.createDefaultIntent(context)
        return TaskStackBuilder.create(context)
            .addParentStack(SocialDashboardActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Mirrors the playlist builder with PlaylistOrVideo.Video and a video/<id> data URI, and
     * requires genericContent.primaryId.
     */
    private fun buildVideoDetailsIntent(context: Context): PendingIntent? {
        val videoId = requireNotNull(notification.genericContent?.primaryId)
        val intent = VideoDetailsActivity.buildIntent(context, PlaylistOrVideo.Video(videoId = videoId))
            .setData(MainContract.MAIN_URI.buildUpon().appendPath("video").appendPath(videoId).build())
        return TaskStackBuilder.create(context)
            .addParentStack(HomeActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * The URL is both handed to the activity and stored as the url query parameter of the data
     * URI, so pending intents for different URLs stay distinct. notificationId defaults to null,
     * and only the broadcast types pass primaryId.
     */
    private fun buildWebpageIntent(context: Context, url: String, notificationId: String? = null): PendingIntent? {
        val intent = WebpagesActivity.createNotificationIntent(
            context,
            AnalyticsScreen.NONE,
            url,
            notificationIdl = notificationId,
            isFromNotification = true
        ).setData(MainContract.MAIN_URI.buildUpon().appendPath("webpages").appendQueryParameter("url", url).build())
        // The page is opened above HomeActivity's declared parent chain, so back leads into the
        // app rather than out of it.
        return TaskStackBuilder.create(context)
            .addParentStack(HomeActivity::class.java)
            .addNextIntent(intent)
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Assembles the system notification. It throws IllegalStateException when channelType is null
     * or when there are no actions (through creationDate), and IllegalArgumentException when a
     * screen target lacks a required id. The fixed settings come first; each text part is then
     * added only when it is non-blank.
     */
    fun buildNotification(
        context: Context,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer
    ): Notification {
        // Checked with an elvis throw, so the rest of the method works with a non-null
        // ChannelType.
        val channelType = this.channelType
            ?: throw IllegalStateException(
                "We can\u2019t create an Android notification without a ChannelType! notification=$notification"
            )
        // The channel id ties the notification to that channel's settings on Android 8 and later.
        // There, the defaults, lights and priority set below are governed by the channel instead.
        val builder = NotificationCompat.Builder(context, channelType.id)
        // Auto-cancel removes the notification when it is tapped. setVisibility(0) is
        // VISIBILITY_PRIVATE, which hides sensitive content on a secure lock screen. The delete
        // intent and the mark-as-read action are attached whatever the type.
        builder.setAutoCancel(true)
            .setCategory("social")
            .setColor(ThemeEngine.getInstance(context).themeConfig.primaryColor)
            .setSmallIcon(DrawableIds.ic_notification)
            .setDeleteIntent(buildDeleteIntent(context))
            .addAction(buildMarkAsReadAction(context))
            .setVisibility(0)
        // 1 = sound, 2 = vibration
        builder.setDefaults((if (channelType.hasSound()) 1 else 0) or (if (channelType.hasVibration) 2 else 0))
        // setLights takes the colour and then the on and off times in milliseconds: 750 ms lit,
        // followed by 5000 ms dark.
        if (channelType.hasLights) {
            builder.setLights(channelType.lightColor(context), 750, 5000)
        }
        // Goes through toPriority. For example, importance 4 gives priority 1, and importance 3
        // gives 0.
        builder.setPriority(toPriority(channelType.importance))
        // setBadgeIconType(1) is BADGE_ICON_SMALL. The time shown is the latest action's
        // creationDate in milliseconds, and reading it here is what can raise the empty-actions
        // error.
        builder.setBadgeIconType(1).setShowWhen(true).setWhen(creationDate.millis)

        // If a type yields neither a title nor a text, the notification is still built, with only
        // the icon, time, action and any content intent.
        val title = buildTitle(context, languageProvider, markdown)
        if (!title.isNullOrBlank()) {
            builder.setContentTitle(title)
        }
        val text = buildText(context, languageProvider, markdown)
        if (!text.isNullOrBlank()) {
            builder.setContentText(text)
        }
        // The content intent is built before the big text and ticker, so a missing required id
        // throws before those are computed.
        val contentIntent = buildContentIntent(context)
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }
        // BigTextStyle is given the builder and set as its style. The empty string from the
        // shareable-content branch is skipped here.
        val bigText = buildBigText(context, languageProvider, markdown)
        if (!bigText.isNullOrBlank()) {
            builder.setStyle(NotificationCompat.BigTextStyle(builder).bigText(bigText))
        }
        val ticker = buildTicker(context, languageProvider, markdown)
        if (!ticker.isNullOrBlank()) {
            builder.setTicker(ticker)
        }
        // Only builds the Notification. Nothing in this class posts it.
        return builder.build()
    }

    companion object {

        // Maps a channel importance (1..5) to the matching notification priority (-2..2).
        private fun toPriority(importance: Int): Int {
            // NotificationManager's importance 3, its default, falls to else and gives 0, the
            // default priority. So does any value outside 1 to 5, including importance 0.
            return when (importance) {
                1 -> -2
                2 -> -1
                4 -> 1
                5 -> 2
                else -> 0
            }
        }
    }
}
