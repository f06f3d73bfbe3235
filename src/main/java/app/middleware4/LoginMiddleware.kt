/*
 * Runs login and logout requests for the current profile as coroutine jobs and reports each one to
 * the store as a Started event, then a Completed or OnFailed event. Every action reaches the next
 * handler before anything else happens, and the user id is then read from the state that results.
 * Login and logout share a single job field. A new request of either kind therefore replaces
 * whatever job is still running.
 */
package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.login.SignUpOutcome
import app.login.SimpleOutcome
import app.login.UserRepository
import app.model.enums.FieldIdDto
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.LoginEvent
import app.userprofile.details.LogoutEvent
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginMiddleware(
    private val scope: CoroutineScope,
    private val useCases: UserRepository
) : Middleware<ProfileAction> {
    /**
     * Holds the most recently launched login or logout job. Because both branches share it, a
     * logout cancels a running login and a login cancels a running logout.
     */
    private var activeJob: Job? = null

    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        // The action goes on first, so the state read below already reflects it, and no early
        // return can keep an action from the reducer.
        next(action)
        val peopleState = store.currentState as UserProfileDetailsState
        val identifier =
            peopleState.userProfileIdentifier ?: return
        val userId = identifier.userId ?: return
        // While a job is still running, every other action is ignored after being passed on. A new
        // login or logout request cancels the running job below and starts its own.
        if (activeJob?.isActive == true &&
            action !is UserAction.LoginRequest2 && action !is UserAction.LogoutRequest
        ) return

        when (action) {
            is UserAction.LoginRequest2 -> {
                // Started is dispatched before the old job is cancelled and before the new one is
                // launched, so the store enters its loading state straight away.
                store.dispatch(LoginEvent.Started)
                // Any previous job that is still running is cancelled, so only one job runs.
                activeJob?.cancel()
                activeJob = scope.launch {
                    // The user id captured before launch is used, so a later state change does not
                    // alter this request.
                    when (val result =
                        useCases.fetchUser(FieldIdDto(userId))) {
                        is SimpleOutcome.Error -> {
                            // Error code -2 maps to the generic resource message. Any other code
                            // uses the server text, for example a null message with code 500 gives
                            // "An error occurred".
                            if (result.error.errorCode == -2) {
                                store.dispatch(
                                    LoginEvent.OnFailed(
                                        ErrorMessage.fromResId(
                                            ResourceIds.genericError
                                        )
                                    )
                                )
                            } else {
                                store.dispatch(
                                    LoginEvent.OnFailed(
                                        ErrorMessage.fromText(
                                            result.error.errorMessage
                                                ?: "An error occurred"
                                        )
                                    )
                                )
                            }
                        }

                        is SimpleOutcome.Success -> store.dispatch(LoginEvent.Completed)
                    }
                }
            }

            is UserAction.LogoutRequest -> {
                // Mirrors the login branch but calls syncUser and matches on SignUpOutcome,
                // dispatching the LogoutEvent counterparts.
                store.dispatch(LogoutEvent.Started)
                activeJob?.cancel()
                activeJob = scope.launch {
                    when (val result =
                        useCases.syncUser(FieldIdDto(userId))) {
                        is SignUpOutcome.Error -> {
                            // The same -2 rule applies here, falling back to the generic resource
                            // message.
                            if (result.error.errorCode == -2) {
                                store.dispatch(
                                    LogoutEvent.OnFailed(
                                        ErrorMessage.fromResId(
                                            ResourceIds.genericError
                                        )
                                    )
                                )
                            } else {
                                store.dispatch(
                                    LogoutEvent.OnFailed(
                                        ErrorMessage.fromText(
                                            result.error.errorMessage
                                                ?: "An error occurred"
                                        )
                                    )
                                )
                            }
                        }

                        is SignUpOutcome.Success -> store.dispatch(LogoutEvent.Completed)
                    }
                }
            }

            else -> {
                // Reached for every other action that passes the guards, including ones the
                // reducer already handled; they need no work here.
                Unit
            }
        }
    }
}
