/*
 * Renders the help center screen from a ViewState.HelpCenter. A scaffold holds a top navigation
 * bar, an optional snackbar and a lazy list. The list shows the regular help items, then a fixed
 * spacer, then the debug items as one rounded block with thin separators, and ends with a
 * full-width copy button. The composable only reads the given state and keeps nothing of its own
 * beyond the remembered scaffold state.
 */
package app.helpcenter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import button.ActionButton
import app.helpcenter2.ViewState
import helpcenter.ui.HelpCenterDebugItemList
import helpcenter.ui.HelpCenterItemList
import snackbar.SnackbarAction
import ui.snackbar.UiSnackbar
import ui.theme.DesignSystemTheme
import app.topbar.TopNavigation

/**
 * Wrapper that hands the snackbar host and message straight to SnackbarAction.
 */
@Composable
private fun DisplayInfo(
    hostState: SnackbarHostState,
    infoMessage: UiSnackbar
) = SnackbarAction(hostState, infoMessage)

@Composable
internal fun showScreen(
    state: ViewState.HelpCenter
) {
    val scaffoldState = rememberScaffoldState()

    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = scaffoldState,
        topBar = {
            TopNavigation(
                uiTopNavigation = state.toolbar
            )
        },
        snackbarHost = { snackBarHostState ->
            state.infoMessage?.let {
                // The snackbar is composed only when infoMessage is non-null, so a null message
                // leaves the host empty.
                DisplayInfo(snackBarHostState, it)
            }
        }
    ) { padding ->
        LazyColumn(
            contentPadding = padding
        ) {
            // The content type is the item's runtime class name, so the lazy list reuses
            // compositions only between items of the same concrete type.
            items(
                count = state.itemList.size,
                contentType = {
                    state.itemList[it]::class.java.simpleName
                }
            ) { index ->
                HelpCenterItemList(
                    uiHCItem = state.itemList[index]
                )
            }

            // Passing the shared lambda from HelpCenterSingletons gives the spacer item the same
            // content instance on every recomposition.
            item(content = HelpCenterSingletons.listSpacer)

            // The first debug item gets rounded top corners and the last gets rounded bottom
            // corners, so the group reads as one card. With 3 items, index 0 is top, 2 is bottom
            // and 1 is neither; a single item is both.
            items(
                count = state.debugItemList.size
            ) { index ->
                HelpCenterDebugItemList(
                    uiHCDebugItem = state.debugItemList[index],
                    roundedTop = index == 0,
                    roundedBottom = index == state.debugItemList.size - 1
                )
                // A 1dp separator follows every debug item except the last, so 3 items get 2
                // separators.
                if (index < state.debugItemList.size - 1) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                }

            }

            // The copy button is always the final list item, even when both lists are empty.
            item {
                ActionButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(DesignSystemTheme.dimensions.spacing.medium),
                    label = state.copyButton,
                    textColor = DesignSystemTheme.Palette.primary.main,
                    iconColor = DesignSystemTheme.Palette.primary.main,
                )
            }
        }
    }
}
