/*
 * Outcome messages of a role request: Loading, OnSucceed carrying a UserRole, or OnFailed carrying
 * an ErrorMessage.
 */
package app.invite

import app.user2.UserRole
import app.util3.ErrorMessage

sealed class AccessResult : GarlaRiaMessage {
    object Loading : AccessResult()
    data class OnSucceed(
        val userRole: UserRole
    ) : AccessResult()

    data class OnFailed(
        val error: ErrorMessage
    ) : AccessResult()
}
