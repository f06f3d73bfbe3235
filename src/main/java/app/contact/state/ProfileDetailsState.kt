package app.contact.state

import app.model.enums.UserInfo
import app.userprofile.details.ProfileDataCopyState
import app.util3.ErrorMessage
import profileaction.BaseQuery
import user.ContactField

/**
 * Screen state for the extended profile level, built by ContactStateMapper.
 */
internal sealed class ProfileDetailsState {
    object Loading : ProfileDetailsState()

    data class Error(val error: ErrorMessage) : ProfileDetailsState()

    /**
     * Optional quick-action and follow states default to null when absent. showOptionsMenu is
     * whether the user can be reported (the options menu holds only the report entry); networkState
     * is ErrorsReset while a refresh of the shown profile has failed.
     */
    data class Loaded(
        val user: UserInfo.FullUserInfo,
        val information: List<UserProfileInformation>,
        val contactFields: List<ContactField>,
        val organizationChart: List<OrganizationChartItem>,
        val canUserBeEdited: Boolean,
        val showOptionsMenu: Boolean,
        val error: ErrorMessage? = null,
        val isRefreshing: Boolean = false,
        val isFinished: Boolean = false,
        val profileDataCopyState: ProfileDataCopyState,
        val uiFollow: UiUserFollowButton? = null,
        val uiQuickActionState: UiQuickActionsState? = null,
        val uiQuickActionMenu: UiQuickActionsMenuState? = null,
        val uiNavigationState: QuickActionStatus,
        val networkState: BaseQuery,
        val showWebLink: Boolean,
    ) : ProfileDetailsState()
}
