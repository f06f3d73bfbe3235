package app.userprofile.reducer

import app.core.fn.Reducer
import app.userprofile.details.ProfileAction
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsLevel
import app.userprofile.details.UserProfileDetailsState

/**
 * The report entry opens the report screen for the user (OpenReport); once it is opened the
 * profile shows again (Extended).
 */
internal object ReportReducer {
    fun create(): Reducer<UserProfileDetailsState, ProfileAction> = { state, action ->
        when (action) {
            is UserAction.OnReportUserTapped ->
                state.copy(userProfileDetailsLevel = UserProfileDetailsLevel.OpenReport(action.userProfileId))
            is UserAction.ReportOpened ->
                state.copy(userProfileDetailsLevel = UserProfileDetailsLevel.Extended)
            else -> state
        }
    }
}
