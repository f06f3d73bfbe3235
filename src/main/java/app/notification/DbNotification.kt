/*
 * Holds one stored notification row as a plain Kotlin class with value-based equality, a hash that
 * agrees with that equality, and a multi-line debug dump. equals and hashCode walk the same 23
 * fields in the same order, so two instances are equal only when every field matches, and equal
 * instances then produce the same hash. The nested adapters class groups 17 SQLDelight
 * ColumnAdapters that encode the typed fields into their stored column values and decode them
 * back.
 */
package app.notification

import app.db2.DbInstant
import app.storage.model.DbLocalizedString
import com.squareup.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbStatus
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

/**
 * Fields carry the names that NotificationMapper2 and the insert read; toString prints the stored
 * row's snake_case column names. equals, hashCode and toString list every field by hand and must
 * be extended together when a field is added.
 */
internal class DbNotification(
    val notificationId: String,
    val organizationId: String,
    val ownerId: String,
    val channelType: DbNotificationChannelType,
    val creationDate: DbInstant,
    val description: DbLocalizedString?,
    val isRead: Boolean,
    val priority: Long?,
    val updateDate: DbInstant,
    val comment: DbNotificationComment?,
    val community: DbNotificationCommunity?,
    val content: DbNotificationContent?,
    val post: DbNotificationPost?,
    val event: DbNotificationEvent?,
    val article: DbNotificationArticle?,
    val learning: DbNotificationLearning?,
    val sender: DbNotificationSender?,
    val status: DbStatus,
    val shareableContent: DbNotificationShareableContent?,
    val additionalContext: DbNotificationAdditionalContext?,
    val apiNotificationType: DbNotificationApiType?,
    val pushNotificationType: DbNotificationPushType?,
    val actionCount: Long?
) {
    /**
     * Compares all fields, including isRead, updateDate and actionCount, so a read-state or
     * counter change makes two rows with the same notificationId unequal.
     */
    override fun equals(other: Any?): Boolean {
        // The same reference returns true before any field is compared.
        if (this === other) return true
        // DbNotification is final, so this check also rejects subclasses; a null argument fails
        // here too, because null is not an instance of the class.
        if (other !is DbNotification) return false
        // Fields are compared in declaration order and the first mismatch returns false; the id
        // comes first, so rows for different notifications stop at this line.
        if (notificationId != other.notificationId) return false
        if (organizationId != other.organizationId) return false
        if (ownerId != other.ownerId) return false
        if (channelType != other.channelType) return false
        if (creationDate != other.creationDate) return false
        // For nullable fields Kotlin's != is null-safe: two nulls count as equal, null against a
        // value counts as different, and otherwise the field type's own equals decides.
        if (description != other.description) return false
        if (isRead != other.isRead) return false
        if (priority != other.priority) return false
        if (updateDate != other.updateDate) return false
        if (comment != other.comment) return false
        if (community != other.community) return false
        if (content != other.content) return false
        if (post != other.post) return false
        if (event != other.event) return false
        if (article != other.article) return false
        if (learning != other.learning) return false
        if (sender != other.sender) return false
        if (status != other.status) return false
        if (shareableContent != other.shareableContent) return false
        if (additionalContext != other.additionalContext) return false
        if (apiNotificationType != other.apiNotificationType) return false
        if (pushNotificationType != other.pushNotificationType) return false
        // actionCount is a boxed Long?, and != compares it by value through equals, not by
        // reference.
        if (actionCount != other.actionCount) return false
        // Reaching this line means all 23 fields matched.
        return true
    }

    /**
     * Uses the same fields as equals, so equal instances always hash alike; a field added here but
     * ignored by equals would break that contract.
     */
    override fun hashCode(): Int {
        // Starts from the id hash and folds in each later field as result = 31 * result + h; with
        // an id hash of 5 and an organization hash of 7, the next line gives 31 * 5 + 7 = 162.
        var result = notificationId.hashCode()
        result = 31 * result + organizationId.hashCode()
        result = 31 * result + ownerId.hashCode()
        result = 31 * result + channelType.hashCode()
        result = 31 * result + creationDate.hashCode()
        // A null field contributes 0, so a missing description hashes the same as one whose own
        // hashCode is 0.
        result = 31 * result + (description?.hashCode() ?: 0)
        // Boolean.hashCode is 1231 for true and 1237 for false, so flipping isRead changes the
        // result.
        result = 31 * result + isRead.hashCode()
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + updateDate.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (community?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (post?.hashCode() ?: 0)
        result = 31 * result + (event?.hashCode() ?: 0)
        result = 31 * result + (article?.hashCode() ?: 0)
        result = 31 * result + (learning?.hashCode() ?: 0)
        result = 31 * result + (sender?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (shareableContent?.hashCode() ?: 0)
        result = 31 * result + (additionalContext?.hashCode() ?: 0)
        result = 31 * result + (apiNotificationType?.hashCode() ?: 0)
        result = 31 * result + (pushNotificationType?.hashCode() ?: 0)
        // Int arithmetic wraps silently on overflow, and the wrapped value is still a valid hash.
        result = 31 * result + (actionCount?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints each field under its snake_case column name, in constructor order, for logs and
     * debugging.
     */
    override fun toString(): String {
        // trimMargin strips each line up to and including its leading | and drops the blank first
        // and last lines, so the output starts with "DbNotification [" and every field line begins
        // with two spaces; null fields print as null.
        return """
  |DbNotification [
  |  notification_id: $notificationId
  |  organization_id: $organizationId
  |  owner_id: $ownerId
  |  channel_type: $channelType
  |  creation_date: $creationDate
  |  description: $description
  |  is_read: $isRead
  |  priority: $priority
  |  update_date: $updateDate
  |  comment: $comment
  |  community: $community
  |  content: $content
  |  post: $post
  |  event: $event
  |  article: $article
  |  learning: $learning
  |  sender: $sender
  |  status: $status
  |  shareable_content: $shareableContent
  |  additional_context: $additionalContext
  |  api_notification_type: $apiNotificationType
  |  push_notification_type: $pushNotificationType
  |  action_count: $actionCount
  |]
  """.trimMargin()
    }

    /**
     * One adapter per column stored as text, and the two dates as INTEGER (milliseconds, as the
     * table declares them); channel_type and status are non-null in the row but
     * their adapters still map to String?. notification_id, organization_id, owner_id, is_read,
     * priority and action_count have no adapter and are stored as-is.
     */
    class DbNotificationColumnAdapters(
        val channel_typeAdapter: ColumnAdapter<DbNotificationChannelType, String?>,
        val creation_dateAdapter: ColumnAdapter<DbInstant, Long>,
        val descriptionAdapter: ColumnAdapter<DbLocalizedString, String?>,
        val update_dateAdapter: ColumnAdapter<DbInstant, Long>,
        val commentAdapter: ColumnAdapter<DbNotificationComment, String?>,
        val communityAdapter: ColumnAdapter<DbNotificationCommunity, String?>,
        val contentAdapter: ColumnAdapter<DbNotificationContent, String?>,
        val postAdapter: ColumnAdapter<DbNotificationPost, String?>,
        val eventAdapter: ColumnAdapter<DbNotificationEvent, String?>,
        val articleAdapter: ColumnAdapter<DbNotificationArticle, String?>,
        val learningAdapter: ColumnAdapter<DbNotificationLearning, String?>,
        val senderAdapter: ColumnAdapter<DbNotificationSender, String?>,
        val statusAdapter: ColumnAdapter<DbStatus, String?>,
        val shareable_contentAdapter: ColumnAdapter<DbNotificationShareableContent, String?>,
        val additional_contextAdapter: ColumnAdapter<DbNotificationAdditionalContext, String?>,
        val api_notification_typeAdapter: ColumnAdapter<DbNotificationApiType, String?>,
        val push_notification_typeAdapter: ColumnAdapter<DbNotificationPushType, String?>
    )
}
