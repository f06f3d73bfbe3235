/*
 * Turns an ApiNotificationGroup from the HTTP layer into one of the NotificationPayload subtypes
 * used by the notification feature. toNotificationModel first requires a status, then dispatches
 * on the API notification type to a builder for articles, comments, content, events,
 * registrations, learning, posts or social advocacy items. Each builder reads its required fields
 * one by one. At the first missing or unmappable one, it records a mandatory-field error on
 * ErrorMonitorHolder.monitor, logs it and returns null. Small when-based functions translate API
 * enums into domain enums, and the builders fill defaults such as isRead false, actionCount 0 and
 * a channel chosen by payload kind.
 */
package app.notification

import com.calvinor.android.features.notification.model.ArticleCommentAltNotificationType
import com.calvinor.android.features.notification.model.ArticleCommentNotificationType
import com.calvinor.android.features.notification.model.ArticleNewNotificationType
import com.calvinor.android.features.notification.model.ChannelType
import com.calvinor.android.features.notification.model.ContentCommentLimitedNotificationType
import com.calvinor.android.features.notification.model.ContentCommentNotificationType
import com.calvinor.android.features.notification.model.ContentNotificationType
import com.calvinor.android.features.notification.model.EventCommentAlertType
import com.calvinor.android.features.notification.model.EventCommentNotificationType
import com.calvinor.android.features.notification.model.EventNewNotificationType
import com.calvinor.android.features.notification.model.EventRegistrationResponseType
import com.calvinor.android.features.notification.model.LearningNotificationType
import com.calvinor.android.features.notification.model.NotificationAdditionalContext
import com.calvinor.android.features.notification.model.NotificationArticle
import com.calvinor.android.features.notification.model.NotificationComment
import com.calvinor.android.features.notification.model.NotificationCommunity
import com.calvinor.android.features.notification.model.NotificationContent
import com.calvinor.android.features.notification.model.NotificationEvent
import com.calvinor.android.features.notification.model.NotificationLearning
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.NotificationPayload.ArticleCommentNotification
import com.calvinor.android.features.notification.model.NotificationPayload.ArticleNotification
import com.calvinor.android.features.notification.model.NotificationPayload.ContentCommentNotification
import com.calvinor.android.features.notification.model.NotificationPayload.ContentNotification
import com.calvinor.android.features.notification.model.NotificationPayload.EventCommentNotification
import com.calvinor.android.features.notification.model.NotificationPayload.EventNotification
import com.calvinor.android.features.notification.model.NotificationPayload.EventRegistrationResponseNotification
import com.calvinor.android.features.notification.model.NotificationPayload.LearningNotification
import com.calvinor.android.features.notification.model.NotificationPayload.PostCommentNotification
import com.calvinor.android.features.notification.model.NotificationPayload.PostNotification
import com.calvinor.android.features.notification.model.NotificationPayload.GarriLioNotification
import com.calvinor.android.features.notification.model.NotificationPost
import com.calvinor.android.features.notification.model.NotificationShareableContent
import com.calvinor.android.features.notification.model.PostCommentLimitedNotificationType
import com.calvinor.android.features.notification.model.PostCommentNotificationType
import com.calvinor.android.features.notification.model.PostNotificationType
import com.calvinor.android.features.notification.model.GarriLioNotificationType
import com.calvinor.android.http.model.ApiAdditionalContext
import com.calvinor.android.http.model.ApiContentType
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotification.ApiComment
import com.calvinor.android.http.model.ApiNotification.ApiGenericContent
import com.calvinor.android.http.model.ApiNotification.Description
import com.calvinor.android.http.model.ApiNotification.Description.SimpleString
import com.calvinor.android.http.model.ApiNotification.Description.GarriLioDescription
import com.calvinor.android.http.model.ApiNotification.Description.Unsupported
import com.calvinor.android.http.model.ApiNotificationChannelType
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiNotificationType
import com.calvinor.android.http.model.ApiStatus
import app.configuration.toDomainStatus
import app.customer.ItemStatus
import app.feature4.FeatureToggle
import app.feed2.LocalizedString
import logging.Logger
import app.content.mapping3.toUser
import app.media3.NameResolver
import app.error2.ErrorMonitorHolder
import monitoring.mandatoryFieldError
import event.attendance.toEventStatus
import app.result3.UserNameFormatter

/**
 * Maps only EVENT_COMMENT_MENTION; every other API type yields null, which
 * buildCommentNotification treats as a missing type for event content and reports under the field
 * name ProductNotificationEventCommentApiType.
 */
private fun ApiNotificationType.toEventCommentMentionType(): EventCommentNotificationType? {
    return when (this) {
        ApiNotificationType.EVENT_COMMENT_MENTION -> EventCommentNotificationType.EVENT_COMMENT_MENTION
        else -> null
    }
}

/**
 * Same single mapping as toEventCommentMentionType but into EventCommentAlertType;
 * buildCommentNotification stores it as the push kind of an event comment, where a null would pass
 * through without any error being recorded.
 */
private fun ApiNotificationType.toCommentMentionType(): EventCommentAlertType? {
    return when (this) {
        ApiNotificationType.EVENT_COMMENT_MENTION -> EventCommentAlertType.EVENT_COMMENT_MENTION
        else -> null
    }
}

/**
 * Only EVENT_REGISTRATION_RESPONSE maps; toNotificationModel sends just that type to
 * buildEventRegistrationNotification, which reports a null result under notification.type.
 */
private fun ApiNotificationType.toEventRegistrationType(): EventRegistrationResponseType? {
    return when (this) {
        ApiNotificationType.EVENT_REGISTRATION_RESPONSE -> EventRegistrationResponseType.EVENT_REGISTRATION_RESPONSE
        else -> null
    }
}

/**
 * Only EVENT_NEW maps; toNotificationModel routes just that type to buildEventNotification, where
 * a null result is reported under notification.type.
 */
private fun ApiNotificationType.toEventType(): EventNewNotificationType? {
    return when (this) {
        ApiNotificationType.EVENT_NEW -> EventNewNotificationType.EVENT_NEW
        else -> null
    }
}

/**
 * Picks the learning kind from the API type and, for congratulation and reminder types, also from
 * the content type. Example: LEARNING_REMINDER with content type LEARNING_PATH gives
 * LEARNING_PATH_REMINDER. LEARNING_REMINDER with any content type other than LEARNING_PATH or
 * TRAINING_COURSE gives null, which buildLearningNotification reports as a missing
 * notification.type.
 */
private fun ApiNotificationType.toLearningType(
    content: ApiGenericContent
): LearningNotificationType? =
    when (this) {
        // For LEARNING_CONGRATS the content type decides: LEARNING_PATH gives
        // LEARNING_PATH_CONGRATS, TRAINING_COURSE gives TRAINING_COURSE_CONGRATS, and anything
        // else gives null.
        ApiNotificationType.LEARNING_CONGRATS -> when (content.type) {
            ApiContentType.LEARNING_PATH -> LearningNotificationType.LEARNING_PATH_CONGRATS
            ApiContentType.TRAINING_COURSE -> LearningNotificationType.TRAINING_COURSE_CONGRATS
            else -> null
        }
        ApiNotificationType.LEARNING_REMINDER -> when (content.type) {
            ApiContentType.LEARNING_PATH -> LearningNotificationType.LEARNING_PATH_REMINDER
            ApiContentType.TRAINING_COURSE -> LearningNotificationType.TRAINING_COURSE_REMINDER
            else -> null
        }
        // The course timing and duel types ignore the content type and map one to one.
        ApiNotificationType.LEARNING_COURSE_BEGINNING -> LearningNotificationType.LEARNING_COURSE_BEGINNING
        ApiNotificationType.LEARNING_COURSE_ENDING_SOON -> LearningNotificationType.LEARNING_COURSE_ENDING_SOON
        ApiNotificationType.LEARNING_COURSE_ENDING_TODAY -> LearningNotificationType.LEARNING_COURSE_ENDING_TODAY
        ApiNotificationType.LEARNING_DUEL -> LearningNotificationType.LEARNING_DUEL
        else -> null
    }

/**
 * Full post comment kind, stored as apiNotificationType on a PostCommentNotification. Unlike
 * toPostCommentType it also covers REACTION, COMMENT_LIKE and COMMENT_REPLY_LIKE, so a like or
 * reaction on a comment gets a detail kind here but a null push kind there. ownerId is compared
 * with the post's author to tell the owner's own post apart.
 */
private fun ApiNotificationType.toPostCommentDetailType(
    content: ApiGenericContent,
    ownerId: String,
    comment: NotificationComment,
): PostCommentNotificationType? {
    return when (this) {
    // A reaction is split by whether the comment has a parent: commentParentId null means a
    // top-level comment and gives POST_MY_COMMENT_REACTION, while any parent id gives
    // POST_MY_COMMENT_REPLY_REACTION.
    ApiNotificationType.REACTION->
        if (comment.commentParentId==null) PostCommentNotificationType.POST_MY_COMMENT_REACTION
        else PostCommentNotificationType.POST_MY_COMMENT_REPLY_REACTION
        ApiNotificationType.COMMENT_LIKE -> PostCommentNotificationType.POST_MY_COMMENT_LIKE
        ApiNotificationType.COMMENT_REPLY_LIKE -> PostCommentNotificationType.POST_MY_COMMENT_REPLY_LIKE
        ApiNotificationType.COMMENT_MENTION -> PostCommentNotificationType.POST_COMMENT_MENTION
        // Example: with ownerId "u1", a new comment on a post whose authorId is "u1" gives
        // MY_POST_COMMENT_NEW; any other author id gives POST_COMMENT_NEW.
        ApiNotificationType.COMMENT_NEW -> if (content.authorId == ownerId) {
            PostCommentNotificationType.MY_POST_COMMENT_NEW
        } else {
            PostCommentNotificationType.POST_COMMENT_NEW
        }

        ApiNotificationType.COMMENT_REPLY -> PostCommentNotificationType.POST_COMMENT_REPLY
        // The three report types map to different kinds: REPORT_CREATED to POST_COMMENT_REPORTED,
        // REPORT_REVIEWED to POST_COMMENT_MY_REPORT_REVIEWED and REPORT_ACCEPTED to
        // POST_MY_COMMENT_REPORT_REVIEWED. toPostCommentType uses the same split, so the two
        // functions must change together.
        ApiNotificationType.COMMENT_REPORT_CREATED ->
            PostCommentNotificationType.POST_COMMENT_REPORTED

        ApiNotificationType.COMMENT_REPORT_REVIEWED ->
            PostCommentNotificationType.POST_COMMENT_MY_REPORT_REVIEWED

        ApiNotificationType.COMMENT_REPORT_ACCEPTED ->
            PostCommentNotificationType.POST_MY_COMMENT_REPORT_REVIEWED

        else -> null
    }
}

/**
 * Limited post comment kind used as pushNotificationType. It returns null for REACTION,
 * COMMENT_LIKE and COMMENT_REPLY_LIKE. buildCommentNotification stores that null without reporting
 * an error, so those groups still produce a payload.
 */
private fun ApiNotificationType.toPostCommentType(
    content: ApiGenericContent,
    ownerId: String
): PostCommentLimitedNotificationType? {
    return when (this) {
        ApiNotificationType.COMMENT_MENTION -> PostCommentLimitedNotificationType.POST_COMMENT_MENTION
        ApiNotificationType.COMMENT_NEW -> if (content.authorId == ownerId) {
            PostCommentLimitedNotificationType.MY_POST_COMMENT_NEW
        } else {
            PostCommentLimitedNotificationType.POST_COMMENT_NEW
        }
        ApiNotificationType.COMMENT_REPLY -> PostCommentLimitedNotificationType.POST_COMMENT_REPLY
        ApiNotificationType.COMMENT_REPORT_CREATED ->
            PostCommentLimitedNotificationType.POST_COMMENT_REPORTED

        ApiNotificationType.COMMENT_REPORT_REVIEWED ->
            PostCommentLimitedNotificationType.POST_COMMENT_MY_REPORT_REVIEWED

        ApiNotificationType.COMMENT_REPORT_ACCEPTED ->
            PostCommentLimitedNotificationType.POST_MY_COMMENT_REPORT_REVIEWED

        else -> null
    }
}

/**
 * Post kind for PostNotification, used for both the API kind and the push kind. CONTENT_LIKE and
 * REACTION reach it through buildContentLikeNotification and buildContentCommentNotification when
 * the content is a POST. Any unlisted type returns null, and the post is dropped with a
 * notification.type error.
 */
private fun ApiNotificationType.toPostType(): PostNotificationType? {
    return when (this) {
        ApiNotificationType.CONTENT_LIKE -> PostNotificationType.MY_POST_LIKE
        ApiNotificationType.REACTION -> PostNotificationType.MY_POST_REACTION
        ApiNotificationType.POST_MENTION -> PostNotificationType.POST_MENTION
        ApiNotificationType.POST_NEW -> PostNotificationType.POST_NEW
        ApiNotificationType.POST_UPDATE -> PostNotificationType.POST_UPDATE
        ApiNotificationType.POST_REPORT_CREATED -> PostNotificationType.POST_REPORTED
        ApiNotificationType.POST_REPORT_REVIEWED -> PostNotificationType.POST_MY_REPORT_REVIEWED
        ApiNotificationType.POST_REPORT_ACCEPTED -> PostNotificationType.MY_POST_REPORT_REVIEWED
        else -> null
    }
}

/**
 * Only the three SOCIAL_ADVOCACY types map; buildGarriLioNotification turns a null here into a
 * dropped group reported under the field name type.
 */
private fun ApiNotificationType.toGarriLioType(): GarriLioNotificationType? {
    return when (this) {
        ApiNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        ApiNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB -> GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB
        ApiNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM
        else -> null
    }
}

/**
 * Reads the description shown on a payload: the value of a SimpleString, and null for
 * GarriLioDescription and Unsupported. The when has no else branch, so it compiles as a return
 * value only while it names every Description subtype.
 */
private fun Description.extractLinkImage(): LocalizedString? {
    return when (this) {
        is SimpleString -> value
        is GarriLioDescription -> null
        is Unsupported -> null
    }
}

/**
 * Builds an ArticleNotification for ARTICLE_NEW. Required fields are checked in this order: linked
 * content, status, creation date, customer id, sender, update date, type and parent community.
 * Only the first missing one is reported, because each check returns at once.
 */
private fun buildArticleNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
    ownerId: String,
): NotificationPayload? {
    val channelType = group.notification.channel?.toChannelType()
    val genericContent = group.notification.genericContent
    val genericType = genericContent?.type?.name

    // toLinkedContent already records its own url error when the content has no url. A group whose
    // content lacks a url therefore produces two records, one for url and one for
    // notification.genericContent, before null is returned. The also block runs on the null being
    // returned, so the error is recorded first and the function then exits.
    val content = genericContent?.toLinkedContent()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.genericContent"
                )
                // The safe call skips record when no monitor is installed, but also is called on
                // the nullable result, so the error is logged in both cases.
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val notificationStatus = group.notification.status?.toDomainStatus()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.status"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val createdAt = group.notification.creationDate
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.creationDate"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val customerId = group.notification.customerId
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.customerId"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // Only the first action's sender is used; an empty or null actions list counts as a missing
    // sender.
    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "actions.sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // toArticleNewType accepts only ARTICLE_NEW, so any other type here, or a null type, drops the
    // article.
    val notificationType = group.notification.type?.toArticleNewType()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.type"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // This error names the content type, such as ARTICLE, as the object, unlike the earlier checks
    // that name ApiNotificationGroup.
    val community = group.notification.parentGenericContent?.toContentReference()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = genericType,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "parentGenericContent"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // Optional fields get defaults: the API channel if present and ARTICLE otherwise, isRead false
    // and actionCount 0. The same ArticleNewNotificationType fills both the API kind and the push
    // kind.
    val notification = ArticleNotification(
        id = group.notification.resolvedId,
        organizationId = customerId,
        channelType = channelType ?: ChannelType.ARTICLE,
        creationDate = createdAt,
        description = group.notification.description?.extractLinkImage(),
        isRead = group.notification.read ?: false,
        priority = group.notification.priority,
        status = notificationStatus,
        updateDate = updatedAt,
        actionCount = group.notification.actionCount ?: 0,
        community = community,
        article = content,
        sender = user,
        apiNotificationType = notificationType,
        pushNotificationType = notificationType,
    )

    return notification
}

/**
 * Builds a comment payload whose subtype follows the commented content's type. CUSTOM, NEWS and
 * PAGE give ContentCommentNotification, POST gives PostCommentNotification, EVENT gives
 * EventCommentNotification and ARTICLE gives ArticleCommentNotification. Channel and status arrive
 * already resolved from the caller. The shared fields are checked once before the branch, then
 * each branch checks its own content, type and, except for content items, community.
 */
private fun buildCommentNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
    ownerId: String,
    channelType: ChannelType?,
    notificationStatus: ItemStatus
): NotificationPayload? {
    val genericContent = group.notification.genericContent
    // genericType is the content type enum itself, not its name as in the article and event
    // builders, because the when below branches on it.
    val genericType = genericContent?.type

    // Errors in this builder name the API notification type as the object and use short field
    // names such as creationDate, unlike most other builders.
    val createdAt = group.notification.creationDate
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = group.notification.type?.name,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "creationDate"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val customerId = group.notification.customerId
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = group.notification.type?.name,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "customerId"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // As in the other builders, the sender comes from the first action only; here its error uses
    // the field name sender.
    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = group.notification.type?.name,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = group.notification.type?.name,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // The comment is mandatory for every branch below, since the reaction kinds read its parent id
    // and each payload carries it.
    val comment = group.notification.comment?.toCommentInfo()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = group.notification.type?.name,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "comment"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // A null content type, or one not listed, falls to the else branch and returns null with no
    // error recorded.
    return when (genericType) {
        ApiContentType.CUSTOM,
        ApiContentType.NEWS,
        ApiContentType.PAGE -> {
            val content = group.notification.genericContent?.toContentDetails()
                ?: return null.also {
                    val appError = mandatoryFieldError(
                        objectName = genericType.name,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "genericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }

            // Content comment detail kind. For REACTION, COMMENT_LIKE and COMMENT_REPLY_LIKE it is
            // set, while the limited kind below stays null. Example: a REACTION on a reply, a
            // comment with a parent id, on a NEWS item gives CONTENT_MY_COMMENT_REPLY_REACTION.
            val notificationReactionType =
                group.notification.type?.toContentCommentReactionType(
                    group.notification.genericContent,
                    ownerId,
                    comment
                )
                    ?: return null.also {
                        val appError = mandatoryFieldError(
                            objectName = genericType.name,
                            objectIdentifier = group.notification.resolvedId,
                            section = ApiNotificationGroup::class.simpleName,
                            fieldName = "ProductNotificationContentCommentApiType"
                        )
                        ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                    }

            // Not checked for null: a missing limited kind passes through as a null
            // pushNotificationType rather than dropping the payload.
            val notificationLimitedType =
                group.notification.type.toContentCommentType(group.notification.genericContent, ownerId)

            val notification = ContentCommentNotification(
                id = group.notification.resolvedId,
                organizationId = customerId,
                channelType = channelType ?: ChannelType.CONTENT_COMMENT,
                creationDate = createdAt,
                description = group.notification.description?.extractLinkImage(),
                isRead = group.notification.read ?: false,
                priority = group.notification.priority,
                status = notificationStatus,
                updateDate = updatedAt,
                actionCount = group.notification.actionCount ?: 0,
                comment = comment,
                content = content,
                sender = user,
                apiNotificationType = notificationReactionType,
                pushNotificationType = notificationLimitedType
            )

            notification
        }

        // Post comments also require the parent community, checked after the two kinds, and their
        // default channel is POST_COMMENT.
        ApiContentType.POST -> {
            val content = group.notification.genericContent?.toPostContent()
                ?: return null.also {
                    val appError = mandatoryFieldError(
                        objectName = genericType.name,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "genericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }

            val notificationReactionType =
                group.notification.type?.toPostCommentDetailType(group.notification.genericContent, ownerId, comment)
                    ?: return null.also {
                        val appError = mandatoryFieldError(
                            objectName = genericType.name,
                            objectIdentifier = group.notification.resolvedId,
                            section = ApiNotificationGroup::class.simpleName,
                            fieldName = "ProductNotificationPostCommentApiType"
                        )
                        ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                    }

            // As for content comments, a null limited kind only leaves the push kind empty.
            val notificationLimitedType =
                group.notification.type?.toPostCommentType(group.notification.genericContent, ownerId)

            val community = group.notification.parentGenericContent?.toContentReference()
                ?: return null.also {
                    val appError = mandatoryFieldError(
                        objectName = genericType.name,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "parentGenericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }

            val notification = PostCommentNotification(
                id = group.notification.resolvedId,
                organizationId = customerId,
                channelType = channelType ?: ChannelType.POST_COMMENT,
                creationDate = createdAt,
                description = group.notification.description?.extractLinkImage(),
                isRead = group.notification.read ?: false,
                priority = group.notification.priority,
                status = notificationStatus,
                updateDate = updatedAt,
                actionCount = group.notification.actionCount ?: 0,
                community = community,
                comment = comment,
                post = content,
                sender = user,
                apiNotificationType = notificationReactionType,
                pushNotificationType = notificationLimitedType
            )

            notification
        }

        // Event comments accept only EVENT_COMMENT_MENTION; any other comment type on an event is
        // dropped with an error under ProductNotificationEventCommentApiType. The content must
        // carry a url, and toEventContent records its own url error before this branch records
        // genericContent.
        ApiContentType.EVENT -> {
            val content = genericContent?.toEventContent()
                ?: return null.also {
                    val appError = mandatoryFieldError(
                        objectName = genericType.name,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "genericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }

            val notificationType =
                group.notification.type?.toEventCommentMentionType()
                    ?: return null.also {
                        val appError = mandatoryFieldError(
                            objectName = genericType.name,
                            objectIdentifier = group.notification.resolvedId,
                            section = ApiNotificationGroup::class.simpleName,
                            fieldName = "ProductNotificationEventCommentApiType"
                        )
                        ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                    }

            val community = group.notification.parentGenericContent?.toContentReference()
                ?: return null.also {
                    val appError = mandatoryFieldError(
                        objectName = genericType.name,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "parentGenericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }

            // The push kind comes from toCommentMentionType. Reaching this point requires
            // EVENT_COMMENT_MENTION, so that call returns its mention value here.
            val notification = EventCommentNotification(
                id = group.notification.resolvedId,
                organizationId = customerId,
                channelType = channelType ?: ChannelType.EVENT_COMMENT,
                creationDate = createdAt,
                description = group.notification.description?.extractLinkImage(),
                isRead = group.notification.read ?: false,
                priority = group.notification.priority,
                status = notificationStatus,
                updateDate = updatedAt,
                actionCount = group.notification.actionCount ?: 0,
                community = community,
                comment = comment,
                event = content,
                sender = user,
                apiNotificationType = notificationType,
                pushNotificationType = group.notification.type.toCommentMentionType()
            )

            notification
        }

        // Article comments mirror the event branch: only ARTICLE_COMMENT_MENTION is accepted, the
        // content needs a url, and a parent community is required.
        ApiContentType.ARTICLE -> {
            val content = genericContent?.toLinkedContent()
                ?: return null.also {
                    val appError = mandatoryFieldError(
                        objectName = genericType.name,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "genericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }
            val notificationType =
                group.notification.type?.toArticleCommentMentionType()
                    ?: return null.also {
                        val appError = mandatoryFieldError(
                            objectName = genericType.name,
                            objectIdentifier = group.notification.resolvedId,
                            section = ApiNotificationGroup::class.simpleName,
                            fieldName = "ProductNotificationArticleCommentApiType"
                        )
                        ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                    }

            val community = group.notification.parentGenericContent?.toContentReference()
                ?: return null
                    .also {
                        val appError = mandatoryFieldError(
                            objectName = genericType.name,
                            objectIdentifier = group.notification.resolvedId,
                            section = ApiNotificationGroup::class.simpleName,
                            fieldName = "parentGenericContent"
                        )
                        ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                    }

            // The API kind above already required ARTICLE_COMMENT_MENTION, so
            // toArticleCommentMentionKind returns its mention value here and the push kind is not
            // null on this path.
            val notification = ArticleCommentNotification(
                id = group.notification.resolvedId,
                organizationId = customerId,
                channelType = channelType ?: ChannelType.ARTICLE_COMMENT,
                creationDate = createdAt,
                description = group.notification.description?.extractLinkImage(),
                isRead = group.notification.read ?: false,
                priority = group.notification.priority,
                status = notificationStatus,
                updateDate = updatedAt,
                actionCount = group.notification.actionCount ?: 0,
                community = community,
                comment = comment,
                article = content,
                sender = user,
                apiNotificationType = notificationType,
                pushNotificationType = group.notification.type.toArticleCommentMentionKind()
            )
            notification
        }

        else -> null
    }
}

/**
 * Builds a ContentNotification for CUSTOM, NEWS and PAGE items. toNotificationModel reaches it for
 * the CONTENT_* types, and the two dispatchers reach it for likes and for reactions without a
 * comment. Unlike the post, event and article builders it needs no parent community. It resolves
 * channel and status itself rather than taking them from the caller.
 */
private fun buildContentNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
): NotificationPayload? {
    val channelType = group.notification.channel?.toChannelType()

    val content = group.notification.genericContent?.toContentDetails()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.genericContent"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val notificationStatus = group.notification.status?.toDomainStatus()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.status"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val createdAt = group.notification.creationDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.creationDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val customerId = group.notification.customerId
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.customerId"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "actions.sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // toContentType covers CONTENT_LIKE and REACTION as well as the CONTENT_* types; any other
    // type drops the item with a notification.type error.
    val notificationType = group.notification.type?.toContentType()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.type"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // One ContentNotificationType fills both the API kind and the push kind; the channel defaults
    // to CONTENT when the API sends none.
    val notification = ContentNotification(
        id = group.notification.resolvedId,
        organizationId = customerId,
        channelType = channelType ?: ChannelType.CONTENT,
        creationDate = createdAt,
        description = group.notification.description?.extractLinkImage(),
        isRead = group.notification.read ?: false,
        priority = group.notification.priority,
        status = notificationStatus,
        updateDate = updatedAt,
        actionCount = group.notification.actionCount ?: 0,
        content = content,
        sender = user,
        apiNotificationType = notificationType,
        pushNotificationType = notificationType,
    )

    return notification
}

/**
 * Dispatches a like by the liked item's type. CUSTOM, NEWS and PAGE go to
 * buildContentNotification, giving MY_CONTENT_LIKE for CONTENT_LIKE. POST goes to
 * buildPostNotification, giving MY_POST_LIKE. Any other or missing content type returns null with
 * no error recorded.
 */
fun ApiNotificationGroup.buildContentLikeNotification(
    userImageUrlBuilder: UserNameFormatter,
): NotificationPayload? {
    return when (notification.genericContent?.type) {
        ApiContentType.CUSTOM,
        ApiContentType.NEWS,
        ApiContentType.PAGE -> buildContentNotification(this, userImageUrlBuilder)

        ApiContentType.POST -> buildPostNotification(this, userImageUrlBuilder)
        else -> null
    }
}

/**
 * Builds an EventNotification for EVENT_NEW. It checks event content, which must have a url, then
 * status, dates, customer id, sender, type and parent community in that order.
 */
private fun buildEventNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
    ownerId: String,
): NotificationPayload? {
    val genericContent = group.notification.genericContent
    val genericType = genericContent?.type?.name

    val content = genericContent?.toEventContent()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.genericContent"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val notificationStatus = group.notification.status?.toDomainStatus()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.status"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val createdAt = group.notification.creationDate
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.creationDate"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val customerId = group.notification.customerId
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.customerId"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "actions.sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val notificationType = group.notification.type?.toEventType()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.type"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val community = group.notification.parentGenericContent?.toContentReference()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = genericType,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "parentGenericContent"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // The API channel is read here rather than at the top; without one the channel is EVENT.
    val notification = EventNotification(
        id = group.notification.resolvedId,
        organizationId = customerId,
        channelType = group.notification.channel?.toChannelType() ?: ChannelType.EVENT,
        creationDate = createdAt,
        description = group.notification.description?.extractLinkImage(),
        isRead = group.notification.read ?: false,
        priority = group.notification.priority,
        status = notificationStatus,
        updateDate = updatedAt,
        actionCount = group.notification.actionCount ?: 0,
        community = community,
        event = content,
        sender = user,
        apiNotificationType = notificationType,
        pushNotificationType = notificationType,
    )
    return notification
}

/**
 * Builds an EventRegistrationResponseNotification. Beyond the common fields it requires a
 * registration status in additionalContext, and it passes the reason from the same context through
 * unchanged.
 */
private fun buildEventRegistrationNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
): NotificationPayload? {
    val content = group.notification.genericContent?.toEventContent()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.genericContent"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val notificationStatus = group.notification.status?.toDomainStatus()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.status"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val createdAt = group.notification.creationDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.creationDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val customerId = group.notification.customerId
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.customerId"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "actions.sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val notificationType = group.notification.type?.toEventRegistrationType()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.type"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }
    // A null additionalContext and a null registrationStatus both lead here and drop the
    // notification.
    val eventStatus = group.notification.additionalContext
        ?.registrationStatus?.toEventStatus()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.additionalContext.registrationStatus"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // The channel is fixed to INTERACTION, and any channel sent by the API is ignored.
    // additionalContext is known to be non-null by now, because the registration status was read
    // through it.
    val notification = EventRegistrationResponseNotification(
        id = group.notification.resolvedId,
        organizationId = customerId,
        channelType = ChannelType.INTERACTION,
        creationDate = createdAt,
        description = group.notification.description?.extractLinkImage(),
        isRead = group.notification.read ?: false,
        priority = group.notification.priority,
        status = notificationStatus,
        updateDate = updatedAt,
        actionCount = group.notification.actionCount ?: 0,
        event = content,
        sender = user,
        additionalContext = NotificationAdditionalContext(
            registrationStatus = eventStatus,
            reason = group.notification.additionalContext.reason
        ),
        apiNotificationType = notificationType,
        pushNotificationType = notificationType,
    )

    return notification
}

/**
 * Builds a LearningNotification, but only while the LEARNING_NOTIFICATION_CENTER feature toggle is
 * on. Content is built first because its url depends on the notification type and additional
 * context. The learning kind then decides the default channel.
 */
private fun buildLearningNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
    learningWebLinkUrlBuilder: NameResolver,
): NotificationPayload? {
    // When the toggle is off, the group is dropped quietly, with no error recorded or logged.
    val isLearningEnabled = FeatureToggle.LEARNING_NOTIFICATION_CENTER.isEnabled()
    if (!isLearningEnabled) return null

    val genericContent = group.notification.genericContent
    // toLearningContent records its own duelId, duelActivityId or url error, after which this
    // block adds a notification.genericContent record for the same group.
    val content =
        genericContent?.toLearningContent(
            learningWebLinkUrlBuilder,
            group.notification.type,
            group.notification.additionalContext
        )
            ?: return null
                .also {
                    val appError = mandatoryFieldError(
                        objectName = ApiNotificationGroup::class.simpleName,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "notification.genericContent"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }
    val notificationStatus = group.notification.status?.toDomainStatus()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.status"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val createdAt = group.notification.creationDate
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.creationDate"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val customerId = group.notification.customerId
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.customerId"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "actions.sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // The kind depends on both the API type and the content type; see toLearningType.
    val notificationType =
        group.notification.type?.toLearningType(group.notification.genericContent!!)
            ?: return null
                .also {
                    val appError = mandatoryFieldError(
                        objectName = ApiNotificationGroup::class.simpleName,
                        objectIdentifier = group.notification.resolvedId,
                        section = ApiNotificationGroup::class.simpleName,
                        fieldName = "notification.type"
                    )
                    ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
                }

    // Without a channel from the API, the channel follows the learning notification kind.
    val channelType = group.notification.channel
        ?.toChannelType()
        ?: when (notificationType) {
            // Example: LEARNING_PATH_REMINDER with no API channel gives
            // LEARNING_MANAGER_INTERACTIONS. The when has no else, so it compiles only while it
            // covers every LearningNotificationType value.
            LearningNotificationType.LEARNING_PATH_CONGRATS,
            LearningNotificationType.TRAINING_COURSE_CONGRATS,
            LearningNotificationType.LEARNING_PATH_REMINDER,
            LearningNotificationType.TRAINING_COURSE_REMINDER -> ChannelType.LEARNING_MANAGER_INTERACTIONS

            // Course timing reminders go to LEARNING_AUTOMATIC_REMINDERS.
            LearningNotificationType.LEARNING_COURSE_BEGINNING,
            LearningNotificationType.LEARNING_COURSE_ENDING_SOON,
            LearningNotificationType.LEARNING_COURSE_ENDING_TODAY -> ChannelType.LEARNING_AUTOMATIC_REMINDERS

            // Duels are the only kind given LEARNING_USERS_INTERACTIONS by default, the same
            // channel toChannelType gives the LEARNING_DUEL API channel.
            LearningNotificationType.LEARNING_DUEL -> ChannelType.LEARNING_USERS_INTERACTIONS
        }

    val notification = LearningNotification(
        id = group.notification.resolvedId,
        organizationId = customerId,
        channelType = channelType,
        creationDate = createdAt,
        description = group.notification.description?.extractLinkImage(),
        isRead = group.notification.read ?: false,
        priority = group.notification.priority,
        status = notificationStatus,
        updateDate = updatedAt,
        actionCount = group.notification.actionCount ?: 0,
        learning = content,
        sender = user,
        apiNotificationType = notificationType,
        pushNotificationType = notificationType,
    )
    return notification
}

/**
 * Builds a PostNotification. Its checks run in a different order from the other builders:
 * community, creation date, customer id, post content, sender, update date, type, and status last.
 * A group missing several fields reports the first in this order.
 */
private fun buildPostNotification(
    group: ApiNotificationGroup,
    userImageUrlBuilder: UserNameFormatter,
): NotificationPayload? {
    // Both are declared without a value and assigned once further down, which Kotlin accepts for a
    // val as long as each is definitely assigned exactly once before it is read.
    val notificationType: PostNotificationType?
    val content: NotificationPost?

    val community = group.notification.parentGenericContent?.toContentReference()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.parentGenericContent"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val createdAt = group.notification.creationDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.creationDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    val customerId = group.notification.customerId
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.customerId"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // toPostContent always returns a value, so only a null genericContent leads to the error
    // branch.
    content = group.notification.genericContent?.toPostContent()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.genericContent"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val user =
        group.actions?.firstOrNull()?.sender?.toUser(userImageUrlBuilder)
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "actions.sender"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val updatedAt = group.notification.updateDate
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiNotificationGroup::class.simpleName,
                objectIdentifier = group.notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "notification.updateDate"
            )
            ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
        }

    // toPostType also accepts CONTENT_LIKE and REACTION, which reach this builder through the like
    // and reaction dispatchers.
    notificationType = group.notification.type?.toPostType()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.type"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    val notificationStatus = group.notification.status?.toDomainStatus()
        ?: return null
            .also {
                val appError = mandatoryFieldError(
                    objectName = ApiNotificationGroup::class.simpleName,
                    objectIdentifier = group.notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "notification.status"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

    // The channel defaults to POST, and one PostNotificationType fills both kinds.
    val notification = PostNotification(
        id = group.notification.resolvedId,
        organizationId = customerId,
        channelType = group.notification.channel?.toChannelType() ?: ChannelType.POST,
        creationDate = createdAt,
        description = group.notification.description?.extractLinkImage(),
        isRead = group.notification.read ?: false,
        priority = group.notification.priority,
        status = notificationStatus,
        updateDate = updatedAt,
        actionCount = group.notification.actionCount ?: 0,
        community = community,
        post = content,
        sender = user,
        apiNotificationType = notificationType,
        pushNotificationType = notificationType,
    )
    return notification
}

/**
 * toNotificationModel calls this for REACTION, splitting by content type and by whether a comment
 * is attached. Example: a reaction on a POST with a comment goes to buildCommentNotification and
 * becomes POST_MY_COMMENT_REACTION or its reply form; without a comment it goes to
 * buildPostNotification and becomes MY_POST_REACTION. The channel and status are used only on the
 * comment path, and other content types return null silently.
 */
fun ApiNotificationGroup.buildContentCommentNotification(
    userImageUrlBuilder: UserNameFormatter,
    ownerId: String,
    channelType: ChannelType?,
    notificationStatus: ItemStatus,
): NotificationPayload? =
    when (notification.genericContent?.type) {
        ApiContentType.CUSTOM,
        ApiContentType.NEWS,
        ApiContentType.PAGE ->
            if (notification.comment!=null) buildCommentNotification(
                this,
                userImageUrlBuilder,
                ownerId,
                channelType,
                notificationStatus
            )
            else buildContentNotification(this, userImageUrlBuilder)
        // Same split for posts: an attached comment makes it a post comment payload, otherwise the
        // payload is the post itself.
        ApiContentType.POST ->  if (notification.comment!=null)  buildCommentNotification(
            this,
            userImageUrlBuilder,
            ownerId,
            channelType,
            notificationStatus
        )
        else buildPostNotification(this, userImageUrlBuilder)
        else -> null
    }

/**
 * Builds a GarriLioNotification for the three social advocacy types. Unlike the other builders, it
 * requires no sender, content or community.
 */
fun ApiNotificationGroup.buildGarriLioNotification(
    channelType: ChannelType?,
    notificationStatus: ItemStatus
):
        NotificationPayload? {
    // toNotificationMeta never fails, so it runs even for groups that are later dropped for a bad
    // type.
    val notificationMeta = notification.toNotificationMeta()
    // The returns inside this let leave the whole function, so a missing date or customer id
    // records only its own error. The elvis after the block fires only when the type is null or
    // not a social advocacy type.
    return notification.type?.toGarriLioType()?.let { notificationType ->
        val creationDate = notification.creationDate
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = notification.type?.name,
                    objectIdentifier = notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "creationDate"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

        // These elvis returns exit buildGarriLioNotification directly, skipping the type error
        // attached after the let.
        val customerId = notification.customerId
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = notification.type?.name,
                    objectIdentifier = notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "customerId"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

        val updatedAt = notification.updateDate
            ?: return null.also {
                val appError = mandatoryFieldError(
                    objectName = notification.type?.name,
                    objectIdentifier = notification.resolvedId,
                    section = ApiNotificationGroup::class.simpleName,
                    fieldName = "updateDate"
                )
                ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
            }

        // The channel defaults to SOCIAL_ADVOCACY when the caller passes null.
        GarriLioNotification(
            id = notification.resolvedId,
            organizationId = customerId,
            channelType = channelType ?: ChannelType.SOCIAL_ADVOCACY,
            creationDate = creationDate,
            description = notification.description?.extractLinkImage(),
            isRead = notification.read ?: false,
            priority = notification.priority,
            status = notificationStatus,
            updateDate = updatedAt,
            actionCount = notification.actionCount ?: 0,
            shareableContent = notificationMeta,
            apiNotificationType = notificationType,
            pushNotificationType = notificationType
        )
    } ?: return null.also {
        val appError = mandatoryFieldError(
            objectName = notification.type?.name,
            objectIdentifier = notification.resolvedId,
            section = ApiNotificationGroup::class.simpleName,
            fieldName = "type"
        )
        ErrorMonitorHolder.monitor?.record(appError).also { Logger.error(appError.toString()) }
    }
}

/**
 * Translates the API channel into the domain channel. The when has no else, so adding a value to
 * ApiNotificationChannelType fails to compile until it is mapped here.
 */
private fun ApiNotificationChannelType.toChannelType(): ChannelType {
    return when (this) {
        ApiNotificationChannelType.CONTENT -> ChannelType.CONTENT
        ApiNotificationChannelType.CONTENT_COMMENT -> ChannelType.CONTENT_COMMENT
        ApiNotificationChannelType.INTERACTION -> ChannelType.INTERACTION
        ApiNotificationChannelType.POST -> ChannelType.POST
        ApiNotificationChannelType.POST_COMMENT -> ChannelType.POST_COMMENT
        ApiNotificationChannelType.EVENT -> ChannelType.EVENT
        ApiNotificationChannelType.EVENT_COMMENT -> ChannelType.EVENT_COMMENT
        ApiNotificationChannelType.ARTICLE -> ChannelType.ARTICLE
        ApiNotificationChannelType.ARTICLE_COMMENT -> ChannelType.ARTICLE_COMMENT
        ApiNotificationChannelType.SOCIAL_ADVOCACY -> ChannelType.SOCIAL_ADVOCACY
        // Both learning manager channels, congratulations and reminders, collapse into
        // LEARNING_MANAGER_INTERACTIONS.
        ApiNotificationChannelType.LEARNING_CONGRATS -> ChannelType.LEARNING_MANAGER_INTERACTIONS
        ApiNotificationChannelType.LEARNING_REMINDER -> ChannelType.LEARNING_MANAGER_INTERACTIONS
        ApiNotificationChannelType.LEARNING_DUEL -> ChannelType.LEARNING_USERS_INTERACTIONS
    }
}

/**
 * Builds the article view of a content item, which requires a url. Without one it records a url
 * error and returns null, leaving the caller to add its own record.
 */
private fun ApiGenericContent.toLinkedContent(): NotificationArticle? {
    return url?.let { url ->
        NotificationArticle(
            id = resolvedId,
            authorId = authorId,
            excerpt = excerpt,
            title = title,
            url = url,
        )
    }
        ?: return null.also {
            // The object and section here name ApiGenericContent, so this record can be told apart
            // from the caller's genericContent record for the same item.
            val appError = mandatoryFieldError(
                objectName = ApiGenericContent::class.simpleName,
                objectIdentifier = resolvedId,
                section = ApiGenericContent::class.simpleName,
                fieldName = "url"
            )
            ErrorMonitorHolder.monitor?.record(appError)
                .also { Logger.error(appError.toString()) }
        }
}

/**
 * parent becomes commentParentId, which the REACTION branches use to tell a top-level comment from
 * a reply.
 */
private fun ApiComment.toCommentInfo(): NotificationComment =
    NotificationComment(
        id = resolvedId,
        authorId = authorId,
        commentParentId = parent,
        text = text
    )

/**
 * Only id and title are kept for the parent community. This never fails, so callers reach their
 * error branch only when parentGenericContent itself is null.
 */
private fun ApiGenericContent.toContentReference(): NotificationCommunity =
    NotificationCommunity(
        id = resolvedId,
        title = title,
    )

/**
 * Content items keep id, author, excerpt and title; this never fails, so a null genericContent is
 * the only way to the caller's content error.
 */
private fun ApiGenericContent.toContentDetails(): NotificationContent =
    NotificationContent(
        id = resolvedId,
        authorId = authorId,
        excerpt = excerpt,
        title = title
    )

/**
 * Same shape as toLinkedContent but producing an event; a missing url is recorded and null
 * returned.
 */
private fun ApiGenericContent.toEventContent(): NotificationEvent? {
    return this.url?.let { url ->
        NotificationEvent(
            id = this.resolvedId,
            authorId = this.authorId,
            excerpt = this.excerpt,
            title = this.title,
            url = url
        )
    }
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiGenericContent::class.simpleName,
                objectIdentifier = this.resolvedId,
                section = ApiGenericContent::class.simpleName,
                fieldName = "url"
            )
            ErrorMonitorHolder.monitor?.record(appError)
                .also { Logger.error(appError.toString()) }
        }
}

/**
 * Resolves the web link for a learning item and wraps it with id, title and the context's reason
 * as duelMessage. Duels need duel and activity ids from the additional context. All other learning
 * types resolve a link from the content id alone.
 */
private fun ApiGenericContent.toLearningContent(
    learningWebLinkUrlBuilder: NameResolver,
    type: ApiNotificationType?,
    context: ApiAdditionalContext?
): NotificationLearning? {
    val apiUrl =
        if (type == ApiNotificationType.LEARNING_DUEL) {
            // A duel without additional context leaves apiUrl null, so the only error recorded in
            // this function is the url one further down.
            if (context != null) {
                val duelId = context.learningDuelId
                    ?: return null.also {
                        // A duel without a duel id is dropped here; the caller then adds its own
                        // genericContent record.
                        val appError = mandatoryFieldError(
                            objectName = ApiAdditionalContext::class.simpleName,
                            objectIdentifier = this.resolvedId,
                            section = ApiGenericContent::class.simpleName,
                            fieldName = "duelId"
                        )
                        ErrorMonitorHolder.monitor?.record(appError)
                            .also { Logger.error(appError.toString()) }
                    }
                val duelActivityId = context.learningActivityId
                    ?: return null.also {
                        val appError = mandatoryFieldError(
                            objectName = ApiAdditionalContext::class.simpleName,
                            objectIdentifier = this.resolvedId,
                            section = ApiGenericContent::class.simpleName,
                            fieldName = "duelActivityId"
                        )
                        ErrorMonitorHolder.monitor?.record(appError)
                            .also { Logger.error(appError.toString()) }
                    }
                // The arguments go in the order content id, activity id, duel id.
                learningWebLinkUrlBuilder.buildPath(resolvedId, duelActivityId, duelId)
            } else {
                null
            }
        } else {
            // Non-duel types pass only the content id; the type and context are not consulted.
            learningWebLinkUrlBuilder.resolveName(resolvedId)
        }

    // A null link from either path ends here with a url error. duelMessage is set from
    // context.reason for any type, not just duels.
    return apiUrl?.let { url ->
        NotificationLearning(
            id = this.resolvedId,
            url = url,
            title = this.title,
            duelMessage = context?.reason
        )
    }
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiGenericContent::class.simpleName,
                objectIdentifier = this.resolvedId,
                section = ApiGenericContent::class.simpleName,
                fieldName = "url"
            )
            ErrorMonitorHolder.monitor?.record(appError)
                .also { Logger.error(appError.toString()) }
        }
}

/**
 * Never fails; a null genericContent is the only way a post builder reaches its content error.
 */
private fun ApiGenericContent.toPostContent(): NotificationPost =
    NotificationPost(
        id = this.resolvedId,
        authorId = this.authorId,
        excerpt = this.excerpt,
        title = this.title
    )

/**
 * Collects the social advocacy share data from the notification itself. programName is filled only
 * for a GarriLioDescription; every other description, and a missing one, leaves it null.
 */
private fun ApiNotification.toNotificationMeta(): NotificationShareableContent =
    NotificationShareableContent(
        id = this.resolvedId,
        link = this.link,
        programName =
        when (this.description) {
            is SimpleString -> null
            is Unsupported -> null
            is GarriLioDescription -> this.description.programName
            // A null description is covered explicitly, since the when is used as a value and must
            // be exhaustive over the nullable type.
            null -> null
        },
        title = this.title
    )

/**
 * Entry point of this mapping. It resolves the API channel once and requires a status before
 * looking at the type, so a group without a status is dropped and reported, whatever its type. The
 * channel and status computed here are passed only to the social advocacy, comment and reaction
 * builders; the other builders read them again from the group.
 */
fun ApiNotificationGroup.toNotificationModel(
    userImageUrlBuilder: UserNameFormatter,
    learningWebLinkUrlBuilder: NameResolver,
    ownerId: String,
): NotificationPayload? {
    val channelType = notification.channel?.toChannelType()
    // This error names ApiStatus as the object and status as the field.
    val notificationStatus = notification.status?.toDomainStatus()
        ?: return null.also {
            val appError = mandatoryFieldError(
                objectName = ApiStatus::class.simpleName,
                objectIdentifier = notification.resolvedId,
                section = ApiNotificationGroup::class.simpleName,
                fieldName = "status"
            )
            ErrorMonitorHolder.monitor?.record(appError)
                .also { Logger.error(appError.toString()) }
        }
    // A null type, or one not listed in this when, returns null without an error being recorded.
    return when (notification.type) {
        // Likes are split by content type in buildContentLikeNotification.
        ApiNotificationType.CONTENT_LIKE -> buildContentLikeNotification(
            userImageUrlBuilder,
        )

        ApiNotificationType.CONTENT_NEW,
        ApiNotificationType.CONTENT_UPDATE,
        ApiNotificationType.CONTENT_REPORT_CREATED,
        ApiNotificationType.CONTENT_REPORT_REVIEWED,
        ApiNotificationType.CONTENT_REPORT_ACCEPTED -> buildContentNotification(
            this,
            userImageUrlBuilder
        )

        ApiNotificationType.POST_MENTION,
        ApiNotificationType.POST_NEW,
        ApiNotificationType.POST_UPDATE,
        ApiNotificationType.POST_REPORT_CREATED,
        ApiNotificationType.POST_REPORT_REVIEWED,
        ApiNotificationType.POST_REPORT_ACCEPTED -> buildPostNotification(
            this,
            userImageUrlBuilder
        )

        ApiNotificationType.EVENT_NEW -> buildEventNotification(
            this,
            userImageUrlBuilder,
            ownerId
        )

        ApiNotificationType.EVENT_REGISTRATION_RESPONSE -> buildEventRegistrationNotification(
            this,
            userImageUrlBuilder
        )

        ApiNotificationType.ARTICLE_NEW -> buildArticleNotification(
            this,
            userImageUrlBuilder,
            ownerId
        )

        // The three social advocacy types share one builder.
        ApiNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
        ApiNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB,
        ApiNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> buildGarriLioNotification(
            channelType,
            notificationStatus
        )

        // All comment types, including event and article mentions, go to buildCommentNotification,
        // which then picks a subtype from the content type rather than from the notification type.
        ApiNotificationType.COMMENT_LIKE,
        ApiNotificationType.COMMENT_REPLY_LIKE,
        ApiNotificationType.COMMENT_MENTION,
        ApiNotificationType.COMMENT_NEW,
        ApiNotificationType.COMMENT_REPLY,
        ApiNotificationType.COMMENT_REPORT_CREATED,
        ApiNotificationType.COMMENT_REPORT_REVIEWED,
        ApiNotificationType.COMMENT_REPORT_ACCEPTED,
        ApiNotificationType.EVENT_COMMENT_MENTION,
        ApiNotificationType.ARTICLE_COMMENT_MENTION -> buildCommentNotification(
            this,
            userImageUrlBuilder,
            ownerId,
            channelType,
            notificationStatus
        )

        ApiNotificationType.LEARNING_CONGRATS,
        ApiNotificationType.LEARNING_REMINDER,
        ApiNotificationType.LEARNING_COURSE_BEGINNING,
        ApiNotificationType.LEARNING_COURSE_ENDING_SOON,
        ApiNotificationType.LEARNING_COURSE_ENDING_TODAY,
        ApiNotificationType.LEARNING_DUEL ->
            buildLearningNotification(
                this,
                userImageUrlBuilder,
                learningWebLinkUrlBuilder,
            )

        // A reaction may target content, a post or a comment; buildContentCommentNotification
        // decides by content type and by whether a comment is attached.
        ApiNotificationType.REACTION ->
            buildContentCommentNotification(
                userImageUrlBuilder,
                ownerId,
                channelType,
                notificationStatus,
            )

        else -> return null
    }
}

/**
 * API kind for article comments; only ARTICLE_COMMENT_MENTION maps, and a null here drops the
 * comment with a ProductNotificationArticleCommentApiType error.
 */
private fun ApiNotificationType.toArticleCommentMentionType(): ArticleCommentNotificationType? =
    when (this) {
        ApiNotificationType.ARTICLE_COMMENT_MENTION -> ArticleCommentNotificationType.ARTICLE_COMMENT_MENTION
        else -> null
    }

/**
 * Push kind for article comments, with the same single mapping into
 * ArticleCommentAltNotificationType.
 */
private fun ApiNotificationType.toArticleCommentMentionKind(): ArticleCommentAltNotificationType? =
    when (this) {
        ApiNotificationType.ARTICLE_COMMENT_MENTION -> ArticleCommentAltNotificationType.ARTICLE_COMMENT_MENTION
        else -> null
    }

/**
 * Only ARTICLE_NEW maps; buildArticleNotification drops any other type.
 */
private fun ApiNotificationType.toArticleNewType(): ArticleNewNotificationType? =
    when (this) {
        ApiNotificationType.ARTICLE_NEW -> ArticleNewNotificationType.ARTICLE_NEW
        else -> null
    }

/**
 * Content counterpart of toPostCommentDetailType, with the same branches and the same owner and
 * parent checks, producing ContentCommentNotificationType. Example: COMMENT_REPORT_ACCEPTED gives
 * CONTENT_MY_COMMENT_REPORT_REVIEWED, while COMMENT_REPORT_REVIEWED gives
 * CONTENT_COMMENT_MY_REPORT_REVIEWED.
 */
private fun ApiNotificationType.toContentCommentReactionType(
    content: ApiGenericContent,
    ownerId: String,
    comment: NotificationComment
): ContentCommentNotificationType? {
    return when (this) {
        // Example: a reaction on a comment with commentParentId null gives
        // CONTENT_MY_COMMENT_REACTION; with any parent id it gives
        // CONTENT_MY_COMMENT_REPLY_REACTION.
        ApiNotificationType.REACTION->
            if (comment.commentParentId==null) ContentCommentNotificationType.CONTENT_MY_COMMENT_REACTION
            else ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION
        ApiNotificationType.COMMENT_LIKE -> ContentCommentNotificationType.CONTENT_MY_COMMENT_LIKE
        ApiNotificationType.COMMENT_REPLY_LIKE ->ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE
        ApiNotificationType.COMMENT_MENTION -> ContentCommentNotificationType.CONTENT_COMMENT_MENTION
        ApiNotificationType.COMMENT_NEW -> if (content.authorId == ownerId) {
            ContentCommentNotificationType.MY_CONTENT_COMMENT_NEW
        } else {
            ContentCommentNotificationType.CONTENT_COMMENT_NEW
        }

        ApiNotificationType.COMMENT_REPLY -> ContentCommentNotificationType.CONTENT_COMMENT_REPLY
        ApiNotificationType.COMMENT_REPORT_CREATED ->
            ContentCommentNotificationType.CONTENT_COMMENT_REPORTED

        ApiNotificationType.COMMENT_REPORT_REVIEWED ->
            ContentCommentNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED

        ApiNotificationType.COMMENT_REPORT_ACCEPTED ->
            ContentCommentNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED

        else -> null
    }
}

/**
 * Limited content comment kind used as the push kind. Like toPostCommentType, it has no branch for
 * REACTION or the two like types, so those give null.
 */
private fun ApiNotificationType.toContentCommentType(
    content: ApiGenericContent,
    ownerId: String
): ContentCommentLimitedNotificationType? {
    return when (this) {
        ApiNotificationType.COMMENT_MENTION -> ContentCommentLimitedNotificationType.CONTENT_COMMENT_MENTION
        // Example: an ownerId equal to the content's authorId gives MY_CONTENT_COMMENT_NEW;
        // otherwise the result is CONTENT_COMMENT_NEW.
        ApiNotificationType.COMMENT_NEW -> if (content.authorId == ownerId) {
            ContentCommentLimitedNotificationType.MY_CONTENT_COMMENT_NEW
        } else {
            ContentCommentLimitedNotificationType.CONTENT_COMMENT_NEW
        }

        ApiNotificationType.COMMENT_REPLY -> ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPLY
        ApiNotificationType.COMMENT_REPORT_CREATED ->
            ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPORTED

        ApiNotificationType.COMMENT_REPORT_REVIEWED ->
            ContentCommentLimitedNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED

        ApiNotificationType.COMMENT_REPORT_ACCEPTED ->
            ContentCommentLimitedNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED

        else -> null
    }
}

/**
 * Content kind for ContentNotification. CONTENT_LIKE and REACTION become the owner-side kinds
 * MY_CONTENT_LIKE and MY_CONTENT_REACTION, and the report types follow the same three-way split as
 * posts.
 */
private fun ApiNotificationType.toContentType(): ContentNotificationType? {
    return when (this) {
        ApiNotificationType.CONTENT_LIKE -> ContentNotificationType.MY_CONTENT_LIKE
        ApiNotificationType.REACTION -> ContentNotificationType.MY_CONTENT_REACTION
        ApiNotificationType.CONTENT_NEW -> ContentNotificationType.CONTENT_NEW
        ApiNotificationType.CONTENT_UPDATE -> ContentNotificationType.CONTENT_UPDATE
        ApiNotificationType.CONTENT_REPORT_CREATED -> ContentNotificationType.CONTENT_REPORTED
        ApiNotificationType.CONTENT_REPORT_REVIEWED -> ContentNotificationType.CONTENT_MY_REPORT_REVIEWED
        ApiNotificationType.CONTENT_REPORT_ACCEPTED -> ContentNotificationType.MY_CONTENT_REPORT_REVIEWED
        else -> null
    }
}
