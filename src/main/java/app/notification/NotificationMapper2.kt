/*
 * Converts stored notification rows (DbNotification) into NotificationPayload domain objects and
 * back. toNotificationModel checks the channel and status, then switches on the stored API type to
 * choose one payload subtype. It builds the nested sender, comment, post, content, event, article,
 * learning or shareable records through small private converters, and maps API and push types
 * through per-family enum converters. A missing required piece or an unmapped value makes it
 * return null. toDbNotification switches on the payload subtype, fills only the columns that
 * subtype owns and nulls the rest. Several enum pairs are not exact inverses, so some types change
 * on a round trip.
 */
package app.notification

import app.configuration.toDbStatus
import app.configuration.toDomainStatus
import app.customer.User2
import app.db2.toDbLocalizedString
import app.db2.toLocalizedText
import app.db2.toLocalizedMap
import app.db2.toTextModel
import app.feature4.FeatureToggle
import com.calvinor.android.features.notification.data.model.DbNotificationAdditionalContext
import com.calvinor.android.features.notification.data.model.DbNotificationApiType
import com.calvinor.android.features.notification.data.model.DbNotificationArticle
import com.calvinor.android.features.notification.data.model.DbNotificationChannelType
import com.calvinor.android.features.notification.data.model.DbNotificationComment
import com.calvinor.android.features.notification.data.model.DbNotificationCommunity
import com.calvinor.android.features.notification.data.model.DbNotificationContent
import com.calvinor.android.features.notification.data.model.DbNotificationEvent
import com.calvinor.android.features.notification.data.model.DbNotificationLearning
import com.calvinor.android.features.notification.data.model.DbNotificationPost
import com.calvinor.android.features.notification.data.model.DbNotificationPushType
import com.calvinor.android.features.notification.data.model.DbNotificationSender
import com.calvinor.android.features.notification.data.model.DbNotificationShareableContent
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
import com.calvinor.android.features.notification.model.NotificationPost
import com.calvinor.android.features.notification.model.NotificationShareableContent
import com.calvinor.android.features.notification.model.PostCommentLimitedNotificationType
import com.calvinor.android.features.notification.model.PostCommentNotificationType
import com.calvinor.android.features.notification.model.PostNotificationType
import com.calvinor.android.features.notification.model.GarriLioNotificationType
import event.attendance.toEventStatus
import event.attendance.toModelStatus

/**
 * Convert a Db Notification to a Notification model.
 * Return null if the notification channel or the notification type is unhandled.
 *
 */
@Suppress("ComplexMethod", "LongMethod", "CyclomaticComplexMethod", "UnnecessaryParentheses")
internal fun DbNotification.toNotificationModel(): NotificationPayload? {

    // The channel is resolved before anything else. toChannelType gives null for BROADCAST,
    // JOURNEY and UNKNOWN, so such rows return null here before the API type is looked at. The
    // resolved channel is reused by every branch except the registration response branch.
    val eventChannelType = channelType.toChannelType() ?: return null
    // The status conversion is imported from app.configuration, and a null result drops the row in
    // the same way. eventStatus is then shared unchanged by every payload branch below.
    val eventStatus = status.toDomainStatus() ?: return null

    // Each branch handles one family of API types and returns its own payload subtype. Every
    // branch converts the shared columns the same way: dates go through toLocalizedText,
    // description becomes a localized map only when present, and priority goes from Long to Int
    // with toInt, which keeps only the low 32 bits. A null actionCount becomes 0, so for example a
    // stored null and a stored 0 read back identically.
    when (apiNotificationType) {
        // These seven content API types, which cover new and updated content, likes, reactions and
        // the three report stages, all produce a ContentNotification.
        DbNotificationApiType.CONTENT_NEW,
        DbNotificationApiType.CONTENT_UPDATE,
        DbNotificationApiType.CONTENT_REPORT_ACCEPTED,
        DbNotificationApiType.CONTENT_REPORT_CREATED,
        DbNotificationApiType.CONTENT_REPORT_REVIEWED,
        DbNotificationApiType.MY_CONTENT_REACTION,
        DbNotificationApiType.MY_CONTENT_LIKE -> {

            // Content and sender are both required for a content payload, and community is never
            // read here. If either column is null, or the conversion yields null, the whole
            // notification is dropped.
            val content = content?.toContentModel() ?: return null
            val sender = sender?.toSenderModel() ?: return null

            // A `?: return null` inside the argument list leaves the whole function, not just this
            // constructor call. So if toContentType cannot map the type, the row is discarded
            // after the earlier arguments were already computed. The push type is optional:
            // toContentPushType knows only CONTENT_NEW and CONTENT_UPDATE, so a like, reaction or
            // report push becomes null without dropping the row.
            return NotificationPayload.ContentNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = eventChannelType,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                actionCount = actionCount?.toInt() ?: 0,
                content = content,
                sender = sender,
                apiNotificationType = apiNotificationType?.toContentType() ?: return null,
                pushNotificationType = pushNotificationType?.toContentPushType()
            )
        }

        // Comment API types are shared by comments on content, posts, events and articles. Which
        // payload is built depends on which parent column of the row is filled, as decided below,
        // and not on the API type itself.
        DbNotificationApiType.COMMENT_NEW,
        DbNotificationApiType.COMMENT_REPLY,
        DbNotificationApiType.COMMENT_LIKE,
        DbNotificationApiType.COMMENT_REACTION,
        DbNotificationApiType.COMMENT_MENTION,
        DbNotificationApiType.COMMENT_REPLY_LIKE,
        DbNotificationApiType.COMMENT_REPLY_REACTION,
        DbNotificationApiType.COMMENT_REPORT_ACCEPTED,
        DbNotificationApiType.COMMENT_REPORT_CREATED,
        DbNotificationApiType.COMMENT_REPORT_REVIEWED -> {

            // Sender and comment are required for every comment payload, whatever the comment
            // belongs to. They are checked before any parent is looked at.
            val sender = sender?.toSenderModel() ?: return null
            val comment = comment?.toCommentModel() ?: return null

            // All four possible parents are converted up front, and each may be null. None is
            // required on its own, but at least one must be present, or the final else drops the
            // row.
            val article = article?.toArticleModel()
            val content = content?.toContentModel()
            val post = post?.toPostModel()
            val event = event?.toEventModel()

            // The parents are checked in a fixed order: content, then post, then event, then
            // article. If a row carries more than one parent, the first non-null one in this order
            // wins, so a row with both content and post becomes a ContentCommentNotification. Only
            // the content case builds without a community.
            return if (content != null) {
                // The local `content` shadows the property and holds the model form, so
                // `this.content!!` is used to pass the Db record, whose authorId the converter
                // compares with ownerId. The `!!` cannot throw here, because the local was built
                // from `this.content` and is non-null.
                NotificationPayload.ContentCommentNotification(
                    id = notificationId,
                    organizationId = organizationId,
                    channelType = eventChannelType,
                    creationDate = creationDate.toLocalizedText(),
                    description = description?.toLocalizedMap(),
                    isRead = isRead,
                    priority = priority?.toInt(),
                    status = eventStatus,
                    updateDate = updateDate.toLocalizedText(),
                    actionCount = actionCount?.toInt() ?: 0,
                    comment = comment,
                    content = content,
                    sender = sender,
                    apiNotificationType = apiNotificationType?.toContentCommentEventType(
                        content = this.content!!,
                        ownerId = ownerId
                    ) ?: return null,
                    pushNotificationType = pushNotificationType?.toContentCommentPushType()
                )
            } else if (post != null) {
                // Post comments also require a community, and a null community returns null from
                // the whole function. `this.post!!` passes the Db post for the same shadowing
                // reason as above. Its authorId decides between MY_POST_COMMENT_NEW and
                // POST_COMMENT_NEW.
                NotificationPayload.PostCommentNotification(
                    id = notificationId,
                    organizationId = organizationId,
                    channelType = eventChannelType,
                    creationDate = creationDate.toLocalizedText(),
                    description = description?.toLocalizedMap(),
                    isRead = isRead,
                    priority = priority?.toInt(),
                    status = eventStatus,
                    updateDate = updateDate.toLocalizedText(),
                    community = community?.toCommunityModel() ?: return null,
                    actionCount = actionCount?.toInt() ?: 0,
                    comment = comment,
                    post = post,
                    sender = sender,
                    apiNotificationType = apiNotificationType?.toPostCommentType(
                        post = this.post!!,
                        ownerId = ownerId
                    ) ?: return null,
                    pushNotificationType = pushNotificationType?.toPostCommentEventType()
                )
            } else if (event != null) {
                // A community is required for event comments. toEventCommentEventType maps only
                // COMMENT_MENTION, so a COMMENT_NEW, COMMENT_REPLY, like or report on an event row
                // returns null from the function at the apiNotificationType argument.
                NotificationPayload.EventCommentNotification(
                    id = notificationId,
                    organizationId = organizationId,
                    channelType = eventChannelType,
                    creationDate = creationDate.toLocalizedText(),
                    description = description?.toLocalizedMap(),
                    isRead = isRead,
                    priority = priority?.toInt(),
                    status = eventStatus,
                    updateDate = updateDate.toLocalizedText(),
                    community = community?.toCommunityModel() ?: return null,
                    actionCount = actionCount?.toInt() ?: 0,
                    comment = comment,
                    event = event,
                    sender = sender,
                    apiNotificationType = apiNotificationType?.toEventCommentEventType() ?: return null,
                    pushNotificationType = pushNotificationType?.toEventCommentPushType()
                )
            } else if (article != null) {
                // Article comments follow the event pattern: a community is required and only
                // COMMENT_MENTION yields a type. For example, a COMMENT_REPLY on an article row is
                // dropped, while its push type could have been mapped.
                NotificationPayload.ArticleCommentNotification(
                    id = notificationId,
                    organizationId = organizationId,
                    channelType = eventChannelType,
                    creationDate = creationDate.toLocalizedText(),
                    description = description?.toLocalizedMap(),
                    isRead = isRead,
                    priority = priority?.toInt(),
                    status = eventStatus,
                    updateDate = updateDate.toLocalizedText(),
                    community = community?.toCommunityModel() ?: return null,
                    actionCount = actionCount?.toInt() ?: 0,
                    comment = comment,
                    article = article,
                    sender = sender,
                    apiNotificationType = apiNotificationType?.toArticleCommentEventType() ?: return null,
                    pushNotificationType = pushNotificationType?.toArticleCommentPushType()
                )
            } else {
                // A comment row with none of the four parents filled has nothing to attach to, so
                // it is dropped.
                return null
            }
        }

        // This post family has eight API types, which include mentions, likes, reactions and the
        // three report stages.
        DbNotificationApiType.POST_NEW,
        DbNotificationApiType.POST_UPDATE,
        DbNotificationApiType.POST_REPORT_ACCEPTED,
        DbNotificationApiType.POST_REPORT_CREATED,
        DbNotificationApiType.POST_REPORT_REVIEWED,
        DbNotificationApiType.MY_POST_REACTION,
        DbNotificationApiType.POST_MENTION,
        DbNotificationApiType.MY_POST_LIKE -> {

            // Community, post and sender are all required and are checked in this order. The first
            // null one ends the function with null.
            val community = community?.toCommunityModel() ?: return null
            val post = post?.toPostModel() ?: return null
            val sender = sender?.toSenderModel() ?: return null

            // toPostPushType maps only MY_POST_LIKE, POST_MENTION, POST_UPDATE and POST_NEW.
            // Reaction and report pushes become null, but the row is still kept.
            return NotificationPayload.PostNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = eventChannelType,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                community = community,
                actionCount = actionCount?.toInt() ?: 0,
                post = post,
                sender = sender,
                apiNotificationType = apiNotificationType?.toPostType() ?: return null,
                pushNotificationType = pushNotificationType?.toPostPushType()
            )
        }

        // This learning family has eight API types, covering path and course congratulations and
        // reminders, course start and end, and duels.
        DbNotificationApiType.LEARNING_PATH_CONGRATS,
        DbNotificationApiType.LEARNING_PATH_REMINDER,
        DbNotificationApiType.TRAINING_COURSE_CONGRATS,
        DbNotificationApiType.TRAINING_COURSE_REMINDER,
        DbNotificationApiType.LEARNING_COURSE_BEGINNING,
        DbNotificationApiType.LEARNING_COURSE_ENDING_SOON,
        DbNotificationApiType.LEARNING_COURSE_ENDING_TODAY,
        DbNotificationApiType.LEARNING_DUEL -> {

            // The feature toggle is checked first in this branch. While
            // LEARNING_NOTIFICATION_CENTER is off, every learning row returns null whatever data
            // it holds.
            if (!FeatureToggle.LEARNING_NOTIFICATION_CENTER.isEnabled()) return null
            // Learning and sender are required. Community is not read for learning rows.
            val learning = learning?.toLearningModel() ?: return null
            val sender = sender?.toSenderModel() ?: return null

            // pushNotificationType is derived from the API type, not from the stored push column.
            // If toLearningType fails, the preceding argument has already returned null, so this
            // second call always gives the same non-null value. toDbNotification writes a null
            // push type for learning, and this derivation restores it on the next read.
            return NotificationPayload.LearningNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = eventChannelType,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                actionCount = actionCount?.toInt() ?: 0,
                learning = learning,
                sender = sender,
                apiNotificationType = apiNotificationType?.toLearningType() ?: return null,
                pushNotificationType = apiNotificationType.toLearningType()
            )
        }

        // The three SOCIAL_ADVOCACY API types produce a GarriLioNotification.
        DbNotificationApiType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
        DbNotificationApiType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB,
        DbNotificationApiType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> {

            // Only the shareable content is required here. A null column drops the row, and
            // neither sender nor community is read.
            val content = shareableContent?.toShareableContentModel() ?: return null

            // Unlike every other payload, no sender is passed. The write path matches this by
            // storing sender as null for this subtype.
            return NotificationPayload.GarriLioNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = eventChannelType,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                actionCount = actionCount?.toInt() ?: 0,
                shareableContent = content,
                apiNotificationType = apiNotificationType?.toGarriLioType() ?: return null,
                pushNotificationType = pushNotificationType?.toGarriLioPushType()
            )
        }


        // Only EVENT_NEW reaches this branch.
        DbNotificationApiType.EVENT_NEW -> {

            // Community, event and sender are required and are checked in this order.
            val community = community?.toCommunityModel() ?: return null
            val event = event?.toEventModel() ?: return null
            val sender = sender?.toSenderModel() ?: return null

            // toEventPushType maps only EVENT_NEW, and any other stored push value gives null.
            // toDbNotification stores a null push type for this payload, so a row written by it
            // reads back with a null push type.
            return NotificationPayload.EventNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = eventChannelType,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                community = community,
                actionCount = actionCount?.toInt() ?: 0,
                event = event,
                sender = sender,
                apiNotificationType = apiNotificationType?.toEventType() ?: return null,
                pushNotificationType = pushNotificationType?.toEventPushType()
            )
        }

        // Only EVENT_REGISTRATION_RESPONSE reaches this branch.
        DbNotificationApiType.EVENT_REGISTRATION_RESPONSE -> {

            // Event and sender are required here. Community is not needed.
            val event = event?.toEventModel() ?: return null
            val sender = sender?.toSenderModel() ?: return null

            // channelType is fixed to INTERACTION instead of using eventChannelType, although the
            // stored channel must still have passed the check at the top. The registration status
            // is required: a missing additionalContext, or a status that toEventStatus cannot map,
            // returns null, while reason may stay null. The push type is derived from the API
            // type, as in the learning branch.
            return NotificationPayload.EventRegistrationResponseNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = ChannelType.INTERACTION,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                actionCount = actionCount?.toInt() ?: 0,
                event = event,
                sender = sender,
                additionalContext = NotificationAdditionalContext(
                    registrationStatus = additionalContext?.registrationStatus?.toEventStatus() ?: return null,
                    reason = additionalContext?.reason
                ),
                apiNotificationType = apiNotificationType?.toEventRegistrationType() ?: return null,
                pushNotificationType = apiNotificationType.toEventRegistrationType()
            )
        }

        // Only ARTICLE_NEW reaches this branch.
        DbNotificationApiType.ARTICLE_NEW -> {
            // Community, article and sender are required and are checked in this order.
            val community = community?.toCommunityModel() ?: return null
            val article = article?.toArticleModel() ?: return null
            val sender = sender?.toSenderModel() ?: return null

            // toArticleNewPushType maps only ARTICLE_NEW. toDbNotification writes a null push type
            // for this payload, so a stored row reads back with a null push type.
            return NotificationPayload.ArticleNotification(
                id = notificationId,
                organizationId = organizationId,
                channelType = eventChannelType,
                creationDate = creationDate.toLocalizedText(),
                description = description?.toLocalizedMap(),
                isRead = isRead,
                priority = priority?.toInt(),
                status = eventStatus,
                updateDate = updateDate.toLocalizedText(),
                community = community,
                actionCount = actionCount?.toInt() ?: 0,
                article = article,
                sender = sender,
                apiNotificationType = apiNotificationType?.toArticleNewEventType() ?: return null,
                pushNotificationType = pushNotificationType?.toArticleNewPushType()
            )
        }


        // UNKNOWN and a missing API type have no payload, so the row is dropped. Listing null here
        // makes the when cover every value of the nullable type without an else branch.
        DbNotificationApiType.UNKNOWN, null -> {
            return null
        }
    }
}

/**
 * Convert a Notification model to a Db Notification.
 *
 */
internal fun NotificationPayload.toDbNotification(organizationId: String, ownerId: String): DbNotification {
    // There is one branch per payload subtype and no else branch. Each branch fills the nested
    // columns its subtype owns and sets all others to null. organizationId and ownerId come from
    // the arguments, not from the payload's own organizationId. Dates go through toTextModel,
    // description through toDbLocalizedString, and priority and actionCount back to Long.
    return when (this) {
        // 1. Content
        is NotificationPayload.ContentNotification -> {
            // Content rows store the push type through ContentNotificationType.toDbPushType, which
            // writes UNKNOWN for anything other than CONTENT_NEW and CONTENT_UPDATE. Reading
            // UNKNOWN back through toContentPushType gives null.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                content = content.toDbContent(),
                sender = sender.toDbSender(),
                event = null,

                apiNotificationType = apiNotificationType.toDbType(),
                pushNotificationType = pushNotificationType?.toDbPushType(),
                actionCount = actionCount.toLong(),
                // not used
                comment = null,
                community = null,
                post = null,
                article = null,
                learning = null,
                shareableContent = null,
                additionalContext = null
            )
        }

        // 2. Content Comment
        is NotificationPayload.ContentCommentNotification -> {
            // CONTENT_COMMENT_NEW and MY_CONTENT_COMMENT_NEW both store COMMENT_NEW, so the MY_
            // distinction is not kept in the row. On read it is recomputed by comparing
            // content.authorId with ownerId. Community is written as null, and the content comment
            // read path does not require it.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                comment = comment.toDbComment(),
                content = content.toDbContent(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                pushNotificationType = pushNotificationType?.toDbPushType(),
                actionCount = actionCount.toLong(),
                // not used
                community = null,
                event = null,
                post = null,
                article = null,
                learning = null,
                shareableContent = null,
                additionalContext = null

            )
        }

        // 3. Post
        is NotificationPayload.PostNotification -> {
            // Post rows keep community, post and sender, the three columns the read path requires
            // for the post API types. The push type goes through
            // PostNotificationType.toDbPushType.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                community = community.toDbCommunity(),
                post = post.toDbPost(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                pushNotificationType = pushNotificationType?.toDbPushType(),
                actionCount = actionCount.toLong(),
                // not used
                event = null,
                comment = null,
                content = null,
                article = null,
                learning = null,
                shareableContent = null,
                additionalContext = null
            )
        }

        // 4. Post Comment
        is NotificationPayload.PostCommentNotification -> {
            // The post comment row keeps community, because the read path returns null for a post
            // comment that has none.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                comment = comment.toDbComment(),
                community = community.toDbCommunity(),
                post = post.toDbPost(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                pushNotificationType = pushNotificationType?.toDbPushType(),
                actionCount = actionCount.toLong(),
                // not used
                event = null,
                content = null,
                article = null,
                learning = null,
                shareableContent = null,
                additionalContext = null
            )
        }

        // 5. Event
        is NotificationPayload.EventNotification -> {
            // The push type is written as null whatever the payload holds, so the next read yields
            // a null push type. Community is kept because reading an event row requires it.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                community = community.toDbCommunity(),
                event = event.toDbEvent(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                actionCount = actionCount.toLong(),
                // not used
                comment = null,
                content = null,
                pushNotificationType = null,
                post = null,
                article = null,
                learning = null,
                shareableContent = null,
                additionalContext = null
            )
        }

        // 6. Event Comment
        is NotificationPayload.EventCommentNotification -> {
            // EventCommentNotificationType.toDbType covers four values, but reading back maps only
            // COMMENT_MENTION. So an EVENT_COMMENT_NEW payload stored here as COMMENT_NEW is
            // dropped on its next read. The push type is written as null.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                comment = comment.toDbComment(),
                community = community.toDbCommunity(),
                event = event.toDbEvent(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                actionCount = actionCount.toLong(),
                // not used
                content = null,
                article = null,
                post = null,
                pushNotificationType = null,
                learning = null,
                shareableContent = null,
                additionalContext = null
            )
        }

        // 7. Event registration response
        is NotificationPayload.EventRegistrationResponseNotification -> {
            // additionalContext goes through toDbAdditionalContext, which gives null when the
            // registration status is null or cannot be mapped, and the read path then drops the
            // row. The channel is stored from the payload, which the read path always sets to
            // INTERACTION.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                event = event.toDbEvent(),
                sender = sender.toDbSender(),
                additionalContext = additionalContext.toDbAdditionalContext(),
                apiNotificationType = apiNotificationType.toDbType(),
                pushNotificationType = null,
                actionCount = actionCount.toLong(),
                // not used
                comment = null,
                community = null,
                content = null,
                article = null,
                post = null,
                learning = null,
                shareableContent = null
            )
        }

        // 8. Article
        is NotificationPayload.ArticleNotification -> {
            // Article rows write a null push type. Community, article and sender are kept, as the
            // read path for ARTICLE_NEW requires.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                community = community.toDbCommunity(),
                sender = sender.toDbSender(),
                article = article.toDbArticle(),
                apiNotificationType = apiNotificationType.toDbType(),
                actionCount = actionCount.toLong(),
                // not used
                pushNotificationType = null,
                event = null,
                content = null,
                additionalContext = null,
                comment = null,
                learning = null,
                shareableContent = null,
                post = null
            )
        }

        // 9. Article Comment
        is NotificationPayload.ArticleCommentNotification -> {
            // As with events, ArticleCommentNotificationType.toDbType covers four values but only
            // COMMENT_MENTION maps back on read. Article comment payloads of the other three types
            // are therefore stored as rows that toNotificationModel drops.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                comment = comment.toDbComment(),
                community = community.toDbCommunity(),
                article = article.toDbArticle(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                actionCount = actionCount.toLong(),
                // not used
                pushNotificationType = null,
                event = null,
                additionalContext = null,
                content = null,
                learning = null,
                shareableContent = null,
                post = null
            )
        }

        // 10. Learning
        is NotificationPayload.LearningNotification -> {
            // The push type is written as null, since the read path rebuilds it from the API type.
            // Community is not stored and not needed on read.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                learning = learning.toDbLearning(),
                sender = sender.toDbSender(),
                apiNotificationType = apiNotificationType.toDbType(),
                actionCount = actionCount.toLong(),
                // not used
                pushNotificationType = null,
                event = null,
                content = null,
                article = null,
                community = null,
                additionalContext = null,
                comment = null,
                post = null,
                shareableContent = null
            )
        }

        // 11. Social Advocacy
        is NotificationPayload.GarriLioNotification -> {
            // The GarriLio row keeps only the shareable content and writes sender as null, which
            // matches a read path that takes no sender for these types. Both its API and push
            // types map one to one, so they survive a round trip.
            DbNotification(
                notificationId = id,
                organizationId = organizationId,
                ownerId = ownerId,
                channelType = channelType.toDbType(),
                creationDate = creationDate.toTextModel(),
                description = description?.toDbLocalizedString(),
                isRead = isRead,
                priority = priority?.toLong(),
                status = status.toDbStatus(),
                updateDate = updateDate.toTextModel(),
                shareableContent = shareableContent.toDbShareableContent(),
                apiNotificationType = apiNotificationType.toDbType(),
                pushNotificationType = pushNotificationType?.toDbPushType(),
                actionCount = actionCount.toLong(),
                // not used
                event = null,
                article = null,
                community = null,
                additionalContext = null,
                content = null,
                learning = null,
                comment = null,
                post = null,
                sender = null
            )
        }
    }
}


/**
 * Maps a stored channel to the domain channel and returns null for BROADCAST, JOURNEY and UNKNOWN.
 * Those nulls make toNotificationModel drop the row at its first line. Every value is listed with
 * no else, so a new Db channel value will not compile until it is placed here.
 */
private fun DbNotificationChannelType.toChannelType(): ChannelType? {
    return when (this) {
        DbNotificationChannelType.BROADCAST -> null
        DbNotificationChannelType.CONTENT -> ChannelType.CONTENT
        DbNotificationChannelType.CONTENT_COMMENT -> ChannelType.CONTENT_COMMENT
        DbNotificationChannelType.JOURNEY -> null
        DbNotificationChannelType.INTERACTION -> ChannelType.INTERACTION
        DbNotificationChannelType.POST -> ChannelType.POST
        DbNotificationChannelType.POST_COMMENT -> ChannelType.POST_COMMENT
        DbNotificationChannelType.SOCIAL_ADVOCACY -> ChannelType.SOCIAL_ADVOCACY
        DbNotificationChannelType.EVENT -> ChannelType.EVENT
        DbNotificationChannelType.EVENT_COMMENT -> ChannelType.EVENT_COMMENT
        DbNotificationChannelType.ARTICLE -> ChannelType.ARTICLE
        DbNotificationChannelType.ARTICLE_COMMENT -> ChannelType.ARTICLE_COMMENT
        DbNotificationChannelType.LEARNING_CONGRATS -> ChannelType.LEARNING_CONGRATS
        DbNotificationChannelType.LEARNING_REMINDER -> ChannelType.LEARNING_REMINDER
        DbNotificationChannelType.LEARNING_USERS_INTERACTIONS -> ChannelType.LEARNING_USERS_INTERACTIONS
        DbNotificationChannelType.LEARNING_MANAGER_INTERACTIONS -> ChannelType.LEARNING_MANAGER_INTERACTIONS
        DbNotificationChannelType.LEARNING_AUTOMATIC_REMINDERS -> ChannelType.LEARNING_AUTOMATIC_REMINDERS
        DbNotificationChannelType.UNKNOWN -> null
    }
}

/**
 * This is the reverse direction and covers every ChannelType. It includes BROADCAST and JOURNEY,
 * so such payloads can be written, but toChannelType returns null for them and the row is dropped
 * when read back.
 */
private fun ChannelType.toDbType(): DbNotificationChannelType {
    return when (this) {
        ChannelType.CONTENT -> DbNotificationChannelType.CONTENT
        ChannelType.CONTENT_COMMENT -> DbNotificationChannelType.CONTENT_COMMENT
        ChannelType.JOURNEY -> DbNotificationChannelType.JOURNEY
        ChannelType.INTERACTION -> DbNotificationChannelType.INTERACTION
        ChannelType.POST -> DbNotificationChannelType.POST
        ChannelType.POST_COMMENT -> DbNotificationChannelType.POST_COMMENT
        ChannelType.SOCIAL_ADVOCACY -> DbNotificationChannelType.SOCIAL_ADVOCACY
        ChannelType.BROADCAST -> DbNotificationChannelType.BROADCAST
        ChannelType.EVENT -> DbNotificationChannelType.EVENT
        ChannelType.EVENT_COMMENT -> DbNotificationChannelType.EVENT_COMMENT
        ChannelType.ARTICLE -> DbNotificationChannelType.ARTICLE
        ChannelType.ARTICLE_COMMENT -> DbNotificationChannelType.ARTICLE_COMMENT
        ChannelType.LEARNING_CONGRATS -> DbNotificationChannelType.LEARNING_CONGRATS
        ChannelType.LEARNING_REMINDER -> DbNotificationChannelType.LEARNING_REMINDER
        ChannelType.LEARNING_USERS_INTERACTIONS -> DbNotificationChannelType.LEARNING_USERS_INTERACTIONS
        ChannelType.LEARNING_MANAGER_INTERACTIONS -> DbNotificationChannelType.LEARNING_MANAGER_INTERACTIONS
        ChannelType.LEARNING_AUTOMATIC_REMINDERS -> DbNotificationChannelType.LEARNING_AUTOMATIC_REMINDERS
    }
}


/**
 * The report types are renamed: POST_REPORT_CREATED becomes POST_REPORTED, POST_REPORT_REVIEWED
 * becomes POST_MY_REPORT_REVIEWED, and POST_REPORT_ACCEPTED becomes MY_POST_REPORT_REVIEWED. Any
 * non-post API type reaches else and returns null.
 */
private fun DbNotificationApiType.toPostType(): PostNotificationType? {
    return when (this) {
        DbNotificationApiType.MY_POST_LIKE -> PostNotificationType.MY_POST_LIKE
        DbNotificationApiType.POST_MENTION -> PostNotificationType.POST_MENTION
        DbNotificationApiType.POST_UPDATE -> PostNotificationType.POST_UPDATE
        DbNotificationApiType.POST_NEW -> PostNotificationType.POST_NEW
        DbNotificationApiType.MY_POST_REACTION -> PostNotificationType.MY_POST_REACTION
        DbNotificationApiType.POST_REPORT_CREATED -> PostNotificationType.POST_REPORTED
        DbNotificationApiType.POST_REPORT_REVIEWED -> PostNotificationType.POST_MY_REPORT_REVIEWED
        DbNotificationApiType.POST_REPORT_ACCEPTED -> PostNotificationType.MY_POST_REPORT_REVIEWED
        else -> null
    }
}

/**
 * This is the exact inverse of toPostType for all eight post types, so a post API type survives a
 * write and a read unchanged.
 */
private fun PostNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        PostNotificationType.MY_POST_LIKE -> DbNotificationApiType.MY_POST_LIKE
        PostNotificationType.POST_MENTION -> DbNotificationApiType.POST_MENTION
        PostNotificationType.POST_UPDATE -> DbNotificationApiType.POST_UPDATE
        PostNotificationType.POST_NEW -> DbNotificationApiType.POST_NEW
        PostNotificationType.MY_POST_REACTION -> DbNotificationApiType.MY_POST_REACTION
        PostNotificationType.POST_REPORTED -> DbNotificationApiType.POST_REPORT_CREATED
        PostNotificationType.POST_MY_REPORT_REVIEWED -> DbNotificationApiType.POST_REPORT_REVIEWED
        PostNotificationType.MY_POST_REPORT_REVIEWED -> DbNotificationApiType.POST_REPORT_ACCEPTED
    }
}

/**
 * Only four push values are read. Reaction and report pushes return null, which leaves the
 * payload's push type empty without dropping the row.
 */
private fun DbNotificationPushType.toPostPushType(): PostNotificationType? {
    return when (this) {
        DbNotificationPushType.MY_POST_LIKE -> PostNotificationType.MY_POST_LIKE
        DbNotificationPushType.POST_MENTION -> PostNotificationType.POST_MENTION
        DbNotificationPushType.POST_UPDATE -> PostNotificationType.POST_UPDATE
        DbNotificationPushType.POST_NEW -> PostNotificationType.POST_NEW
        else -> null
    }
}

/**
 * Only POST_MENTION, POST_UPDATE and POST_NEW have push values here, and everything else,
 * including MY_POST_LIKE, is written as UNKNOWN. For example, a payload with push MY_POST_LIKE is
 * stored as UNKNOWN and reads back through toPostPushType as null, while POST_NEW survives.
 */
private fun PostNotificationType.toDbPushType(): DbNotificationPushType {
    return when (this) {
        PostNotificationType.POST_MENTION -> DbNotificationPushType.POST_MENTION
        PostNotificationType.POST_UPDATE -> DbNotificationPushType.POST_UPDATE
        PostNotificationType.POST_NEW -> DbNotificationPushType.POST_NEW
        else -> DbNotificationPushType.UNKNOWN
    }
}

/**
 * The post and ownerId come from the row being read. Only COMMENT_NEW depends on them, and every
 * other value maps by name alone. Non-comment API types give null.
 */
private fun DbNotificationApiType.toPostCommentType(
    post: DbNotificationPost,
    ownerId: String
): PostCommentNotificationType? {
    return when (this) {
        DbNotificationApiType.COMMENT_NEW -> {
            // For example, post.authorId "u7" with ownerId "u7" gives MY_POST_COMMENT_NEW, and any
            // other authorId gives POST_COMMENT_NEW. This is plain equality on the two values.
            if (post.authorId == ownerId) PostCommentNotificationType.MY_POST_COMMENT_NEW else PostCommentNotificationType.POST_COMMENT_NEW
        }
        DbNotificationApiType.COMMENT_REPLY -> PostCommentNotificationType.POST_COMMENT_REPLY
        DbNotificationApiType.COMMENT_MENTION -> PostCommentNotificationType.POST_COMMENT_MENTION

        // Like and reaction types, on comments and on replies, map to the POST_MY_ forms.
        DbNotificationApiType.COMMENT_LIKE -> PostCommentNotificationType.POST_MY_COMMENT_LIKE
        DbNotificationApiType.COMMENT_REACTION -> PostCommentNotificationType.POST_MY_COMMENT_REACTION
        DbNotificationApiType.COMMENT_REPLY_LIKE -> PostCommentNotificationType.POST_MY_COMMENT_REPLY_LIKE
        DbNotificationApiType.COMMENT_REPLY_REACTION -> PostCommentNotificationType.POST_MY_COMMENT_REPLY_REACTION

        // The three report stages are renamed in the same pattern as toPostType, with CREATED,
        // REVIEWED and ACCEPTED in that order.
        DbNotificationApiType.COMMENT_REPORT_CREATED -> PostCommentNotificationType.POST_COMMENT_REPORTED
        DbNotificationApiType.COMMENT_REPORT_REVIEWED -> PostCommentNotificationType.POST_COMMENT_MY_REPORT_REVIEWED
        DbNotificationApiType.COMMENT_REPORT_ACCEPTED -> PostCommentNotificationType.POST_MY_COMMENT_REPORT_REVIEWED

        else -> null
    }
}

/**
 * Both COMMENT_NEW forms collapse to COMMENT_NEW, so the MY_ choice is not stored and is
 * recomputed from post.authorId on each read. The other nine values invert toPostCommentType
 * exactly.
 */
private fun PostCommentNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        PostCommentNotificationType.MY_POST_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW
        PostCommentNotificationType.POST_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW
        PostCommentNotificationType.POST_COMMENT_REPLY -> DbNotificationApiType.COMMENT_REPLY
        PostCommentNotificationType.POST_COMMENT_MENTION -> DbNotificationApiType.COMMENT_MENTION
        PostCommentNotificationType.POST_MY_COMMENT_REACTION -> DbNotificationApiType.COMMENT_REACTION
        PostCommentNotificationType.POST_MY_COMMENT_LIKE -> DbNotificationApiType.COMMENT_LIKE
        PostCommentNotificationType.POST_MY_COMMENT_REPLY_REACTION -> DbNotificationApiType.COMMENT_REPLY_REACTION
        PostCommentNotificationType.POST_MY_COMMENT_REPLY_LIKE -> DbNotificationApiType.COMMENT_REPLY_LIKE
        PostCommentNotificationType.POST_COMMENT_REPORTED -> DbNotificationApiType.COMMENT_REPORT_CREATED
        PostCommentNotificationType.POST_COMMENT_MY_REPORT_REVIEWED -> DbNotificationApiType.COMMENT_REPORT_REVIEWED
        PostCommentNotificationType.POST_MY_COMMENT_REPORT_REVIEWED -> DbNotificationApiType.COMMENT_REPORT_ACCEPTED
    }
}

/**
 * This reads post comment push types into the limited enum. Like and reaction pushes have no
 * branch and become null. The moderation values come from the shared COMMENT_REPORT_ pushes, not
 * post-specific ones.
 */
private fun DbNotificationPushType.toPostCommentEventType(): PostCommentLimitedNotificationType? {
    return when (this) {
        DbNotificationPushType.MY_POST_COMMENT_NEW -> PostCommentLimitedNotificationType.MY_POST_COMMENT_NEW
        DbNotificationPushType.POST_COMMENT_NEW -> PostCommentLimitedNotificationType.POST_COMMENT_NEW
        DbNotificationPushType.POST_COMMENT_REPLY -> PostCommentLimitedNotificationType.POST_COMMENT_REPLY
        DbNotificationPushType.POST_COMMENT_MENTION -> PostCommentLimitedNotificationType.POST_COMMENT_MENTION
        DbNotificationPushType.POST_MY_COMMENT_REPLY -> PostCommentLimitedNotificationType.POST_MY_COMMENT_REPLY

        DbNotificationPushType.COMMENT_REPORT_CREATED -> PostCommentLimitedNotificationType.POST_COMMENT_REPORTED
        DbNotificationPushType.COMMENT_REPORT_REVIEWED -> PostCommentLimitedNotificationType.POST_COMMENT_MY_REPORT_REVIEWED
        DbNotificationPushType.COMMENT_REPORT_ACCEPTED -> PostCommentLimitedNotificationType.POST_MY_COMMENT_REPORT_REVIEWED

        else -> null
    }
}

/**
 * This covers every limited value and is the exact inverse of toPostCommentEventType for all
 * eight, so these push types survive a round trip.
 */
private fun PostCommentLimitedNotificationType.toDbPushType(): DbNotificationPushType {
    return when (this) {
        PostCommentLimitedNotificationType.MY_POST_COMMENT_NEW -> DbNotificationPushType.MY_POST_COMMENT_NEW
        PostCommentLimitedNotificationType.POST_COMMENT_NEW -> DbNotificationPushType.POST_COMMENT_NEW
        PostCommentLimitedNotificationType.POST_COMMENT_REPLY -> DbNotificationPushType.POST_COMMENT_REPLY
        PostCommentLimitedNotificationType.POST_COMMENT_MENTION -> DbNotificationPushType.POST_COMMENT_MENTION
        PostCommentLimitedNotificationType.POST_MY_COMMENT_REPLY -> DbNotificationPushType.POST_MY_COMMENT_REPLY

        PostCommentLimitedNotificationType.POST_COMMENT_REPORTED -> DbNotificationPushType.COMMENT_REPORT_CREATED
        PostCommentLimitedNotificationType.POST_COMMENT_MY_REPORT_REVIEWED ->
            DbNotificationPushType.COMMENT_REPORT_REVIEWED

        PostCommentLimitedNotificationType.POST_MY_COMMENT_REPORT_REVIEWED ->
            DbNotificationPushType.COMMENT_REPORT_ACCEPTED
    }
}

/**
 * This has the same shape as toPostCommentType, but it compares against the content author.
 * COMMENT_NEW is the only type that depends on ownerId.
 */
private fun DbNotificationApiType.toContentCommentEventType(
    content: DbNotificationContent,
    ownerId: String
): ContentCommentNotificationType? {
    return when (this) {
        // My Content Comment
        DbNotificationApiType.COMMENT_NEW -> {
            // For example, content.authorId "a1" with ownerId "a1" gives MY_CONTENT_COMMENT_NEW,
            // and ownerId "b2" gives CONTENT_COMMENT_NEW.
            if (content.authorId == ownerId) ContentCommentNotificationType.MY_CONTENT_COMMENT_NEW else ContentCommentNotificationType.CONTENT_COMMENT_NEW
        }

        // My Content Comment Reply
        DbNotificationApiType.COMMENT_REPLY -> ContentCommentNotificationType.CONTENT_COMMENT_REPLY

        // My comments
        DbNotificationApiType.COMMENT_LIKE -> ContentCommentNotificationType.CONTENT_MY_COMMENT_LIKE
        // The reaction, mention and reply-level like and reaction types map by name, like the
        // comment like above them.
        DbNotificationApiType.COMMENT_REACTION -> ContentCommentNotificationType.CONTENT_MY_COMMENT_REACTION
        DbNotificationApiType.COMMENT_MENTION -> ContentCommentNotificationType.CONTENT_COMMENT_MENTION
        DbNotificationApiType.COMMENT_REPLY_LIKE -> ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE
        DbNotificationApiType.COMMENT_REPLY_REACTION -> ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION


        // Moderation
        DbNotificationApiType.COMMENT_REPORT_CREATED -> ContentCommentNotificationType.CONTENT_COMMENT_REPORTED
        // The report stages follow the content pattern: REVIEWED becomes
        // CONTENT_COMMENT_MY_REPORT_REVIEWED and ACCEPTED becomes
        // CONTENT_MY_COMMENT_REPORT_REVIEWED.
        DbNotificationApiType.COMMENT_REPORT_REVIEWED -> ContentCommentNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED
        DbNotificationApiType.COMMENT_REPORT_ACCEPTED -> ContentCommentNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED

        else -> {
            // The explicit return exits this converter with null, which has the same effect as the
            // plain null branches in the other converters.
            return null
        }
    }
}

/**
 * CONTENT_COMMENT_NEW and MY_CONTENT_COMMENT_NEW both store COMMENT_NEW. The remaining values map
 * one to one and invert toContentCommentEventType, so only the MY_ flag depends on the author
 * check at read time.
 */
private fun ContentCommentNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        // My Content Comment
        ContentCommentNotificationType.CONTENT_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW

        // My Content Comment Reply
        ContentCommentNotificationType.CONTENT_COMMENT_REPLY -> DbNotificationApiType.COMMENT_REPLY

        // Mentions
        ContentCommentNotificationType.CONTENT_COMMENT_MENTION -> DbNotificationApiType.COMMENT_MENTION

        // User's Comments
        ContentCommentNotificationType.MY_CONTENT_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW

        // My comments
        ContentCommentNotificationType.CONTENT_MY_COMMENT_REACTION -> DbNotificationApiType.COMMENT_REACTION
        ContentCommentNotificationType.CONTENT_MY_COMMENT_LIKE -> DbNotificationApiType.COMMENT_LIKE
        ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_REACTION -> DbNotificationApiType.COMMENT_REPLY_REACTION
        ContentCommentNotificationType.CONTENT_MY_COMMENT_REPLY_LIKE -> DbNotificationApiType.COMMENT_REPLY_LIKE

        // Moderation
        ContentCommentNotificationType.CONTENT_COMMENT_REPORTED -> DbNotificationApiType.COMMENT_REPORT_CREATED
        ContentCommentNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED -> DbNotificationApiType.COMMENT_REPORT_REVIEWED
        ContentCommentNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> DbNotificationApiType.COMMENT_REPORT_ACCEPTED
    }
}

/**
 * Five push values are mapped. The moderation pushes have no branch, so COMMENT_REPORT_CREATED and
 * the other two report values read back as null, although toDbPushType writes them for content
 * comments.
 */
private fun DbNotificationPushType.toContentCommentPushType(): ContentCommentLimitedNotificationType? {
    return when (this) {
        // My Content Comment
        DbNotificationPushType.CONTENT_COMMENT_NEW -> ContentCommentLimitedNotificationType.CONTENT_COMMENT_NEW

        // My Content Comment Reply
        DbNotificationPushType.CONTENT_COMMENT_REPLY -> ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPLY

        // User's Comments
        DbNotificationPushType.MY_CONTENT_COMMENT_NEW -> ContentCommentLimitedNotificationType.MY_CONTENT_COMMENT_NEW

        // My comments
        DbNotificationPushType.CONTENT_COMMENT_MENTION -> ContentCommentLimitedNotificationType.CONTENT_COMMENT_MENTION
        // CONTENT_MY_COMMENT_REPLY is read here, while the API-type converter has no
        // reply-specific MY_ value.
        DbNotificationPushType.CONTENT_MY_COMMENT_REPLY -> ContentCommentLimitedNotificationType.CONTENT_MY_COMMENT_REPLY

        else -> null
    }
}

/**
 * This covers every limited value. The three moderation values are written to the shared
 * COMMENT_REPORT_ pushes, which toContentCommentPushType does not read back. For example,
 * CONTENT_COMMENT_REPORTED is stored as COMMENT_REPORT_CREATED and returns as null. The other five
 * values survive.
 */
private fun ContentCommentLimitedNotificationType.toDbPushType(): DbNotificationPushType {
    return when (this) {
        // My Content Comment
        ContentCommentLimitedNotificationType.CONTENT_COMMENT_NEW -> DbNotificationPushType.CONTENT_COMMENT_NEW

        // My Content Comment Reply
        ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPLY -> DbNotificationPushType.CONTENT_COMMENT_REPLY

        // User's Comments
        ContentCommentLimitedNotificationType.MY_CONTENT_COMMENT_NEW -> DbNotificationPushType.MY_CONTENT_COMMENT_NEW

        // My comments
        ContentCommentLimitedNotificationType.CONTENT_MY_COMMENT_REPLY -> DbNotificationPushType.CONTENT_MY_COMMENT_REPLY
        ContentCommentLimitedNotificationType.CONTENT_COMMENT_MENTION -> DbNotificationPushType.CONTENT_COMMENT_MENTION

        // Moderation
        ContentCommentLimitedNotificationType.CONTENT_COMMENT_REPORTED -> DbNotificationPushType.COMMENT_REPORT_CREATED
        ContentCommentLimitedNotificationType.CONTENT_COMMENT_MY_REPORT_REVIEWED -> DbNotificationPushType.COMMENT_REPORT_REVIEWED
        ContentCommentLimitedNotificationType.CONTENT_MY_COMMENT_REPORT_REVIEWED -> DbNotificationPushType.COMMENT_REPORT_ACCEPTED
    }
}

/**
 * Only COMMENT_MENTION is accepted for event comments. Because the caller uses `?: return null`,
 * every other comment API type drops an event comment row.
 */
private fun DbNotificationApiType.toEventCommentEventType(): EventCommentNotificationType? {
    return when (this) {
        DbNotificationApiType.COMMENT_MENTION -> EventCommentNotificationType.EVENT_COMMENT_MENTION
        else -> null
    }
}

/**
 * Four domain values map to three API types, with EVENT_COMMENT_NEW and MY_EVENT_COMMENT_NEW both
 * giving COMMENT_NEW. Only the mention is accepted again by toEventCommentEventType.
 */
private fun EventCommentNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        EventCommentNotificationType.EVENT_COMMENT_MENTION -> DbNotificationApiType.COMMENT_MENTION
        EventCommentNotificationType.EVENT_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW
        EventCommentNotificationType.EVENT_COMMENT_REPLY -> DbNotificationApiType.COMMENT_REPLY
        EventCommentNotificationType.MY_EVENT_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW
    }
}

/**
 * Unlike the API converter, this reads all four event comment push values, into
 * EventCommentAlertType. toDbNotification writes a null push type for event comments, so these
 * values only arrive in rows written elsewhere.
 */
private fun DbNotificationPushType.toEventCommentPushType(): EventCommentAlertType? {
    return when (this) {
        DbNotificationPushType.EVENT_COMMENT_MENTION -> EventCommentAlertType.EVENT_COMMENT_MENTION
        DbNotificationPushType.EVENT_COMMENT_NEW -> EventCommentAlertType.EVENT_COMMENT_NEW
        DbNotificationPushType.EVENT_COMMENT_REPLY -> EventCommentAlertType.EVENT_COMMENT_REPLY
        DbNotificationPushType.MY_EVENT_COMMENT_NEW -> EventCommentAlertType.MY_EVENT_COMMENT_NEW
        else -> null
    }
}

/**
 * Only COMMENT_MENTION is accepted for article comments, so every other comment type drops the row
 * through the caller's `?: return null`.
 */
private fun DbNotificationApiType.toArticleCommentEventType(): ArticleCommentNotificationType? {
    return when (this) {
        DbNotificationApiType.COMMENT_MENTION -> ArticleCommentNotificationType.ARTICLE_COMMENT_MENTION
        else -> null
    }
}

/**
 * Both new-comment values collapse to COMMENT_NEW, and three of the four values written here are
 * not accepted by toArticleCommentEventType on read.
 */
private fun ArticleCommentNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        ArticleCommentNotificationType.ARTICLE_COMMENT_MENTION -> DbNotificationApiType.COMMENT_MENTION
        ArticleCommentNotificationType.ARTICLE_COMMENT_REPLY -> DbNotificationApiType.COMMENT_REPLY
        ArticleCommentNotificationType.ARTICLE_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW
        ArticleCommentNotificationType.MY_ARTICLE_COMMENT_NEW -> DbNotificationApiType.COMMENT_NEW
    }
}

/**
 * All four article comment push values are read. The write path stores a null push type for
 * article comments.
 */
private fun DbNotificationPushType.toArticleCommentPushType(): ArticleCommentAltNotificationType? {
    return when (this) {
        DbNotificationPushType.ARTICLE_COMMENT_MENTION -> ArticleCommentAltNotificationType.ARTICLE_COMMENT_MENTION
        DbNotificationPushType.ARTICLE_COMMENT_NEW -> ArticleCommentAltNotificationType.ARTICLE_COMMENT_NEW
        DbNotificationPushType.ARTICLE_COMMENT_REPLY -> ArticleCommentAltNotificationType.ARTICLE_COMMENT_REPLY
        DbNotificationPushType.MY_ARTICLE_COMMENT_NEW -> ArticleCommentAltNotificationType.MY_ARTICLE_COMMENT_NEW
        else -> null
    }
}

/**
 * Inside toNotificationModel the else branch is never reached, because this converter is called
 * only from the EVENT_NEW branch. The same holds for the registration and article converters
 * below.
 */
private fun DbNotificationApiType.toEventType(): EventNewNotificationType? {
    return when (this) {
        DbNotificationApiType.EVENT_NEW -> EventNewNotificationType.EVENT_NEW
        else -> null
    }
}

/**
 * The enum has one value and the when is total, so a new EventNewNotificationType value will not
 * compile until it is mapped here.
 */
private fun EventNewNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        EventNewNotificationType.EVENT_NEW -> DbNotificationApiType.EVENT_NEW
    }
}

/**
 * Only EVENT_NEW is read as a push type. Any other stored push value gives null, which leaves the
 * push type empty.
 */
private fun DbNotificationPushType.toEventPushType(): EventNewNotificationType? {
    return when (this) {
        DbNotificationPushType.EVENT_NEW -> EventNewNotificationType.EVENT_NEW
        else -> null
    }
}

/**
 * This is called twice by the registration branch, once for the API type and once for the push
 * type, and both give the same value.
 */
private fun DbNotificationApiType.toEventRegistrationType(): EventRegistrationResponseType? {
    return when (this) {
        DbNotificationApiType.EVENT_REGISTRATION_RESPONSE -> EventRegistrationResponseType.EVENT_REGISTRATION_RESPONSE
        else -> null
    }
}

/**
 * This has a single value and a total when.
 */
private fun EventRegistrationResponseType.toDbType(): DbNotificationApiType {
    return when (this) {
        EventRegistrationResponseType.EVENT_REGISTRATION_RESPONSE -> DbNotificationApiType.EVENT_REGISTRATION_RESPONSE
    }
}

/**
 * This is reached only from the ARTICLE_NEW branch, so the else is not taken there.
 */
private fun DbNotificationApiType.toArticleNewEventType(): ArticleNewNotificationType? {
    return when (this) {
        DbNotificationApiType.ARTICLE_NEW -> ArticleNewNotificationType.ARTICLE_NEW
        else -> null
    }
}

/**
 * This has a single value and a total when.
 */
private fun ArticleNewNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        ArticleNewNotificationType.ARTICLE_NEW -> DbNotificationApiType.ARTICLE_NEW
    }
}

/**
 * Only ARTICLE_NEW is read as a push type.
 */
private fun DbNotificationPushType.toArticleNewPushType(): ArticleNewNotificationType? {
    return when (this) {
        DbNotificationPushType.ARTICLE_NEW -> ArticleNewNotificationType.ARTICLE_NEW
        else -> null
    }
}

/**
 * Seven content API types are mapped. The report stages are renamed as in toPostType: CREATED to
 * CONTENT_REPORTED, REVIEWED to CONTENT_MY_REPORT_REVIEWED, and ACCEPTED to
 * MY_CONTENT_REPORT_REVIEWED.
 */
private fun DbNotificationApiType.toContentType(): ContentNotificationType? {
    return when (this) {
        DbNotificationApiType.CONTENT_NEW -> ContentNotificationType.CONTENT_NEW
        DbNotificationApiType.CONTENT_UPDATE -> ContentNotificationType.CONTENT_UPDATE
        DbNotificationApiType.MY_CONTENT_LIKE -> ContentNotificationType.MY_CONTENT_LIKE

        // Moderation
        DbNotificationApiType.CONTENT_REPORT_CREATED -> ContentNotificationType.CONTENT_REPORTED
        DbNotificationApiType.CONTENT_REPORT_REVIEWED -> ContentNotificationType.CONTENT_MY_REPORT_REVIEWED
        DbNotificationApiType.CONTENT_REPORT_ACCEPTED -> ContentNotificationType.MY_CONTENT_REPORT_REVIEWED

        DbNotificationApiType.MY_CONTENT_REACTION -> ContentNotificationType.MY_CONTENT_REACTION
        else -> null
    }
}

/**
 * This is the exact inverse of toContentType for all seven values, so content API types survive a
 * round trip.
 */
private fun ContentNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        ContentNotificationType.CONTENT_NEW -> DbNotificationApiType.CONTENT_NEW
        ContentNotificationType.CONTENT_UPDATE -> DbNotificationApiType.CONTENT_UPDATE
        ContentNotificationType.MY_CONTENT_LIKE -> DbNotificationApiType.MY_CONTENT_LIKE
        ContentNotificationType.CONTENT_REPORTED -> DbNotificationApiType.CONTENT_REPORT_CREATED
        ContentNotificationType.CONTENT_MY_REPORT_REVIEWED -> DbNotificationApiType.CONTENT_REPORT_REVIEWED
        ContentNotificationType.MY_CONTENT_REPORT_REVIEWED -> DbNotificationApiType.CONTENT_REPORT_ACCEPTED
        ContentNotificationType.MY_CONTENT_REACTION -> DbNotificationApiType.MY_CONTENT_REACTION
    }
}

/**
 * Only new and updated content have push values. Likes, reactions and reports become null.
 */
private fun DbNotificationPushType.toContentPushType(): ContentNotificationType? {
    return when (this) {
        DbNotificationPushType.CONTENT_NEW -> ContentNotificationType.CONTENT_NEW
        DbNotificationPushType.CONTENT_UPDATE -> ContentNotificationType.CONTENT_UPDATE
        else -> null
    }
}

/**
 * For example, MY_CONTENT_LIKE is written as UNKNOWN and then read back through toContentPushType
 * as null, while CONTENT_NEW and CONTENT_UPDATE survive.
 */
private fun ContentNotificationType.toDbPushType(): DbNotificationPushType {
    return when (this) {
        ContentNotificationType.CONTENT_NEW -> DbNotificationPushType.CONTENT_NEW
        ContentNotificationType.CONTENT_UPDATE -> DbNotificationPushType.CONTENT_UPDATE
        else -> DbNotificationPushType.UNKNOWN
    }
}

/**
 * Api types map one to one onto GarriLioNotificationType, and any other group gives null,
 * which drops the notification.
 */
private fun DbNotificationApiType.toGarriLioType(): GarriLioNotificationType? {
    return when (this) {
        DbNotificationApiType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB -> {
            GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB
        }
        DbNotificationApiType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> {
            GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM
        }
        DbNotificationApiType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        -> GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        else -> null
    }
}

/**
 * This covers the same three values as the API mapping, so a GarriLio push type survives a round
 * trip through toDbPushType. Anything else gives null.
 */
private fun DbNotificationPushType.toGarriLioPushType(): GarriLioNotificationType? {
    return when (this) {
        DbNotificationPushType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
            GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        }
        DbNotificationPushType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB -> {
            GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB
        }
        DbNotificationPushType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> {
            GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM
        }
        else -> null
    }
}

/**
 * This is total over the three values and inverts toGarriLioType exactly.
 */
private fun GarriLioNotificationType.toDbType():
    DbNotificationApiType {
    return when (this) {
        GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
            DbNotificationApiType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        }
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB -> {
            DbNotificationApiType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB
        }
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> {
            DbNotificationApiType.SOCIAL_ADVOCACY_USER_PROMOTED_POM
        }
    }
}

/**
 * This is total and inverts toGarriLioPushType exactly. It is the only push converter the write
 * path uses besides the content, comment and post ones.
 */
private fun GarriLioNotificationType.toDbPushType():
    DbNotificationPushType {
    return when (this) {
        GarriLioNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT -> {
            DbNotificationPushType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT
        }
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB -> {
            DbNotificationPushType.SOCIAL_ADVOCACY_USER_PROMOTED_AMB
        }
        GarriLioNotificationType.SOCIAL_ADVOCACY_USER_PROMOTED_POM -> {
            DbNotificationPushType.SOCIAL_ADVOCACY_USER_PROMOTED_POM
        }
    }
}

/**
 * This has the same eight values as the learning branch of toNotificationModel, which also uses it
 * to derive the push type.
 */
private fun DbNotificationApiType.toLearningType(): LearningNotificationType? {
    return when (this) {
        DbNotificationApiType.LEARNING_PATH_CONGRATS -> LearningNotificationType.LEARNING_PATH_CONGRATS
        DbNotificationApiType.LEARNING_PATH_REMINDER -> LearningNotificationType.LEARNING_PATH_REMINDER
        DbNotificationApiType.TRAINING_COURSE_CONGRATS -> LearningNotificationType.TRAINING_COURSE_CONGRATS
        DbNotificationApiType.TRAINING_COURSE_REMINDER -> LearningNotificationType.TRAINING_COURSE_REMINDER
        DbNotificationApiType.LEARNING_COURSE_BEGINNING -> LearningNotificationType.LEARNING_COURSE_BEGINNING
        DbNotificationApiType.LEARNING_COURSE_ENDING_SOON -> LearningNotificationType.LEARNING_COURSE_ENDING_SOON
        DbNotificationApiType.LEARNING_COURSE_ENDING_TODAY -> LearningNotificationType.LEARNING_COURSE_ENDING_TODAY
        DbNotificationApiType.LEARNING_DUEL -> LearningNotificationType.LEARNING_DUEL
        else -> null
    }
}

/**
 * This is the exact inverse of toLearningType. The order of branches differs, but each value maps
 * back to its own API type.
 */
private fun LearningNotificationType.toDbType(): DbNotificationApiType {
    return when (this) {
        LearningNotificationType.LEARNING_PATH_CONGRATS -> DbNotificationApiType.LEARNING_PATH_CONGRATS
        LearningNotificationType.LEARNING_PATH_REMINDER -> DbNotificationApiType.LEARNING_PATH_REMINDER
        LearningNotificationType.TRAINING_COURSE_CONGRATS -> DbNotificationApiType.TRAINING_COURSE_CONGRATS
        LearningNotificationType.TRAINING_COURSE_REMINDER -> DbNotificationApiType.TRAINING_COURSE_REMINDER
        LearningNotificationType.LEARNING_COURSE_ENDING_TODAY -> DbNotificationApiType.LEARNING_COURSE_ENDING_TODAY
        LearningNotificationType.LEARNING_COURSE_BEGINNING -> DbNotificationApiType.LEARNING_COURSE_BEGINNING
        LearningNotificationType.LEARNING_COURSE_ENDING_SOON -> DbNotificationApiType.LEARNING_COURSE_ENDING_SOON
        LearningNotificationType.LEARNING_DUEL -> DbNotificationApiType.LEARNING_DUEL
    }
}

/**
 * email is always set to null because the sender record has no email column. The sender's
 * organizationId is stored in the model as customerId.
 */
private fun DbNotificationSender.toSenderModel(): User2 {
    return User2(
        id = id,
        customerId = organizationId,
        email = null,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        profileImageUrl = profilePictureUrl
    )
}

/**
 * requireNotNull throws IllegalArgumentException when the sender has no customer id, which aborts
 * the whole toDbNotification call. email is not written, matching toSenderModel.
 */
private fun User2.toDbSender(): DbNotificationSender {
    return DbNotificationSender(
        id = getId(),
        organizationId = requireNotNull(getCustomerId()),
        firstName = getFirstName(),
        fullName = getFullName(),
        lastName = getLastName(),
        profilePictureUrl = getProfileImageUrl()
    )
}

/**
 * A localized field is converted only when it is present, and a null text stays null. The nested
 * converters below follow the same pattern.
 */
private fun DbNotificationComment.toCommentModel(): NotificationComment {
    return NotificationComment(
        id = id,
        authorId = authorId,
        commentParentId = commentParentId,
        text = text?.toLocalizedMap()
    )
}

/**
 * This is the inverse of toCommentModel and keeps commentParentId as it is.
 */
private fun NotificationComment.toDbComment(): DbNotificationComment {
    return DbNotificationComment(
        id = id,
        authorId = authorId,
        commentParentId = commentParentId,
        text = text?.toDbLocalizedString()
    )
}

/**
 * Only the id and the localized title are carried. A null title stays null.
 */
private fun DbNotificationCommunity.toCommunityModel(): NotificationCommunity {
    return NotificationCommunity(
        id = id,
        title = title?.toLocalizedMap()
    )
}

/**
 * This is the inverse of toCommunityModel.
 */
private fun NotificationCommunity.toDbCommunity(): DbNotificationCommunity {
    return DbNotificationCommunity(
        id = id,
        title = title?.toDbLocalizedString()
    )
}

/**
 * The url is copied unchanged, while excerpt and title are localized maps.
 */
private fun DbNotificationEvent.toEventModel(): NotificationEvent {
    return NotificationEvent(
        id = id,
        authorId = authorId,
        excerpt = excerpt?.toLocalizedMap(),
        title = title?.toLocalizedMap(),
        url = url
    )
}

/**
 * This is the inverse of toEventModel, with url copied as it is.
 */
private fun NotificationEvent.toDbEvent(): DbNotificationEvent {
    return DbNotificationEvent(
        id = id,
        authorId = authorId,
        excerpt = excerpt?.toDbLocalizedString(),
        title = title?.toDbLocalizedString(),
        url = url
    )
}

/**
 * Posts have no url, unlike events and articles.
 */
private fun DbNotificationPost.toPostModel(): NotificationPost {
    return NotificationPost(
        id = this.id,
        authorId = this.authorId,
        excerpt = this.excerpt?.toLocalizedMap(),
        title = this.title?.toLocalizedMap()
    )
}

/**
 * This is the inverse of toPostModel.
 */
private fun NotificationPost.toDbPost(): DbNotificationPost {
    return DbNotificationPost(
        id = this.id,
        authorId = this.authorId,
        excerpt = this.excerpt?.toDbLocalizedString(),
        title = this.title?.toDbLocalizedString()
    )
}

/**
 * This has the same shape as the event converter, including url.
 */
private fun DbNotificationArticle.toArticleModel(): NotificationArticle {
    return NotificationArticle(
        id = id,
        authorId = authorId,
        excerpt = excerpt?.toLocalizedMap(),
        title = title?.toLocalizedMap(),
        url = url
    )
}

/**
 * This is the inverse of toArticleModel.
 */
private fun NotificationArticle.toDbArticle(): DbNotificationArticle {
    return DbNotificationArticle(
        id = id,
        authorId = authorId,
        excerpt = excerpt?.toDbLocalizedString(),
        title = title?.toDbLocalizedString(),
        url = url
    )
}

/**
 * Content has no url, like posts.
 */
private fun DbNotificationContent.toContentModel(): NotificationContent {
    return NotificationContent(
        id = id,
        authorId = authorId,
        excerpt = excerpt?.toLocalizedMap(),
        title = title?.toLocalizedMap()
    )
}

/**
 * This is the inverse of toContentModel.
 */
private fun NotificationContent.toDbContent(): DbNotificationContent {
    return DbNotificationContent(
        id = id,
        authorId = authorId,
        excerpt = excerpt?.toDbLocalizedString(),
        title = title?.toDbLocalizedString()
    )
}

/**
 * link, programName and title are all localized here, so link becomes a localized map rather than
 * a single string.
 */
private fun DbNotificationShareableContent.toShareableContentModel():
    NotificationShareableContent {
    return NotificationShareableContent(
        id = id,
        link = link?.toLocalizedMap(),
        programName = programName?.toLocalizedMap(),
        title = title?.toLocalizedMap()
    )
}

/**
 * This is the inverse of toShareableContentModel, with every localized field converted back only
 * when present.
 */
private fun NotificationShareableContent.toDbShareableContent():
    DbNotificationShareableContent {
    return DbNotificationShareableContent(
        id = id,
        link = link?.toDbLocalizedString(),
        programName = programName?.toDbLocalizedString(),
        title = title?.toDbLocalizedString()
    )
}

/**
 * duelMessage is copied as it is and not localized, unlike title.
 */
private fun DbNotificationLearning.toLearningModel(): NotificationLearning {
    return NotificationLearning(
        id = id,
        url = url,
        title = title?.toLocalizedMap(),
        duelMessage = duelMessage
    )
}

/**
 * This is the inverse of toLearningModel.
 */
private fun NotificationLearning.toDbLearning(): DbNotificationLearning {
    return DbNotificationLearning(
        id = id,
        url = url,
        title = title?.toDbLocalizedString(),
        duelMessage = duelMessage
    )
}

/**
 * The return type is nullable. The `?: return null` inside the constructor call exits with null
 * when registrationStatus is null or toModelStatus cannot map it, so no
 * DbNotificationAdditionalContext is built. reason is copied even when null.
 */
private fun NotificationAdditionalContext.toDbAdditionalContext():
    DbNotificationAdditionalContext? {
    return DbNotificationAdditionalContext(
        registrationStatus = registrationStatus?.toModelStatus() ?: return null,
        reason = reason
    )
}
