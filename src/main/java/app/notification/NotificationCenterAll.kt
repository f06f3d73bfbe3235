/*
 * Represents one link row tying a notification id to an organization and owner. Equality and
 * hashing cover all three ids, so two instances built from the same ids count as duplicates in
 * sets and maps.
 */
package app.notification

class NotificationCenterAll(
    val notificationId: String,
    val organizationId: String,
    val ownerId: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationCenterAll) return false

        val that = other

        if (this.notificationId != that.notificationId) return false
        if (this.organizationId != that.organizationId) return false
        if (this.ownerId != that.ownerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = this.notificationId.hashCode()

        // Folds each id in with a multiplier of 31, so the same ids in a different field order
        // usually hash differently.
        result = 31 * result + this.organizationId.hashCode()
        result = 31 * result + this.ownerId.hashCode()

        return result
    }

    override fun toString(): String {
        return """
  |DbNotificationCenterAll [
  |  notification_id: ${this.notificationId}
  |  organization_id: ${this.organizationId}
  |  owner_id: ${this.ownerId}
  |]
  """.trimMargin()
    }

}
