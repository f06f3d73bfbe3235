/*
 * Turns the profile-details store state and the signed-in owner into one ProfileNavigationEvent.
 * The when takes the first matching case: a missing owner wins over any level, and each detail
 * level then maps to its own event. Only Extended builds full screen state, through
 * ContactStateMapper, which receives the store and both use cases. A level that matches no branch
 * throws NoWhenBranchMatchedException.
 */
package app.contact.state

import app.auth.Owner
import app.store3.Store
import app.userdirectory.UserDirectoryRepository
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserProfileDetailsLevel
import app.userprofile.details.UserProfileDetailsState
import gs.GoogleValidationUseCase
import kotlin.NoWhenBranchMatchedException

internal object NavigationEventMapper {
    fun mapToNavigationEvent(
        store: Store<UserProfileDetailsState, ProfileAction>,
        state: UserProfileDetailsState,
        userProfile: Owner?,
        userDirectoryUseCase: UserDirectoryRepository,
        googleValidationUseCase: GoogleValidationUseCase
    ): ProfileNavigationEvent {
        return when {
            // Checked first, so a null owner yields None whatever the level, and later branches
            // can use userProfile as non-null.
            userProfile == null -> {
                ProfileNavigationEvent.None
            }

            state.userProfileDetailsLevel == UserProfileDetailsLevel.Minimal -> {
                ProfileNavigationEvent.NoProfileInformation(userProfile.organizationInfo.id)
            }

            state.userProfileDetailsLevel == UserProfileDetailsLevel.Basic -> {
                ProfileNavigationEvent.Idle
            }

            state.userProfileDetailsLevel == UserProfileDetailsLevel.Extended -> {
                ProfileNavigationEvent.UserProfileDetails(
                    ContactStateMapper.createContactState(
                        store = store,
                        state = state,
                        userProfile = userProfile,
                        userDirectoryUseCase = userDirectoryUseCase,
                        googleValidationUseCase = googleValidationUseCase
                    )
                )
            }

            // OpenReport and Full are matched by type rather than by equality, so any payload
            // matches; the cast reads the report's profile id.
            state.userProfileDetailsLevel is UserProfileDetailsLevel.OpenReport -> {
                ProfileNavigationEvent.Report((state.userProfileDetailsLevel as UserProfileDetailsLevel.OpenReport).userProfileId)
            }

            state.userProfileDetailsLevel is UserProfileDetailsLevel.Full -> {
                ProfileNavigationEvent.Finish(state.isLaunchedFromApp)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
