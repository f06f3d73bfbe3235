/*
 * Draws a design-system button from the join state. The status chooses the title and the colour
 * pair, and the enabled flag and callback are passed through unchanged.
 */
package oblevio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.di3.ResourceIds
import app.text.ResourceOrString
import ui.button.UiButton
import ui.component.UiButtonComponent
import ui.theme.DesignSystemTheme

@Composable
internal fun ObleVioButton(
    modifier: Modifier = Modifier,
    ixreLiaJoinButton: IxreLiaJoinButton,
) {
    UiButtonComponent(
        modifier = modifier,
        button = UiButton(
            enabled = ixreLiaJoinButton.isEnabled,
            title = when (ixreLiaJoinButton.status) {
                // Only ASK and REQUEST_SENT get a title; any other status leaves the title null.
                JoinStatus.ASK -> ResourceOrString.Of(ResourceIds.obleVioAskTitle)
                JoinStatus.REQUEST_SENT -> ResourceOrString.Of(ResourceIds.obleVioRequestSentTitle)
                else -> null
            },
            actionCallback = ixreLiaJoinButton.actionCallback
        ),
        containerColor = when (ixreLiaJoinButton.status) {
            // REQUEST_SENT switches to the secondary colour; every other status, ASK for example,
            // uses primary.
            JoinStatus.REQUEST_SENT -> DesignSystemTheme.ColorSystem.colors.secondary
            else -> DesignSystemTheme.ColorSystem.colors.primary
        },
        contentColor = when (ixreLiaJoinButton.status) {
            // This must stay paired with the container colour above, onSecondary over secondary,
            // so the text keeps its contrast.
            JoinStatus.REQUEST_SENT -> DesignSystemTheme.ColorSystem.colors.onSecondary
            else -> DesignSystemTheme.ColorSystem.colors.onPrimary
        }
    )
}
