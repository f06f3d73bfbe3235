/*
 * Launches a coroutine on the given scope for each qualifying action and reports progress through
 * store.dispatch, so the status actions re-enter the chain from the top. The single job field
 * links successive launches: a new completion cancels any fetch still running.
 */
package app.middleware4

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.login.SignInOutcome
import app.login.UserRepository
import app.model.enums.FieldIdDto
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.ProfileAction
import app.userprofile.details.ProfileRequestStatus
import app.userprofile.details.UserProfileDetailsState
import app.userprofile.details.UsernameEvent
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts a messages fetch for the shown profile each time its load completes (UsernameEvent.Completed) while the owner is
 * authenticated, reporting start, success or failure as ProfileRequestStatus actions.
 */
class UserDataMiddleware(
    private val scope: CoroutineScope,
    private val userUseCases: UserRepository,
) : Middleware<ProfileAction> {
    /**
     * Holds the most recent fetch. It is replaced on every launch and never set back to null.
     */
    private var job: Job? = null

    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        // Forwarding first means both reads below see the state with this action already applied.
        next(action)
        val context = (store.currentState as UserProfileDetailsState).ownerState.let {
            (it as? AuthState.Authenticated)?.owner
        }
        val userId = (store.currentState as UserProfileDetailsState).userProfileIdentifier?.userId

        // All three conditions must hold. For example, a Completed event while the owner is signed
        // out, or before a userId exists, starts no fetch.
        if (context != null && userId != null && action is UsernameEvent.Completed) {
            // Only the latest fetch is kept running
            job?.cancel()
            job = scope.launch {
                store.dispatch(ProfileRequestStatus.OnStarted)
                // The fetch is scoped to the owner's organization and queried by the current
                // account's email, or by an empty string when the account has none.
                val requestedId = userId
                // UserNotFound and SuccessWithError count as success here; only Error reports a
                // failure.
                when (
                    val messages = userUseCases.fetchUserMessages(
                        userIdentifier = FieldIdDto(requestedId),
                        requestContext = RequestContext(context.organizationInfo.id),
                        query = context.currentAccount.email ?: ""
                    )) {
                    is SignInOutcome.UserNotFound, is SignInOutcome.Success, is SignInOutcome.SuccessWithError -> {
                        store.dispatch(ProfileRequestStatus.OnSucceed)
                    }

                    is SignInOutcome.Error -> {
                        // An error without a message still fails, with an empty message.
                        store.dispatch(
                            ProfileRequestStatus.OnFailed(
                                ErrorMessage.fromText(
                                    messages
                                        .error
                                        .errorMessage
                                        ?: ""
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
