/*
 * Shows a screen with two invitation blocks, driven by a RenneZaViewModel that is obtained through
 * a Hilt entry point on the hosting Activity. The screen draws nothing until the ViewModel's
 * LiveData holds a state. Once it does, a Scaffold shows the top navigation bar and a padded
 * LazyColumn holding both blocks. Each block is a rounded box with a centered title, a centered
 * description and a full-width primary button, all taken from one ButtonBlockState.
 */
package renneza.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvinor.android.app.BaseComponentActivity
import app.topbar.TopNavigation
import app.text.resolve
import ui.theme.DesignSystemTheme
import navigation.NavigationStore
import buttonblock.ButtonBlockState
import dagger.hilt.android.EntryPointAccessors
import ui.button.high.HighButton

@Composable
internal fun RenneZaView(navigationStore: NavigationStore) {
    // The composition must be hosted directly by an Activity, because this cast throws for any
    // other Context, including a wrapper around one.
    val context = LocalContext.current as Activity
    // The assisted factory comes from the Activity's Hilt component, so the Activity has to belong
    // to the Hilt graph for this lookup to succeed.
    val assistedFactory = EntryPointAccessors.fromActivity(context, BaseComponentActivity.ComponentProvider::class.java)
        .renneZaViewModelAssistedFactory
    // The factory is only consulted the first time; on recomposition or configuration change the
    // existing RenneZaViewModel is returned, so a different navigationStore passed later is
    // ignored.
    val viewModel = viewModel<RenneZaViewModel>(
        factory = RenneZaViewModel.provideFactory(assistedFactory, navigationStore),
    )
    // observeAsState starts from the LiveData's current value, so the result is null only while
    // the LiveData holds no value. Each later emission recomposes the screen.
    val viewState by viewModel.getState().observeAsState()

    // While the state is null, nothing is drawn, not even the Scaffold or the top bar.
    viewState?.let { state ->
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            contentWindowInsets = WindowInsets.systemBars,
            topBar = {
                TopNavigation(uiTopNavigation = state.uiTopAppBar)
            },
        ) { padding ->
            LazyColumn(
                modifier = Modifier.padding(
                    top = DesignSystemTheme.dimensions.space.spaceS,
                    start = DesignSystemTheme.dimensions.space.spaceXs,
                    end = DesignSystemTheme.dimensions.space.spaceXs,
                    bottom = DesignSystemTheme.dimensions.space.spaceS,
                ),
                contentPadding = padding,
            ) {
                // Both blocks and the spacer between them sit in a single lazy item, so they are
                // measured and scrolled as one unit rather than as separate rows.
                item {
                    InviteButtonBlock(state.uiInviteButtonBlock)
                    Spacer(
                        modifier = Modifier.height(
                            DesignSystemTheme.dimensions.space.spaceS,
                        ),
                    )
                    // The same block composable renders the give-access content, so both blocks
                    // always share one layout and differ only in their state.
                    InviteButtonBlock(state.uiGiveAccessButtonBlock)
                }
            }
        }
    }
}

@Composable
private fun InviteButtonBlock(block: ButtonBlockState) {
    // The box paints the border color as a filled background with 4dp corners. TopStart alignment
    // only positions the Column, whose own children are centered horizontally.
    Box(
        modifier = Modifier.background(
            color = DesignSystemTheme.colors.dark.border,
            shape = RoundedCornerShape(4.dp),
        ),
        contentAlignment = Alignment.TopStart,

        ) {
        Column(
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.space.spaceS,
                top = DesignSystemTheme.dimensions.space.spaceXs,
                end = DesignSystemTheme.dimensions.space.spaceS,
                bottom = DesignSystemTheme.dimensions.space.spaceXs,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is resolved against the current Context on every recomposition and drawn
            // as secondary body text.
            Text(
                text = block.title.resolve(LocalContext.current),
                style = DesignSystemTheme.typography.bodyText,
                color = DesignSystemTheme.colors.dark.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.space.spaceXs,
                    end = DesignSystemTheme.dimensions.space.spaceXs,
                ),
            )
            // The description uses the headline style but sets a 20sp line height, which takes
            // precedence over the style's own line height.
            Text(
                text = block.description.resolve(LocalContext.current),
                style = DesignSystemTheme.typography.headline,
                lineHeight = 20.sp,
                color = DesignSystemTheme.colors.dark.textPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    top = DesignSystemTheme.dimensions.space.spaceXxs,
                    start = DesignSystemTheme.dimensions.space.spaceXs,
                    end = DesignSystemTheme.dimensions.space.spaceXs,
                ),
            )

            // This spacer separates the text from the button; its height is the extra-small
            // spacing token.
            Spacer(
                modifier = Modifier.height(
                    DesignSystemTheme.dimensions.space.spaceXs,
                ),
            )
            // The button fills the block's width minus the Column's horizontal padding and always
            // uses the primary color pair.
            HighButton(
                modifier = Modifier.fillMaxWidth(),
                uiButton = block.button,
                textColor = DesignSystemTheme.ButtonColors.primary.content,
                backgroundColor = DesignSystemTheme.ButtonColors.primary.background,
            )
        }
    }
}
