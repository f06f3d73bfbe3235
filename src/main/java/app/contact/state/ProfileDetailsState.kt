package app.contact.state

import app.model.enums.UserInfo
import app.userprofile.details.ProfileDataCopyState
import app.util3.ErrorMessage

/**
 * Screen state for the extended profile level, built by ContactStateMapper.
 */
internal sealed class ProfileDetailsState {
    object Loading : ProfileDetailsState()

    data class Error(val error: ErrorMessage) : ProfileDetailsState()

    /**
     * The list fields are untyped, so callers must know the element types; optional quick-action
     * and follow states default to null when absent.
     */
    data class Data(
        val user: UserInfo.FullUserInfo,
        val userProfileInformationList: List<Any>,
        val userProfileContactList: List<Any>,
        val userProfileOrganizationChartItemList: List<Any>,
        val canUserBeEdited: Boolean,
        val canUserBeReported: Boolean,
        val errorMessageState: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isFinished: Boolean = false,
        val profileDataCopyState: ProfileDataCopyState,
        val uiFollow: UiUserFollowButton? = null,
        val uiQuickActionState: UiQuickActionsState? = null,
        val uiQuickActionMenu: UiQuickActionsMenuState? = null,
        val uiNavigationState: QuickActionStatus,
    ) : ProfileDetailsState()
}
