/*
 * Gates profile queries by organization. A QueryUser action continues only when its profile's
 * organization id equals the authenticated owner's organization id; otherwise it is swapped for
 * OwnerMismatch. Other actions pass through unchanged.
 */
package app.middleware4

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.OwnerMismatch
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction

class OwnerCheckMiddleware(
    private val ownerUserCase: OwnerUseCase,
) : Middleware<ProfileAction> {
    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        if (action is UserAction.QueryUser) {
            val orgId = action.userProfileId.organizationId
            val authState = ownerUserCase.getAuthState()
            // When the auth state is not Authenticated, owner and ownerOrgId are null, so the
            // check fails unless orgId is also null.
            val owner = (authState as? AuthState.Authenticated)?.owner
            val ownerOrgId = owner?.organizationInfo?.id

            // A selected profile passes only when it matches the owner's organization
            if (orgId == ownerOrgId) {
                next(action)
            } else {
                next(OwnerMismatch)
            }
        } else {
            next(action)
        }
    }
}
