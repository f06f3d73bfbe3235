/*
 * A store Action that asks for one notification to be deleted, carrying its id and an
 * OperationResult. Two instances are equal only when both the id and the result are equal, and the
 * hash mixes the same two fields.
 */
package notification.action

import app.store3.Action

class DeleteNotification(val notificationId: String, val action: OperationResult) : Action {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteNotification) return false
        if (notificationId != other.notificationId) return false
        if (action != other.action) return false
        return true
    }

    override fun hashCode(): Int {
        var result = notificationId.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeleteNotification(notificationId=$notificationId, action=$action)"
    }
}
