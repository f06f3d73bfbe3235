/*
 * Models a load's progress as a store Action. Idle and Loading are single objects, so they compare
 * by identity. OnFailed carries an ErrorMessage and OnSucceed an optional cursor, and each is
 * equal to another instance of its kind only when that carried value is equal.
 */
package notification.action

import app.store3.Action
import app.util3.ErrorMessage

sealed class LoadState : Action {
    object Idle : LoadState()
    object Loading : LoadState()
    class OnFailed(val message: ErrorMessage) : LoadState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnFailed) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "OnFailed(message=$message)"
        }
    }
    class OnSucceed(val cursor: String?) : LoadState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnSucceed) return false
            if (cursor != other.cursor) return false
            return true
        }

        override fun hashCode(): Int {
            // A null cursor hashes to 0, so every OnSucceed(null) is equal to the others and
            // shares one hash.
            return cursor?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "OnSucceed(cursor=$cursor)"
        }
    }
}
