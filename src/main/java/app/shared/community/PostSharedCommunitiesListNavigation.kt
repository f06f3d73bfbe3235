/*
 * Launches the screen a NavigationState asks for, either a space's details or a user's profile,
 * using the Android context of the current composition. It then dispatches the matching handled
 * action through the receiver PostScreenActionHandler. The Idle state starts nothing and only logs
 * an error.
 */
package app.shared.community

import app.zaltatra.PostScreenAction
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import app.helpers.ErrorUtils.logError
import app.screen2.NavigationState
import app.content13.SpaceId
import app.content13.SpaceLocator

@Composable
fun PostScreenActionHandler.HandleNavigation(navigationState: NavigationState) {
    val context = LocalContext.current
    when (navigationState) {
        is NavigationState.Idle -> logError()
        is NavigationState.Space -> {
            // The raw spaceId is wrapped in SpaceId and passed as a SpaceLocator.ById, so the
            // details screen looks the space up by id.
            context.startActivity(
                SpaceDetailsActivity.createIntent(
                    context, SpaceLocator.ById(SpaceId(navigationState.spaceId))
                )
            )
            dispatch(PostScreenAction.OnShowSpaceHandled)
        }

        is NavigationState.User -> {
            context.startActivity(
                UserProfileDetailsActivity.createIntent(
                    context,
                    navigationState.userId,
                    navigationState.organizationId
                )
            )
            dispatch(PostScreenAction.OnShowUserHandled)
        }
    }
}
