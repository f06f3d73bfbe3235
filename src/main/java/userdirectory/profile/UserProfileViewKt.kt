/*
 * Renders a user profile screen from a view model's LiveData state, but only when that state is a
 * profile-details event whose inner state is Loaded. UserProfileView observes the state and passes
 * it to RetrieveProfileState, which unwraps it and hands the Loaded state to RenderProfileData;
 * other states go to ErrorUtils.unhandled(). RenderProfileData opens any pending quick action link
 * in a SideEffect. It then stacks an optional follow button, a grid of quick actions with
 * placeholders for loading ones, and an optional bottom sheet menu.
 */
package userdirectory.profile

import app.contact.state.ProfileDetailsState
import app.contact.state.ProfileNavigationEvent
import app.contact.state.QuickActionStatus
import app.links.AppIntents
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import button.ActionButton
import app.text.ImageContent
import ui.theme.DesignSystemTheme
import app.helpers.ErrorUtils
import app.menu2.MenuBottomSheetDialog
import app.feed.items.skeleton as Skeleton

@Composable
fun UserProfileView(viewModel: UserDirectoryViewModel, calviNorIntents: AppIntents) {
    // observeAsState is called without an initial value, so value is null until the LiveData first
    // emits, and RetrieveProfileState then draws nothing.
    RetrieveProfileState(viewModel.state.observeAsState().value, calviNorIntents)
}

@Composable
private fun RetrieveProfileState(state: ProfileNavigationEvent?, intents: AppIntents) {
    when (state) {
        // No state yet, so the screen stays empty rather than reporting an unhandled case.
        null -> {
        }
        is ProfileNavigationEvent.UserProfileDetails -> when (val profileState = state.userProfileDetailsScreenState) {
            is ProfileDetailsState.Loaded -> {
                RenderProfileData(
                    viewModel = profileState,
                    intents = intents,
                )
            }
            else -> ErrorUtils.unhandled()
        }
        else -> ErrorUtils.unhandled()
    }
}

@Composable
private fun RenderProfileData(viewModel: ProfileDetailsState.Loaded, intents: AppIntents) {
    val context = LocalContext.current

    // SideEffect runs after every successful recomposition, so while the state stays Open each
    // recomposition opens the target again. onHandled is the only signal back to the view model
    // that the open happened.
    SideEffect {
        when (viewModel.uiNavigationState) {
            QuickActionStatus.Idle -> ErrorUtils.unhandled()
            is QuickActionStatus.OpenQuickAction -> {
                // The app URL wins when present; if appUrl is null, webUrl is passed to openLink
                // instead.
                intents.openLink(
                    context,
                    (viewModel.uiNavigationState as QuickActionStatus.OpenQuickAction).appUrl
                        ?: (viewModel.uiNavigationState as QuickActionStatus.OpenQuickAction).webUrl,
                )
                (viewModel.uiNavigationState as QuickActionStatus.OpenQuickAction).onHandled.invoke()
            }
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val followButton = viewModel.uiFollow

        // The follow section, including its spacer, takes space only when uiFollow is non-null.
        if (followButton != null) {
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.normal))

            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // A followed user gets the secondary palette with contentVariant for icon and
                // text, while an unfollowed one gets the primary palette with content, so the two
                // states look different.
                if (followButton.isFollowed) {
                    val colors = DesignSystemTheme.ButtonColors.secondary
                    ActionButton(
                        label = followButton.uiButton,
                        iconColor = colors.contentVariant,
                        textColor = colors.contentVariant,
                        backgroundColor = colors.background,
                    )
                } else {
                    val colors = DesignSystemTheme.ButtonColors.primary
                    ActionButton(
                        label = followButton.uiButton,
                        iconColor = colors.content,
                        textColor = colors.content,
                        backgroundColor = colors.background,
                    )
                }
            }
        }

        val quickActions = viewModel.uiQuickActionState
        if (quickActions != null) {
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            VerticalGrid {
                // Arguments here are positional: modifier, action, icon tint, and a null final
                // argument. The padding and large icon size are the same ones used for the loading
                // boxes below.
                quickActions.actions.forEach { action ->
                    ActionButton(
                        Modifier
                            .padding(DesignSystemTheme.dimensions.spacing.normal)
                            .size(DesignSystemTheme.dimens.iconSizes.large),
                        action,
                        // Only icon images get tinted
                        if (action.startIcon is ImageContent.ResourceIcon) DesignSystemTheme.ButtonColors.primary.content else null,
                        null,
                    )
                }
                // Null entries are dropped, and each remaining loading action gets a skeleton in a
                // box of the same padding and size as a real button. These follow all loaded
                // actions in the same grid.
                quickActions.loadingActions.filterNotNull().forEach { action ->
                    Box(
                        modifier = Modifier
                            .padding(DesignSystemTheme.dimensions.spacing.normal)
                            .size(DesignSystemTheme.dimens.iconSizes.large),
                    ) {
                        Skeleton(action)
                    }
                }
            }
        }

        viewModel.uiQuickActionMenu?.let {
            // remember(it) keeps one dismiss lambda while the menu state object stays the same and
            // builds a new one when it changes; the Boolean passed to onDismiss is ignored.
            MenuBottomSheetDialog(menu = it.menu, onDismiss = remember(it) { { _: Boolean -> it.onDismiss.invoke() } })
        }
    }
}
