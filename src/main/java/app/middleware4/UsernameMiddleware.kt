package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.event2.ClearAction
import app.login.UserRepository
import app.login.UsernameResult
import app.model.enums.FieldIdDto
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState
import app.userprofile.details.UsernameEvent
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts a profile refresh after Retried, or after QueryUser when it changes the user or organization.
 */
class UsernameMiddleware(
    private val scope: CoroutineScope,
    private val useCases: UserRepository
) : Middleware<ProfileAction> {
    private var activeJob: Job? = null

    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        // Init is passed on and then followed by a ClearAction sent to the store.
        if (action is UserAction.Init) {
            next(action)
            store.dispatchShared(ClearAction.INSTANCE)
            return 
        }
        // Only intercept specific intents, pass everything else to reducer
        if (action !is UserAction.Retried && action !is UserAction.QueryUser) {
            next(action)
            return
        }

        // Capture state before action
        val before = store.currentState as UserProfileDetailsState
        val beforeUid = before.userProfileIdentifier?.userId
        val beforeOid = before.userProfileIdentifier?.organizationId
        
        // Pass action to reducer
        next(action)
        
        // Capture state after action
        val after = store.currentState as UserProfileDetailsState
        val afterUid = after.userProfileIdentifier?.userId
        val afterOid = after.userProfileIdentifier?.organizationId

        // Only sync if user/org actually changed, OR if it's a Retried action; otherwise the action is passed on once more
        val userChanged = (afterUid != beforeUid) || (afterOid != beforeOid)
        
        // When no refresh is needed the action is passed on a second time, so the reducer sees it
        // twice.
        if (!userChanged && action !is UserAction.Retried) {
            next(action)
            return
        }

        // A refresh needs both ids; without them the action is passed on once more, the same as
        // above.
        if (afterUid == null || afterOid == null) {
            next(action)
            return
        }

        // A newer request replaces the running one, so only the latest refresh can report a
        // result.
        activeJob?.cancel()
        // Started goes through next rather than dispatch, so it reaches the reducer directly
        // without passing through the middleware chain again.
        next(UsernameEvent.Started)

        activeJob = scope.launch {
            when (val result =
                useCases.refreshUser(RequestContext(organizationId = afterOid), FieldIdDto(afterUid))) {
                is UsernameResult.Error -> store.dispatch(
                    UsernameEvent.OnFailed(
                        ErrorMessage.fromText(result.error.errorMessage ?: "")
                    )
                )

                is UsernameResult.SuccessWithError, UsernameResult.Success -> store.dispatch(UsernameEvent.Completed)
            }
        }
    }
}
