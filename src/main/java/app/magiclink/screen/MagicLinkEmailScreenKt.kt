/*
 * Draws the email entry screen of the magic link flow from the state the view model exposes. The
 * view model's LiveData is observed as Compose state, and each emission redraws the top bar,
 * title, subtitle, email field, progress indicator, button and optional alert dialog. User input
 * does not change the UI directly: typing and the keyboard action go to callbacks carried in that
 * state. The view model then emits new state, which the screen shows.
 */
package app.magiclink.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.button.high.HighButton
import app.magiclink.ui.MagicLinkAlertDialog
import app.magiclink.viewmodel.MagicLinkEmailViewModel
import app.text.resolve
import app.topbar.TopNavigation
import app.ui.textfield.UiTextField
import ui.theme.DesignSystemTheme

@Composable
public fun MagicLinkEmailView(
    assistedFactory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
) {
    // The view model comes from the given store owner and factory, so recompositions reuse the
    // same instance for that owner rather than creating a new one.
    val viewModel = viewModel<MagicLinkEmailViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        factory = assistedFactory,
    )
    // state is null until the LiveData first emits. While it is null, both the top bar and the
    // content lambda draw nothing.
    val state by viewModel.state.observeAsState()
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current

    // System bar insets become the padding passed to the content, and the column applies it so
    // nothing is drawn under the status or navigation bars.
    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = scaffoldState,
        topBar = {
            state?.let { uiState ->
                TopNavigation(uiTopNavigation = uiState.uiTopAppBar)
            }
        },
    ) { padding ->
        state?.let { uiState ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.regular))
                Text(
                    text = uiState.title.resolve(context),
                    color = DesignSystemTheme.Colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.headline,
                )
                Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = uiState.subTitle.resolve(context),
                    color = DesignSystemTheme.Colors.text.secondary,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.body,
                )
                Spacer(Modifier.height(65.dp))
                Column(
                    modifier = Modifier.padding(
                        start = DesignSystemTheme.dimensions.spacing.regular,
                        end = DesignSystemTheme.dimensions.spacing.regular,
                    ),
                ) {
                    val emailField = uiState.uiEmailTextField
                    // The shown text is read back from state, so the field displays only what the
                    // view model emits after onTextChanged. Only the text is forwarded, not the
                    // selection. The keyboard action reuses the button's callback, and does
                    // nothing when that callback is null.
                    UiTextField(
                        isError = emailField.isError,
                        text = emailField.text.resolve(context),
                        label = emailField.label.resolve(context),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrectEnabled = false,
                            keyboardType = KeyboardType.Email,
                        ),
                        onValueChange = { emailField.onTextChanged(it.text) },
                        onImeAction = { uiState.uiButton.actionCallback?.invoke() },
                    )
                    // The 65dp spacer fixes the box's height whether or not the 20dp indicator is
                    // shown, so toggling showProgress does not move the button below it.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Spacer(Modifier.height(65.dp))
                        if (uiState.showProgress) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = DesignSystemTheme.Colors.accent.primary,
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                    // The button's label, enabled state and click handling all come from
                    // uiState.uiButton. This composable supplies only its colours, with a separate
                    // background colour for the disabled state.
                    HighButton(
                        uiButton = uiState.uiButton,
                        textColor = DesignSystemTheme.Colors.background.primary,
                        backgroundColor = DesignSystemTheme.Colors.accent.primary,
                        disabledBackgroundColor = DesignSystemTheme.Colors.accent.secondary,
                    )
                }
            }
            // The dialog is composed whenever the current state carries one and disappears once a
            // later state clears it, so dismissal depends on the view model emitting new state.
            uiState.alertDialog?.let { dialog ->
                MagicLinkAlertDialog(dialog)
            }
        }
    }
}
