/*
 * Represents one unread link row tying a notification id to an organization and owner. Equality
 * and hashing compare all three ids, so instances built from the same triple can stand in for each
 * other as keys.
 */
package app.notification

class NotificationCenterUnread(
    val notificationId: String,
    val organizationId: String,
    val ownerId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationCenterUnread) return false

        val that = other

        if (this.notificationId != that.notificationId) return false
        if (this.organizationId != that.organizationId) return false
        if (this.ownerId != that.ownerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.notificationId.hashCode()

        result = 31 * result + this.organizationId.hashCode()
        result = 31 * result + this.ownerId.hashCode()

        return result
    }

    /**
     * The text label has a Db prefix and lists each field under its column-style name.
     */
    override fun toString(): String {
        return """
  |DbNotificationCenterUnread [
  |  notification_id: ${this.notificationId}
  |  organization_id: ${this.organizationId}
  |  owner_id: ${this.ownerId}
  |]
  """.trimMargin()
    }

}
