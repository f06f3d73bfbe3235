/*
 * After forwarding each action, fetches the allowed roles when the owner is authenticated and the
 * state holds no user role, Loading or Error. It first passes AccessResult.Loading to next, then
 * runs GarlaRiaUseCase.getAllowedRoles in the given scope and dispatches the mapped AccessResult
 * to the store. Repeated fetches are held off only by the state: a fetch starts only when no role,
 * Loading or Error is present. invitationJob keeps the latest fetch so that a new start can cancel
 * it.
 */
package chat.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.AccessResult
import app.invite.GarlaRiaMessage
import app.invite.GarlaRiaState
import app.store3.SimpleLoadingState
import app.store3.Action
import app.store3.ApiFields
import app.user2.UserRoleResult
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import invite.colleague.GarlaRiaUseCase

class GarlaRiaMiddleware(
    private val scope: CoroutineScope,
    private val garlaRiaUseCase: GarlaRiaUseCase
) : Middleware<GarlaRiaMessage> {

    private var invitationJob: Job? = null

    override fun invoke(action: GarlaRiaMessage, store: ApiFields<GarlaRiaMessage, *>, next: Next<Action>) {
        next(action)

        // Read after next so that the check sees the state this action produced.
        val state = store.currentState as GarlaRiaState

        val isAuthenticated = state.ownerState is AuthState.Authenticated
        val hasUserRole = state.userRole != null
        val hasLoadingState = state.userRoleLoadingState is SimpleLoadingState.Loading
        val hasError = state.userRoleLoadingState is SimpleLoadingState.Error

        if (!hasUserRole && !hasLoadingState && !hasError && isAuthenticated) {
            invitationJob?.cancel()
            next(AccessResult.Loading)
            invitationJob = scope.launch {

                val result = garlaRiaUseCase.getAllowedRoles()

                val resultAction: AccessResult = when (result) {
                    is UserRoleResult.Error -> AccessResult.OnFailed(result.error)

                    // An empty result is reported as a failure with a fixed message.
                    UserRoleResult.Empty -> AccessResult.OnFailed(
                        ErrorMessage.Factory.create("No owner available")
                    )

                    is UserRoleResult.Success -> AccessResult.OnSucceed(result.userRole)
                }

                store.dispatch(resultAction)

            }

        }

    }
}
