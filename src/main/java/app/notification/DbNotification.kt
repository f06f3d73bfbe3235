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
 * Column field names keep the snake_case of the stored row; equals, hashCode and toString list
 * every field by hand and must be extended together when a field is added.
 */
internal class DbNotification(
    val notification_id: String,
    val organization_id: String,
    val owner_id: String,
    val channel_type: DbNotificationChannelType,
    val creation_date: DbInstant,
    val description: DbLocalizedString?,
    val is_read: Boolean,
    val priority: Long?,
    val update_date: DbInstant,
    val comment: DbNotificationComment?,
    val community: DbNotificationCommunity?,
    val content: DbNotificationContent?,
    val post: DbNotificationPost?,
    val event: DbNotificationEvent?,
    val article: DbNotificationArticle?,
    val learning: DbNotificationLearning?,
    val sender: DbNotificationSender?,
    val status: DbStatus,
    val shareable_content: DbNotificationShareableContent?,
    val additional_context: DbNotificationAdditionalContext?,
    val api_notification_type: DbNotificationApiType?,
    val push_notification_type: DbNotificationPushType?,
    val action_count: Long?
) {
    /**
     * Compares all fields, including is_read, update_date and action_count, so a read-state or
     * counter change makes two rows with the same notification_id unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbNotification) return false
        if (notification_id != other.notification_id) return false
        if (organization_id != other.organization_id) return false
        if (owner_id != other.owner_id) return false
        if (channel_type != other.channel_type) return false
        if (creation_date != other.creation_date) return false
        if (description != other.description) return false
        if (is_read != other.is_read) return false
        if (priority != other.priority) return false
        if (update_date != other.update_date) return false
        if (comment != other.comment) return false
        if (community != other.community) return false
        if (content != other.content) return false
        if (post != other.post) return false
        if (event != other.event) return false
        if (article != other.article) return false
        if (learning != other.learning) return false
        if (sender != other.sender) return false
        if (status != other.status) return false
        if (shareable_content != other.shareable_content) return false
        if (additional_context != other.additional_context) return false
        if (api_notification_type != other.api_notification_type) return false
        if (push_notification_type != other.push_notification_type) return false
        if (action_count != other.action_count) return false
        return true
    }

    /**
     * Folds each field with the usual multiplier 31 in the same order as equals; nullable fields
     * add 0 when null, so equal objects always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = notification_id.hashCode()
        result = 31 * result + organization_id.hashCode()
        result = 31 * result + owner_id.hashCode()
        result = 31 * result + channel_type.hashCode()
        result = 31 * result + creation_date.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + is_read.hashCode()
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + update_date.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (community?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (post?.hashCode() ?: 0)
        result = 31 * result + (event?.hashCode() ?: 0)
        result = 31 * result + (article?.hashCode() ?: 0)
        result = 31 * result + (learning?.hashCode() ?: 0)
        result = 31 * result + (sender?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (shareable_content?.hashCode() ?: 0)
        result = 31 * result + (additional_context?.hashCode() ?: 0)
        result = 31 * result + (api_notification_type?.hashCode() ?: 0)
        result = 31 * result + (push_notification_type?.hashCode() ?: 0)
        result = 31 * result + (action_count?.hashCode() ?: 0)
        return result
    }

    /**
     * trimMargin removes everything up to and including the leading | on each line, giving one
     * field per line indented by two spaces inside the brackets.
     */
    override fun toString(): String {
        return """
  |DbNotification [
  |  notification_id: $notification_id
  |  organization_id: $organization_id
  |  owner_id: $owner_id
  |  channel_type: $channel_type
  |  creation_date: $creation_date
  |  description: $description
  |  is_read: $is_read
  |  priority: $priority
  |  update_date: $update_date
  |  comment: $comment
  |  community: $community
  |  content: $content
  |  post: $post
  |  event: $event
  |  article: $article
  |  learning: $learning
  |  sender: $sender
  |  status: $status
  |  shareable_content: $shareable_content
  |  additional_context: $additional_context
  |  api_notification_type: $api_notification_type
  |  push_notification_type: $push_notification_type
  |  action_count: $action_count
  |]
  """.trimMargin()
    }

    /**
     * One adapter per column stored as text; channel_type and status are non-null in the row but
     * their adapters still map to String?. notification_id, organization_id, owner_id, is_read,
     * priority and action_count have no adapter and are stored as-is.
     */
    class DbNotificationColumnAdapters(
        val channel_typeAdapter: ColumnAdapter<DbNotificationChannelType, String?>,
        val creation_dateAdapter: ColumnAdapter<DbInstant, String?>,
        val descriptionAdapter: ColumnAdapter<DbLocalizedString, String?>,
        val update_dateAdapter: ColumnAdapter<DbInstant, String?>,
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
