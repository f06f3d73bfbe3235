/*
 * Reduces the copy confirmation into profileDataCopyState: Success on a copied field, Idle when
 * the screen cancels it.
 */
package app.userprofile.reducer

import app.core.fn.Reducer
import app.userprofile.details.CopySucceeded
import app.userprofile.details.ProfileAction
import app.userprofile.details.ProfileDataCopyState
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState

/**
 * A copied field shows its confirmation until the screen cancels it.
 */
internal object ProfileDataCopyReducer {
    /**
     * CopyFailed is not matched and falls into else, so a failed copy leaves the state untouched.
     */
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is CopySucceeded -> state.copy(profileDataCopyState = ProfileDataCopyState.Success)
            is UserAction.CopyCancelled -> state.copy(profileDataCopyState = ProfileDataCopyState.Idle)
            else -> state
        }
    }
}
