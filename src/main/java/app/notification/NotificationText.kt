/*
 * Builds the title and body text for a push notification from a NotificationPayload, and maps the
 * same payload to an analytics NotificationType. Each of the three extension functions first
 * branches on the payload subclass, then on its effectivePushNotificationType. The text and title
 * builders read localized fields through languageProvider, render comment and post bodies to HTML
 * through markdown, and fill Android string or plural resources from context. Both builders return
 * null when an arm's required field comes back null from its getter or from nullIfBlank;
 * toAnalyticsNotificationType has a non-null return type. The functions keep no state between
 * calls, so they can be called in any order.
 */
package app.notification

import analytics3.NotificationType
import android.content.Context
import app.content13.RegisterState
import app.di3.R
import app.helpers.LanguageProvider
import app.locale.nullIfBlank
import app.markdown.MarkdownRenderer
import com.calvinor.android.features.notification.model.ArticleCommentLegacyNotificationType
import com.calvinor.android.features.notification.model.ArticleNewNotificationType
import com.calvinor.android.features.notification.model.ContentCommentFullNotificationType
import com.calvinor.android.features.notification.model.ContentNotificationType
import com.calvinor.android.features.notification.model.EventCommentMentionType
import com.calvinor.android.features.notification.model.EventNewNotificationType
import com.calvinor.android.features.notification.model.EventRegistrationResponseType
import com.calvinor.android.features.notification.model.LearningNotificationType
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.PostCommentFullNotificationType
import com.calvinor.android.features.notification.model.PostNotificationType
import com.calvinor.android.features.notification.model.GarriLioNotificationType

/**
 * Returns the body line for a push notification, or null when the arm's required field is missing
 * or the type has no body. Most arms follow one chain: fetch a localized field, pass it through
 * nullIfBlank, and only then format a string resource with it, so a null at either step gives null
 * instead of a template with an empty slot. Each when is an expression with no else, so a new
 * payload subclass or enum value will not compile until it has an arm here. Example: CONTENT_NEW
 * with the localized title "Q3 plan" gives notification_push_content_new_body formatted with "Q3
 * plan".
 */
fun NotificationPayload.notificationText(
    context: Context,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer
): String? = when (val notification = this) {
    is NotificationPayload.ContentNotification -> when (notification.effectivePushNotificationType) {
        // New and updated content put the localized content title in the body. notificationTitle
        // does the reverse for these two types and fills its title from the summary.
        ContentNotificationType.CONTENT_NEW ->
            notification.getLocalizedContentTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_new_body, it) }
        ContentNotificationType.CONTENT_UPDATE ->
            notification.getLocalizedContentTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_update_body, it) }
        // From this arm to the end of the block, the summary fills the template. With no summary
        // the body is null, even though notificationTitle always returns a title for these types
        // because those titles need only the sender or no fields at all.
        ContentNotificationType.MY_CONTENT_LIKE ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_content_like_body, it) }
        // The report body carries only the summary. The reporter's name and the number of further
        // reports appear in the title, which notificationTitle builds from actionCount.
        ContentNotificationType.CONTENT_REPORTED ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_reported_body, it) }
        ContentNotificationType.CONTENT_MY_REPORT_REVIEWED ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_my_report_reviewed_body, it) }
        // This type and CONTENT_MY_REPORT_REVIEWED use separate resources. In analytics they also
        // split, as CONTENT_REPORT_ACCEPTED and CONTENT_REPORT_REVIEWED.
        ContentNotificationType.MY_CONTENT_REPORT_REVIEWED ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_content_report_reviewed_body, it) }
        // The reaction body takes the summary alone; the sender who reacted is named only in the
        // title.
        ContentNotificationType.MY_CONTENT_REACTION ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_content_reaction_body, it) }
    }
    is NotificationPayload.ContentCommentNotification -> when (notification.effectivePushNotificationType) {
        // Comment bodies come from getLocalizedCommentHtml, which takes markdown as well as
        // languageProvider, and the rendered comment fills the second slot after the sender's full
        // name. If the rendered comment is null or fails nullIfBlank, the whole body is null and
        // sender.getFullName() is never called, because it sits inside the let.
        ContentCommentFullNotificationType.CONTENT_COMMENT_MENTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_content_comment_mention_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // The new-comment body has the same two slots as the mention, sender then rendered
        // comment, but uses its own resource.
        ContentCommentFullNotificationType.CONTENT_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_content_comment_new_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // This arm uses notification_push_comment_reply_body, whose name has no content prefix,
        // while the next arm uses the my_comment_reply resource. Both map to COMMENT_REPLY in
        // toAnalyticsNotificationType.
        ContentCommentFullNotificationType.CONTENT_COMMENT_REPLY ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_comment_reply_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_my_comment_reply_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // A new comment on the user's own content has its own resource. In analytics it shares
        // COMMENT_NEW with CONTENT_COMMENT_NEW.
        ContentCommentFullNotificationType.MY_CONTENT_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_my_content_comment_new_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // Like, report and reaction arms from here to the end of the block pass only the comment
        // HTML. For the like and reaction types, notificationTitle puts the sender in the title
        // instead.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_LIKE ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_comment_like_body, it) }
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_comment_reply_like_body, it) }
        // The report body names no one. notificationTitle builds the reporter's name, the report
        // count and the content title for this type.
        ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_comment_reported_body, it) }
        ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_comment_my_report_reviewed_body, it) }
        // Both report-review arms take only the rendered comment, and each uses its own resource.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_comment_report_reviewed_body, it) }
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REACTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_comment_reaction_body, it) }
        // Reactions to the user's reply mirror the comment-reaction arm above, with the reply
        // resource.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_my_comment_reply_reaction_body, it) }
    }
    is NotificationPayload.PostNotification -> when (notification.effectivePushNotificationType) {
        // The summary and the rendered HTML both fill the like template, which takes the post text.
        PostNotificationType.MY_POST_LIKE ->
            // Prefer the post summary, fall back to the rendered post HTML
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                // Runs only when the summary passes nullIfBlank. Otherwise the elvis moves on to
                // the HTML step, and if that is also null the body for this type is null.
                context.getString(R.string.notification_push_my_post_like_body, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_like_body, it)
            }
        // The mention keeps the sender first and the post text second. When only the rendered HTML
        // is available, a separate _fallback resource formats it. With neither summary nor HTML
        // the body is null.
        PostNotificationType.POST_MENTION ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(
                    R.string.notification_push_post_mention_body,
                    notification.sender.getFullName(),
                    it
                )
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(
                    R.string.notification_push_post_mention_body_fallback,
                    notification.sender.getFullName(),
                    it
                )
            }
        // POST_NEW has a third step. When both summary and HTML are missing,
        // notification_push_post_new_body_no_content is filled with only the sender's name, so
        // this arm never returns null. Example: summary null and HTML "<p>Hi</p>" give the
        // _fallback resource with (name, "<p>Hi</p>"), and both null give the no_content resource
        // with (name).
        PostNotificationType.POST_NEW ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_new_body, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_new_body_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_post_new_body_no_content, notification.sender.getFullName())
        // Same three-step chain as POST_NEW, using the update resources; it also always yields
        // text.
        PostNotificationType.POST_UPDATE ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_update_body, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_update_body_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_post_update_body_no_content, notification.sender.getFullName())
        // The report, report-review and reaction arms from here on format one resource for both
        // the summary step and the HTML step. They have no third step, so they return null when
        // the post has neither.
        PostNotificationType.POST_REPORTED ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_reported_body, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_reported_body, it)
            }
        PostNotificationType.POST_MY_REPORT_REVIEWED ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_report_reviewed_body, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_report_reviewed_body, it)
            }
        // A report review of the user's own post uses a resource separate from
        // POST_MY_REPORT_REVIEWED above, but it has the same two-step chain.
        PostNotificationType.MY_POST_REPORT_REVIEWED ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_report_reviewed_body, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_report_reviewed_body, it)
            }
        // The reaction body names no one; the sender appears only in the title, which needs no
        // post fields.
        PostNotificationType.MY_POST_REACTION ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_reaction_body, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_reaction_body, it)
            }
    }
    is NotificationPayload.PostCommentNotification -> when (notification.effectivePushNotificationType) {
        // Post comment arms mirror the content comment arms: the rendered comment HTML is
        // required, and the body is null without it. Post fields are not read here, only in
        // notificationTitle.
        PostCommentFullNotificationType.MY_POST_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_my_post_comment_new_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // Mention, new and reply arms put the sender's full name before the rendered comment.
        PostCommentFullNotificationType.POST_COMMENT_MENTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_post_comment_mention_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        PostCommentFullNotificationType.POST_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_post_comment_new_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        PostCommentFullNotificationType.POST_COMMENT_REPLY ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_post_comment_reply_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // A reply to the user's own comment has its own resource. Like POST_COMMENT_REPLY, it logs
        // COMMENT_REPLY in analytics.
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_push_post_my_comment_reply_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // From this arm down, the body carries only the comment. notificationTitle puts the sender
        // into the like, reply-like, reaction and report titles.
        PostCommentFullNotificationType.POST_MY_COMMENT_LIKE ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_my_comment_like_body, it) }
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_LIKE ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_my_comment_reply_like_body, it) }
        // The report body leaves out the reporter and the count, which the title builds from
        // actionCount and the community title.
        PostCommentFullNotificationType.POST_COMMENT_REPORTED ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_comment_reported_body, it) }
        PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_comment_my_report_reviewed_body, it) }
        PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_my_comment_report_reviewed_body, it) }
        PostCommentFullNotificationType.POST_MY_COMMENT_REACTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_my_comment_reaction_body, it) }
        // The reply-reaction arm has the same single-step chain as the rest of the block, so it is
        // null without the rendered comment.
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_REACTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_post_my_comment_reply_reaction_body, it) }
    }
    is NotificationPayload.EventNotification -> when (notification.effectivePushNotificationType) {
        // EVENT_NEW fills notification_push_content_new_body, the resource used for CONTENT_NEW,
        // with the event title. ARTICLE_NEW below does the same with the article title.
        EventNewNotificationType.EVENT_NEW ->
            notification.getLocalizedEventTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_new_body, it) }
    }
    is NotificationPayload.EventCommentNotification -> when (notification.effectivePushNotificationType) {
        // Event comment arms use their own notification_event_push_ resources but follow the
        // comment chain: sender name first, rendered comment second, and null when the comment is
        // missing.
        EventCommentMentionType.EVENT_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_event_push_comment_new_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        EventCommentMentionType.EVENT_COMMENT_MENTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_event_push_comment_mention_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        EventCommentMentionType.EVENT_COMMENT_REPLY ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_event_push_comment_reply_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
        // A new comment on the user's own event has a separate resource, and in analytics it keeps
        // the distinct value MY_EVENT_COMMENT_NEW.
        EventCommentMentionType.MY_EVENT_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()
                ?.let {
                    context.getString(
                        R.string.notification_event_push_my_comment_new_body,
                        notification.sender.getFullName(),
                        it
                    )
                }
    }
    is NotificationPayload.EventRegistrationResponseNotification -> when (notification.effectivePushNotificationType) {
        // The event summary gates the whole arm. If getLocalizedEventSummary gives null or fails
        // nullIfBlank, the body is null even when a reason is present.
        EventRegistrationResponseType.EVENT_REGISTRATION_RESPONSE -> {
            notification.getLocalizedEventSummary(languageProvider)?.nullIfBlank()?.let {
                // Only RegisterState.GOING counts as positive; every other status takes one of the
                // negative branches.
                val isGoing = notification.additionalContext.registrationStatus == RegisterState.GOING
                val message = notification.additionalContext.reason
                // The four branches cover going or not going, crossed with a blank or present
                // reason. Without a reason the event summary fills the second slot; with one, the
                // reason takes that slot and the summary is not shown. Example: status GOING with
                // reason "See you" gives the positive _with_message resource with (sender name,
                // "See you").
                when {
                    isGoing && message.isNullOrBlank() -> context.getString(
                        R.string.notification_register_positive_content_body,
                        notification.sender.getFullName(),
                        it
                    )
                    isGoing && !message.isNullOrBlank() -> context.getString(
                        R.string.notification_register_positive_content_body_with_message,
                        notification.sender.getFullName(),
                        notification.additionalContext.reason
                    )
                    // Not going with no reason: the negative resource takes the sender name and
                    // the event summary.
                    !isGoing && message.isNullOrBlank() -> context.getString(
                        R.string.notification_register_negative_content_body,
                        notification.sender.getFullName(),
                        it
                    )
                    // Not going with a reason: the negative _with_message resource takes the
                    // sender name and the reason.
                    !isGoing && !message.isNullOrBlank() -> context.getString(
                        R.string.notification_register_negative_content_body_with_message,
                        notification.sender.getFullName(),
                        notification.additionalContext.reason
                    )
                    else -> null
                }
            }
        }
    }
    is NotificationPayload.ArticleNotification -> when (notification.effectivePushNotificationType) {
        // The article title fills the shared content-new resource, and the body is null without
        // that title.
        ArticleNewNotificationType.ARTICLE_NEW ->
            notification.getLocalizedArticleTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_new_body, it) }
    }
    is NotificationPayload.ArticleCommentNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // Article comment bodies follow the comment chain with article resources: sender name,
        // then rendered comment, and null without the comment.
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(
                    R.string.notification_push_article_comment_new_body,
                    notification.sender.getFullName(),
                    it
                )
            }
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_MENTION ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(
                    R.string.notification_push_article_comment_mention_body,
                    notification.sender.getFullName(),
                    it
                )
            }
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_REPLY ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(
                    R.string.notification_push_article_comment_reply_body,
                    notification.sender.getFullName(),
                    it
                )
            }
        ArticleCommentLegacyNotificationType.MY_ARTICLE_COMMENT_NEW ->
            notification.getLocalizedCommentHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(
                    R.string.notification_push_my_article_comment_new_body,
                    notification.sender.getFullName(),
                    it
                )
            }
    }
    is NotificationPayload.GarriLioNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // Only the shareable-content type needs a field, the localized shareable summary. The two
        // promotion types below format fixed resources with no arguments, so they always return
        // text.
        GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
            notification.getLocalizedShareableContentSummary(languageProvider)
                ?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_featured_content_new_shareable_content, it) }
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            context.getString(R.string.notification_push_featured_user_promoted_amb)
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            context.getString(R.string.notification_push_featured_user_promoted_pom)
    }
    is NotificationPayload.LearningNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // These four learning types have no body and always return null. notificationTitle still
        // gives them a title built from the sender's name.
        LearningNotificationType.LEARNING_PATH_CONGRATS,
        LearningNotificationType.TRAINING_COURSE_CONGRATS,
        LearningNotificationType.LEARNING_PATH_REMINDER,
        LearningNotificationType.TRAINING_COURSE_REMINDER -> null
        // The learning text goes into the template without nullIfBlank, so only a null from
        // getLocalizedLearningText leaves the body null.
        LearningNotificationType.LEARNING_COURSE_BEGINNING ->
            notification.getLocalizedLearningText(languageProvider)?.let {
                context.getString(R.string.notification_push_learning_beginning_body, it)
            }
        // The ending-soon and ending-today bodies use different resources, while notificationTitle
        // gives them one shared title.
        LearningNotificationType.LEARNING_COURSE_ENDING_SOON ->
            notification.getLocalizedLearningText(languageProvider)?.let {
                context.getString(R.string.notification_push_learning_ending_soon_body, it)
            }
        LearningNotificationType.LEARNING_COURSE_ENDING_TODAY ->
            notification.getLocalizedLearningText(languageProvider)?.let {
                context.getString(R.string.notification_push_learning_ending_today_body, it)
            }
        // The duel arm reads learning.title directly and calls resolve with null as the argument
        // instead of languageProvider. It then applies nullIfBlank before filling the template.
        LearningNotificationType.LEARNING_DUEL ->
            notification.learning.title?.resolve(null)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_learning_duel_body_new, it)
            }
    }
}

/**
 * Maps each payload and its effectivePushNotificationType to the analytics NotificationType;
 * unlike the text builders, it needs no context. Several source types share one analytics value:
 * both reply types of a comment map to COMMENT_REPLY, and post and content comments map onto the
 * same COMMENT_ values, so the result alone does not show which kind of item was commented on. The
 * when expressions are exhaustive, so a new type must be mapped here before the code compiles.
 */
fun NotificationPayload.toAnalyticsNotificationType(): NotificationType = when (val notification = this) {
    is NotificationPayload.ContentNotification -> when (notification.effectivePushNotificationType) {
        ContentNotificationType.CONTENT_NEW -> NotificationType.CONTENT_NEW
        ContentNotificationType.CONTENT_UPDATE -> NotificationType.CONTENT_UPDATE
        // The names shift here: MY_CONTENT_LIKE maps to CONTENT_LIKE, and the three report types
        // become REPORT_CREATED, REPORT_REVIEWED and REPORT_ACCEPTED.
        ContentNotificationType.MY_CONTENT_LIKE -> NotificationType.CONTENT_LIKE
        ContentNotificationType.CONTENT_REPORTED -> NotificationType.CONTENT_REPORT_CREATED
        ContentNotificationType.CONTENT_MY_REPORT_REVIEWED -> NotificationType.CONTENT_REPORT_REVIEWED
        // The user's own item having its report reviewed logs REPORT_ACCEPTED, while the user's
        // own report being reviewed logs REPORT_REVIEWED.
        ContentNotificationType.MY_CONTENT_REPORT_REVIEWED -> NotificationType.CONTENT_REPORT_ACCEPTED
        ContentNotificationType.MY_CONTENT_REACTION -> NotificationType.CONTENT_REACTION
    }
    is NotificationPayload.ContentCommentNotification -> when (notification.effectivePushNotificationType) {
        ContentCommentFullNotificationType.CONTENT_COMMENT_MENTION -> NotificationType.COMMENT_MENTION
        ContentCommentFullNotificationType.CONTENT_COMMENT_NEW -> NotificationType.COMMENT_NEW
        ContentCommentFullNotificationType.CONTENT_COMMENT_REPLY -> NotificationType.COMMENT_REPLY
        // A reply to the user's own comment and a general reply both log COMMENT_REPLY. In the
        // next arm, MY_CONTENT_COMMENT_NEW likewise logs COMMENT_NEW, the same as
        // CONTENT_COMMENT_NEW.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY -> NotificationType.COMMENT_REPLY
        ContentCommentFullNotificationType.MY_CONTENT_COMMENT_NEW -> NotificationType.COMMENT_NEW
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_LIKE -> NotificationType.COMMENT_LIKE
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE -> NotificationType.COMMENT_REPLY_LIKE
        ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED -> NotificationType.COMMENT_REPORT_CREATED
        ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED -> NotificationType.COMMENT_REPORT_REVIEWED
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> NotificationType.COMMENT_REPORT_ACCEPTED
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REACTION -> NotificationType.COMMENT_REACTION
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION -> NotificationType.COMMENT_REPLY_REACTION
    }
    is NotificationPayload.PostNotification -> when (notification.effectivePushNotificationType) {
        // Post types get their own POST_ analytics values. Only the my-post prefix is dropped, and
        // the report types take the CREATED, REVIEWED and ACCEPTED names.
        PostNotificationType.MY_POST_LIKE -> NotificationType.POST_LIKE
        PostNotificationType.POST_MENTION -> NotificationType.POST_MENTION
        PostNotificationType.POST_NEW -> NotificationType.POST_NEW
        PostNotificationType.POST_UPDATE -> NotificationType.POST_UPDATE
        PostNotificationType.POST_REPORTED -> NotificationType.POST_REPORT_CREATED
        PostNotificationType.POST_MY_REPORT_REVIEWED -> NotificationType.POST_REPORT_REVIEWED
        PostNotificationType.MY_POST_REPORT_REVIEWED -> NotificationType.POST_REPORT_ACCEPTED
        PostNotificationType.MY_POST_REACTION -> NotificationType.POST_REACTION
    }
    is NotificationPayload.PostCommentNotification -> when (notification.effectivePushNotificationType) {
        // Post comments reuse the comment values from the content block, so MY_POST_COMMENT_NEW
        // and POST_COMMENT_NEW both become COMMENT_NEW, the same value logged for content
        // comments.
        PostCommentFullNotificationType.MY_POST_COMMENT_NEW -> NotificationType.COMMENT_NEW
        PostCommentFullNotificationType.POST_COMMENT_MENTION -> NotificationType.COMMENT_MENTION
        PostCommentFullNotificationType.POST_COMMENT_NEW -> NotificationType.COMMENT_NEW
        PostCommentFullNotificationType.POST_COMMENT_REPLY -> NotificationType.COMMENT_REPLY
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY -> NotificationType.COMMENT_REPLY
        PostCommentFullNotificationType.POST_MY_COMMENT_LIKE -> NotificationType.COMMENT_LIKE
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_LIKE -> NotificationType.COMMENT_REPLY_LIKE
        PostCommentFullNotificationType.POST_COMMENT_REPORTED -> NotificationType.COMMENT_REPORT_CREATED
        PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED -> NotificationType.COMMENT_REPORT_REVIEWED
        PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> NotificationType.COMMENT_REPORT_ACCEPTED
        PostCommentFullNotificationType.POST_MY_COMMENT_REACTION -> NotificationType.COMMENT_REACTION
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_REACTION -> NotificationType.COMMENT_REPLY_REACTION
    }
    is NotificationPayload.EventNotification -> when (notification.effectivePushNotificationType) {
        EventNewNotificationType.EVENT_NEW -> NotificationType.EVENT_NEW
    }
    is NotificationPayload.EventCommentNotification -> when (notification.effectivePushNotificationType) {
        // Event comment types map one to one onto their own EVENT_ values, unlike the shared
        // COMMENT_ values above.
        EventCommentMentionType.EVENT_COMMENT_NEW -> NotificationType.EVENT_COMMENT_NEW
        EventCommentMentionType.EVENT_COMMENT_MENTION -> NotificationType.EVENT_COMMENT_MENTION
        EventCommentMentionType.EVENT_COMMENT_REPLY -> NotificationType.EVENT_COMMENT_REPLY
        EventCommentMentionType.MY_EVENT_COMMENT_NEW -> NotificationType.MY_EVENT_COMMENT_NEW
    }
    is NotificationPayload.EventRegistrationResponseNotification -> when (notification.effectivePushNotificationType) {
        EventRegistrationResponseType.EVENT_REGISTRATION_RESPONSE -> NotificationType.EVENT_REGISTRATION_RESPONSE
    }
    is NotificationPayload.ArticleNotification -> when (notification.effectivePushNotificationType) {
        ArticleNewNotificationType.ARTICLE_NEW -> NotificationType.ARTICLE_NEW
    }
    is NotificationPayload.ArticleCommentNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // Article comment types also keep distinct analytics values, including
        // MY_ARTICLE_COMMENT_NEW.
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_NEW -> NotificationType.ARTICLE_COMMENT_NEW
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_MENTION -> NotificationType.ARTICLE_COMMENT_MENTION
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_REPLY -> NotificationType.ARTICLE_COMMENT_REPLY
        ArticleCommentLegacyNotificationType.MY_ARTICLE_COMMENT_NEW -> NotificationType.MY_ARTICLE_COMMENT_NEW
    }
    is NotificationPayload.GarriLioNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // The three social advocacy types map to values of the same names.
        GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
            NotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            NotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM
    }
    is NotificationPayload.LearningNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // Learning types map one to one, including the four types that notificationText leaves
        // without a body.
        LearningNotificationType.LEARNING_PATH_CONGRATS -> NotificationType.LEARNING_PATH_CONGRATS
        LearningNotificationType.TRAINING_COURSE_CONGRATS -> NotificationType.TRAINING_COURSE_CONGRATS
        LearningNotificationType.LEARNING_PATH_REMINDER -> NotificationType.LEARNING_PATH_REMINDER
        LearningNotificationType.TRAINING_COURSE_REMINDER -> NotificationType.TRAINING_COURSE_REMINDER
        LearningNotificationType.LEARNING_COURSE_BEGINNING -> NotificationType.LEARNING_COURSE_BEGINNING
        LearningNotificationType.LEARNING_COURSE_ENDING_SOON -> NotificationType.LEARNING_COURSE_ENDING_SOON
        LearningNotificationType.LEARNING_COURSE_ENDING_TODAY -> NotificationType.LEARNING_COURSE_ENDING_TODAY
        LearningNotificationType.LEARNING_DUEL -> NotificationType.LEARNING_DUEL
    }
}

/**
 * Returns the title line for a push notification. Compared with notificationText, many more arms
 * here end in a resource without arguments or in a last-resort _no_content, _no_event, _no_article
 * or _post_not_available resource, so those types always have a title; the other arms return null
 * when their localized field is missing. Report arms compute actionCount - 1 and use a plural
 * resource only when that is at least one. The title and body read different fields for the same
 * type, so one can be null while the other is not.
 */
fun NotificationPayload.notificationTitle(
    context: Context,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer
): String? = when (val notification = this) {
    is NotificationPayload.ContentNotification -> when (notification.effectivePushNotificationType) {
        // For CONTENT_NEW and CONTENT_UPDATE the title uses the summary, while the body uses the
        // content title. Each is gated on its own field.
        ContentNotificationType.CONTENT_NEW ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_content_new_title, it)
            }
        ContentNotificationType.CONTENT_UPDATE ->
            notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_push_content_update_title, it) }
        // Always returns text, because only the sender's full name is needed.
        ContentNotificationType.MY_CONTENT_LIKE ->
            context.getString(R.string.notification_push_my_content_like_title, notification.sender.getFullName())
        ContentNotificationType.CONTENT_REPORTED -> {
            // actionCount is reduced by one before the form is chosen. Example: actionCount 3
            // gives count 2, so the plural resource is formatted with (name, 2) and Android picks
            // the form for 2. actionCount 1 gives 0 and actionCount 0 gives -1, and both take the
            // single resource with only the name.
            val count = notification.actionCount - 1
            if (count >= 1) {
                // getQuantityString uses count once to choose the plural form and again as a
                // format argument placed after the sender name.
                context.resources.getQuantityString(
                    R.plurals.notification_push_content_reported_title_plural,
                    count,
                    notification.sender.getFullName(),
                    count
                )
            } else {
                context.getString(R.string.notification_push_content_reported_title_single, notification.sender.getFullName())
            }
        }
        // Report-review titles take no arguments and always return text.
        ContentNotificationType.CONTENT_MY_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_content_my_report_reviewed_title)
        ContentNotificationType.MY_CONTENT_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_my_content_report_reviewed_title)
        ContentNotificationType.MY_CONTENT_REACTION ->
            context.getString(R.string.notification_push_my_content_reaction_title, notification.sender.getFullName())
    }
    is NotificationPayload.ContentCommentNotification -> when (notification.effectivePushNotificationType) {
        // The mention title is a fixed resource; the rendered comment appears only in the body.
        ContentCommentFullNotificationType.CONTENT_COMMENT_MENTION ->
            context.getString(R.string.notification_push_content_comment_mention_title)
        // New-comment and reply titles need the content title and are null without it. The reply
        // arm uses notification_push_comment_reply_title, which has no content prefix.
        ContentCommentFullNotificationType.CONTENT_COMMENT_NEW -> notification.getLocalizedContentTitle(languageProvider)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.notification_push_content_comment_new_title, it) }
        ContentCommentFullNotificationType.CONTENT_COMMENT_REPLY -> notification.getLocalizedContentTitle(languageProvider)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.notification_push_comment_reply_title, it) }
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY ->
            context.getString(R.string.notification_push_my_comment_reply_title)
        ContentCommentFullNotificationType.MY_CONTENT_COMMENT_NEW -> notification.getLocalizedContentTitle(languageProvider)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.notification_push_my_content_comment_new_title, it) }
        // The like title has a second step: with no content title, the _no_content resource takes
        // only the sender name, so this arm always returns text.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_LIKE ->
            notification.getLocalizedContentTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_comment_like_title, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_my_comment_like_title_no_content, notification.sender.getFullName())
        // Three steps: content title, then content summary with the _fallback resource, then
        // _no_content with the sender alone. Example: a blank title and the summary "Roadmap" give
        // the _fallback resource formatted with (name, "Roadmap").
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE ->
            notification.getLocalizedContentTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_comment_reply_like_title, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_comment_reply_like_title_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_my_comment_reply_like_title_no_content, notification.sender.getFullName())
        // Same actionCount - 1 rule as for content reports, with the content title passed as the
        // third argument. That title is resolved straight from notification.content.title without
        // the nullIfBlank gate used elsewhere, so a missing title does not stop this title from
        // being built.
        ContentCommentFullNotificationType.CONTENT_COMMENT_REPORTED -> {
            val count = notification.actionCount - 1
            if (count >= 1) {
                context.resources.getQuantityString(
                    R.plurals.notification_push_content_comment_reported_title_plural,
                    count,
                    notification.sender.getFullName(),
                    count,
                    notification.content.title?.resolve(languageProvider)
                )
            } else {
                context.getString(
                    R.string.notification_push_content_comment_reported_title_single,
                    notification.sender.getFullName(),
                    notification.content.title?.resolve(languageProvider)
                )
            }
        }
        ContentCommentFullNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_content_comment_my_report_reviewed_title)
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_my_comment_report_reviewed_title)
        // The reaction title follows the like chain: content title with the sender, else
        // _no_content with the sender only.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REACTION ->
            notification.getLocalizedContentTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_comment_reaction_title, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_my_comment_reaction_title_no_content, notification.sender.getFullName())
        // Same three-step chain as the reply-like arm, using the reaction resources.
        ContentCommentFullNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION ->
            notification.getLocalizedContentTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_comment_reply_reaction_title, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedContentSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_comment_reply_reaction_title_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_my_comment_reply_reaction_title_no_content, notification.sender.getFullName())
    }
    is NotificationPayload.PostNotification -> when (notification.effectivePushNotificationType) {
        // Post like, mention and reaction titles need no post fields. The like and reaction titles
        // carry the sender name, and all three always return text.
        PostNotificationType.MY_POST_LIKE ->
            context.getString(R.string.notification_push_my_post_like_title, notification.sender.getFullName())
        PostNotificationType.POST_MENTION ->
            context.getString(R.string.notification_push_post_mention_title)
        // New and updated post titles show the community title and are null without it.
        PostNotificationType.POST_NEW -> notification.getLocalizedCommunityTitle(languageProvider)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.notification_push_post_new_title, it) }
        PostNotificationType.POST_UPDATE -> notification.getLocalizedCommunityTitle(languageProvider)
            ?.nullIfBlank()
            ?.let { context.getString(R.string.notification_push_post_update_title, it) }
        // Same plural rule as above, with the community title resolved through languageProvider as
        // the third argument.
        PostNotificationType.POST_REPORTED -> {
            val count = notification.actionCount - 1
            if (count >= 1) {
                context.resources.getQuantityString(
                    R.plurals.notification_push_post_reported_title_plural,
                    count,
                    notification.sender.getFullName(),
                    count,
                    notification.community.title?.resolve(languageProvider)
                )
            } else {
                context.getString(
                    R.string.notification_push_post_reported_title_single,
                    notification.sender.getFullName(),
                    notification.community.title?.resolve(languageProvider)
                )
            }
        }
        // Both report-review titles are fixed resources with no arguments.
        PostNotificationType.POST_MY_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_post_my_report_reviewed_title)
        PostNotificationType.MY_POST_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_my_post_report_reviewed_title)
        PostNotificationType.MY_POST_REACTION ->
            context.getString(R.string.notification_push_my_post_reaction_title, notification.sender.getFullName())
    }
    is NotificationPayload.PostCommentNotification -> when (notification.effectivePushNotificationType) {
        // Three steps that end in a _post_not_available resource with no arguments, so this arm
        // and the next two always return text. The HTML step uses a separate _fallback resource.
        PostCommentFullNotificationType.MY_POST_COMMENT_NEW ->
            // Prefer the post summary, fall back to the rendered post HTML
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_comment_new_title, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_my_post_comment_new_title_fallback, it)
            } ?: context.getString(R.string.notification_push_my_post_comment_new_title_post_not_available)
        PostCommentFullNotificationType.POST_COMMENT_MENTION ->
            context.getString(R.string.notification_push_post_comment_mention_title)
        PostCommentFullNotificationType.POST_COMMENT_NEW ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_comment_new_title, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_comment_new_title_fallback, it)
            } ?: context.getString(R.string.notification_push_post_comment_new_title_post_not_available)
        PostCommentFullNotificationType.POST_COMMENT_REPLY ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_comment_reply_title, it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_comment_reply_title_fallback, it)
            } ?: context.getString(R.string.notification_push_post_comment_reply_title_post_not_available)
        // A reply to the user's own comment gets a fixed title; the sender and the reply appear in
        // the body.
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY ->
            context.getString(R.string.notification_push_post_my_comment_reply_title)
        // Like titles put the sender first and the post text second. The last step keeps only the
        // sender, so these arms always return text.
        PostCommentFullNotificationType.POST_MY_COMMENT_LIKE ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_like_title, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_like_title_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_post_my_comment_like_title_post_not_available, notification.sender.getFullName())
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_LIKE ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_reply_like_title, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_reply_like_title_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_post_my_comment_reply_like_title_post_not_available, notification.sender.getFullName())
        // Same plural rule as the other report arms, with the community title rather than a post
        // field as the third argument.
        PostCommentFullNotificationType.POST_COMMENT_REPORTED -> {
            val count = notification.actionCount - 1
            if (count >= 1) {
                context.resources.getQuantityString(
                    R.plurals.notification_push_post_comment_reported_title_plural,
                    count,
                    notification.sender.getFullName(),
                    count,
                    notification.community.title?.resolve(languageProvider)
                )
            } else {
                context.getString(
                    R.string.notification_push_post_comment_reported_title_single,
                    notification.sender.getFullName(),
                    notification.community.title?.resolve(languageProvider)
                )
            }
        }
        PostCommentFullNotificationType.POST_COMMENT_MY_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_post_comment_my_report_reviewed_title)
        PostCommentFullNotificationType.POST_MY_COMMENT_REPORT_REVIEWED ->
            context.getString(R.string.notification_push_post_my_comment_report_reviewed_title)
        // Reaction titles follow the like chain, with the summary, then _fallback for the HTML,
        // then _post_not_available with the sender name.
        PostCommentFullNotificationType.POST_MY_COMMENT_REACTION ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_reaction_title, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_reaction_title_fallback, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_post_my_comment_reaction_title_post_not_available, notification.sender.getFullName())
        // The summary and the rendered HTML fill the same title, which takes the sender first and
        // the post text second.
        PostCommentFullNotificationType.POST_MY_COMMENT_REPLY_REACTION ->
            notification.getLocalizedPostSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_reply_reaction_title, notification.sender.getFullName(), it)
            } ?: notification.getLocalizedPostHtml(languageProvider, markdown)?.nullIfBlank()?.let {
                context.getString(R.string.notification_push_post_my_comment_reply_reaction_title, notification.sender.getFullName(), it)
            } ?: context.getString(R.string.notification_push_post_my_comment_reply_reaction_title_post_not_available, notification.sender.getFullName())
    }
    is NotificationPayload.GarriLioNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // All three social advocacy titles are fixed resources and never null.
        GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT ->
            context.getString(R.string.notification_push_featured_content_new_shareable_content_title)
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB ->
            context.getString(R.string.notification_push_featured_user_promoted_amb_title)
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM ->
            context.getString(R.string.notification_push_featured_user_promoted_pom_title)
    }
    is NotificationPayload.EventNotification -> when (notification.effectivePushNotificationType) {
        // The event title shows the community title and is null without it.
        EventNewNotificationType.EVENT_NEW ->
            notification.getLocalizedCommunityTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_event_push_new_title, it) }
    }
    is NotificationPayload.EventCommentNotification -> when (notification.effectivePushNotificationType) {
        // Tries the event title first, then the summary with _fallback, then the _no_event
        // resource with no arguments, so this arm always returns text.
        EventCommentMentionType.EVENT_COMMENT_NEW ->
            notification.getLocalizedEventTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_event_push_comment_new_title, it) }
                ?: notification.getLocalizedEventSummary(languageProvider)?.nullIfBlank()
                    ?.let { context.getString(R.string.notification_event_push_comment_new_title_fallback, it) }
                ?: context.getString(R.string.notification_event_push_comment_new_title_no_event)
        // The mention arm reads the event title only as a gate. The resource takes no argument, so
        // the title's text is not shown, but the result is null when the title is null or fails
        // nullIfBlank.
        EventCommentMentionType.EVENT_COMMENT_MENTION ->
            notification.getLocalizedEventTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_event_push_comment_mention_title) }
        // Same three-step chain as EVENT_COMMENT_NEW, using the reply resources.
        EventCommentMentionType.EVENT_COMMENT_REPLY ->
            notification.getLocalizedEventTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_event_push_comment_reply_title, it) }
                ?: notification.getLocalizedEventSummary(languageProvider)?.nullIfBlank()
                    ?.let { context.getString(R.string.notification_event_push_comment_reply_title_fallback, it) }
                ?: context.getString(R.string.notification_event_push_comment_reply_title_no_event)
        EventCommentMentionType.MY_EVENT_COMMENT_NEW ->
            notification.getLocalizedEventTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_event_push_my_comment_new_title, it) }
                ?: notification.getLocalizedEventSummary(languageProvider)?.nullIfBlank()
                    ?.let { context.getString(R.string.notification_event_push_my_comment_new_title_fallback, it) }
                ?: context.getString(R.string.notification_event_push_my_comment_new_title_no_event)
    }
    is NotificationPayload.EventRegistrationResponseNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // The title depends only on registrationStatus, so it is never null, even when the body is
        // null because the event summary is missing.
        EventRegistrationResponseType.EVENT_REGISTRATION_RESPONSE ->
            if (notification.additionalContext.registrationStatus == RegisterState.GOING) {
                context.getString(R.string.notification_register_positive_title)
            } else {
                context.getString(R.string.notification_register_negative_title)
            }
    }
    is NotificationPayload.ArticleNotification -> when (notification.effectivePushNotificationType) {
        // Like EVENT_NEW, the article title uses the community title and is null without it.
        ArticleNewNotificationType.ARTICLE_NEW ->
            notification.getLocalizedCommunityTitle(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_article_push_new_title, it) }
    }
    is NotificationPayload.ArticleCommentNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // Article comment titles try the article summary first, then the article title, then a
        // resource without arguments. This reverses the title-then-summary order used for event
        // comments.
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_NEW ->
            notification.getLocalizedArticleSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_article_push_comment_new_title, it)
            } ?: notification.getLocalizedArticleTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_article_push_comment_new_title_fallback, it)
            } ?: context.getString(R.string.notification_event_push_comment_new_title_no_event)
        // The mention title is gated by the article summary but formats a fixed resource. It is
        // null when the summary is missing, since there is no further step.
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_MENTION ->
            notification.getLocalizedArticleSummary(languageProvider)?.nullIfBlank()
                ?.let { context.getString(R.string.notification_article_push_comment_mention_title) }
        ArticleCommentLegacyNotificationType.ARTICLE_COMMENT_REPLY ->
            notification.getLocalizedArticleSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_article_push_comment_reply_title, it)
            } ?: notification.getLocalizedArticleTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_article_push_comment_reply_title_fallback, it)
            } ?: context.getString(R.string.notification_article_push_comment_reply_title_no_article)
        // Same three-step chain as ARTICLE_COMMENT_REPLY, ending in the _no_article resource so
        // that it always returns text.
        ArticleCommentLegacyNotificationType.MY_ARTICLE_COMMENT_NEW ->
            notification.getLocalizedArticleSummary(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_article_push_my_comment_new_title, it)
            } ?: notification.getLocalizedArticleTitle(languageProvider)?.nullIfBlank()?.let {
                context.getString(R.string.notification_article_push_my_comment_new_title_fallback, it)
            } ?: context.getString(R.string.notification_article_push_my_comment_new_title_no_article)
    }
    is NotificationPayload.LearningNotification -> when (
        notification.effectivePushNotificationType
    ) {
        // Congrats and reminder titles take the sender's name. They are the only text for these
        // types, since notificationText returns null for them.
        LearningNotificationType.LEARNING_PATH_CONGRATS,
        LearningNotificationType.TRAINING_COURSE_CONGRATS ->
            context.getString(R.string.notification_push_learning_congrats_title, notification.sender.getFullName())
        LearningNotificationType.LEARNING_PATH_REMINDER,
        LearningNotificationType.TRAINING_COURSE_REMINDER ->
            context.getString(R.string.notification_push_learning_reminder_title, notification.sender.getFullName())
        LearningNotificationType.LEARNING_COURSE_BEGINNING ->
            context.getString(R.string.notification_push_learning_beginning_title)
        // Both ending types share one title; their bodies use different resources.
        LearningNotificationType.LEARNING_COURSE_ENDING_SOON,
        LearningNotificationType.LEARNING_COURSE_ENDING_TODAY ->
            context.getString(R.string.notification_push_learning_ending_title)
        // The duel title names the sender and needs no learning fields, so it is never null.
        LearningNotificationType.LEARNING_DUEL ->
            context.getString(R.string.notification_push_learning_duel_title, notification.sender.getFullName())
    }
}
