/*
 * Outcome of a role lookup, where Error is abstract with a protected constructor, so only
 * subclasses can supply its ErrorMessage.
 */
package app.user2

import app.util3.ErrorMessage

sealed class UserRoleResult {
    data class Success(val userRole: UserRole) : UserRoleResult()
    abstract class Error protected constructor() : UserRoleResult() {
        abstract val error: ErrorMessage
    }
    object Empty : UserRoleResult()
}
