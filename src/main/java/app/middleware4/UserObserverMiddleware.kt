/*
 * Keeps one live observation of the shown user and feeds each emission back into the store as a
 * UserProfileObserverAction. The identifier is read before and after forwarding, so a change made
 * by any action is detected.
 */
package app.middleware4

import app.core.fn.Middleware
import app.core.fn.Next
import app.login.UserRepository
import app.model.enums.FieldIdDto
import app.store3.Action
import app.store3.ApiFields
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState
import app.userprofile.details.UserProfileObserverAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserObserverMiddleware(
    private val scope: CoroutineScope,
    private val userUseCases: UserRepository
) : Middleware<ProfileAction> {
    private var job: Job? = null
    override fun invoke(action: ProfileAction, store: ApiFields<ProfileAction, *>, next: Next<Action>) {
        val old = (store.currentState as UserProfileDetailsState).userProfileIdentifier
        next(action)
        val new = (store.currentState as UserProfileDetailsState).userProfileIdentifier
        // Identifiers are compared with equals. A change to null starts nothing.
        val changed = old != new
        // Restart observing on an explicit refresh or when the shown profile changed
        if (new != null && (action is UserAction.Retried || changed)) {
            // Cancelling first stops the previous collection, so emissions for an earlier profile
            // no longer reach the store.
            job?.cancel()

            job = scope.launch {
                userUseCases.observeUser(FieldIdDto(id = new.userId)).collect {
                    store.dispatch(UserProfileObserverAction(it))
                }
            }
        }
    }
}
