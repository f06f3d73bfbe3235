/*
 * Holds an owner's notification summary keyed by organization and owner, with an optional unread
 * count stored as a string. Equality and hashing cover all three fields.
 */
package app.notification

class OwnerNotificationData(
    val organizationId: String,
    val ownerId: String,
    val unreadNotificationsCount: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OwnerNotificationData) return false

        val that = other

        if (this.organizationId != that.organizationId) return false
        if (this.ownerId != that.ownerId) return false
        if (this.unreadNotificationsCount != that.unreadNotificationsCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.organizationId.hashCode()

        result = 31 * result + this.ownerId.hashCode()
        // A null count contributes 0, so a null count and a count string whose hash is 0 collide
        // here but still differ under equals.
        result = 31 * result + (this.unreadNotificationsCount?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        return """
  |DbOwnerNotificationData [
  |  organization_id: ${this.organizationId}
  |  owner_id: ${this.ownerId}
  |  unread_notifications_count: ${this.unreadNotificationsCount}
  |]
  """.trimMargin()
    }

}
