package invite.colleague

import app.user2.UserOtp
import app.user2.UserRole
import app.util3.ErrorMessage

/** A colleague's one-time login link, or why it could not be had. */
sealed class UserRolesRemoteResult

data class UserRolesRemoteSuccess(val userOtp: UserOtp) : UserRolesRemoteResult()

data class UserRolesRemoteError(val error: ErrorMessage) : UserRolesRemoteResult()

/** The owner's role; a failed lookup answers a role without rights, so there is no error case. */
sealed class InviteRoleRemoteResult

data class InviteRoleRemoteSuccess(val userRole: UserRole) : InviteRoleRemoteResult()
