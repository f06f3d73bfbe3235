/*
 * Immutable snapshot of the profile details screen. It holds the owner's auth state, which profile
 * is shown and its loaded user, and loading states for the profile, its extension and following.
 * It also holds the copy, navigation and quick-action menu states. It serves both as the store's
 * UI state and as a target for owner state updates.
 */
package app.userprofile.details

import app.auth.AuthState
import app.model.enums.UserInfo.FullUserInfo
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.event2.OwnerStateUpdater
import user.UserProfileIdentifier

internal data class UserProfileDetailsState(
    override val ownerState: AuthState?,
    val isLaunchedFromApp: Boolean,
    val userProfileIdentifier: UserProfileIdentifier?,
    val userProfileLoadingState: SimpleLoadingState,
    val userExtensionLoadingState: SimpleLoadingState,
    val userProfileDetailsLevel: UserProfileDetailsLevel,
    val profileDataCopyState: ProfileDataCopyState,
    val user: FullUserInfo?,
    val followLoadingState: SimpleLoadingState,
    val navigationState: ProfileNavigationState,
    val quickActionsMenuState: QuickActionsMenuState,
) : UiState, OwnerStateUpdater {
    /**
     * Returns a copy with only the owner's auth state replaced, so every other field carries over
     * unchanged.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    /**
     * Prints each field on its own line; trimMargin strips the indentation up to each bar and
     * drops the blank first and last lines.
     */
    override fun toString(): String {
        return """
    |UserProfileDetailsState [
    |  ownerState: $ownerState
    |  isLaunchedFromApp: $isLaunchedFromApp
    |  userProfileIdentifier: $userProfileIdentifier
    |  userProfileLoadingState: $userProfileLoadingState
    |  userExtensionLoadingState: $userExtensionLoadingState
    |  userProfileDetailsLevel: $userProfileDetailsLevel
    |  profileDataCopyState: $profileDataCopyState
    |  user: $user
    |  followLoadingState: $followLoadingState
    |  navigationState: $navigationState
    |  quickActionsMenuState: $quickActionsMenuState
    |]
    """.trimMargin()
    }
}
