package app.userprofile.reducer

import app.core.fn.Reducer
import app.event2.ObservedOwnerStateSharedAction
import app.userprofile.details.ProfileAction
import app.userprofile.details.ProfileStoreAction
import app.userprofile.details.UserProfileDetailsState

/**
 * The observed owner state, as the store's own reducers see it wrapped; it is the same owner the
 * shared reducer sets, so a store built without shared reducers still gets it.
 */
internal object OwnerStateReducer {
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        val shared = (action as? ProfileStoreAction)?.sharedAction
        if (shared is ObservedOwnerStateSharedAction) {
            state.copy(ownerState = shared.ownerState)
        } else {
            state
        }
    }
}
