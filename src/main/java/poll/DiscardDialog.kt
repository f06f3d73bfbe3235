/*
 * Shows a modal confirmation dialog asking whether to discard, with a title, a message and two
 * text buttons, Cancel and Discard. It draws nothing of its own choosing: each outcome is handed
 * back through the two callbacks, so the caller decides whether the dialog stays shown and what
 * discarding means.
 */
package poll

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import l2.r_2
import resources.Strings
import theme.AppTheme

/**
 * Stateless dialog; with usePlatformDefaultWidth left false, the dialog window is not held to the
 * platform's default width, so the content below can span the window.
 */
@Composable
fun DiscardDialog(
    usePlatformDefaultWidth: Boolean = false,
    onCancelClicked: () -> Unit,
    onDiscardClicked: () -> Unit,
) {
    // Dismissing the dialog by tapping outside or pressing back counts as a cancel, not a discard,
    // because onDismissRequest is wired to onCancelClicked.
    Dialog(
        onDismissRequest = onCancelClicked,
        properties = DialogProperties(
            usePlatformDefaultWidth = usePlatformDefaultWidth,
        )
    ) {
        // Full-size backdrop with rounded corners in the surface colour, on which the smaller card
        // below is centred.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = RoundedCornerShape(16.dp))
                .background(color = AppTheme.colors.surface)
        ) {
            // The visible card, inset 34dp from each side and filled with the background colour so
            // it stands out from the surface behind it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 34.dp)
                    .align(Alignment.Center)
                    .clip(shape = RoundedCornerShape(16.dp))
                    .background(color = AppTheme.colors.background)
            ) {
                // Holds the title and message, padded 16dp at the sides and 32dp above and below.
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                            vertical = 32.dp
                        )
                ) {
                    // Title, set apart from the message by 8dp of bottom padding.
                    Text(
                        text = stringResource(id = Strings.discardDialogTitle),
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 17.sp,
                        fontWeight = r_2.s.f(),
                    )
                    Text(
                        text = stringResource(id = Strings.discardDialogMessage),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 17.sp,
                    )
                }
                // Button row, right-aligned by Arrangement.End, so Cancel sits left of Discard.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = 20.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The 32dp end padding comes before clickable, so the gap to Discard lies
                    // outside Cancel's touch area; a tap here calls the same callback as
                    // dismissing the dialog.
                    Text(
                        text = stringResource(id = Strings.cancel),
                        modifier = Modifier
                            .padding(end = 32.dp)
                            .clickable(
                                onClick = { onCancelClicked() },
                            ),
                        color = AppTheme.colors.accent,
                        fontSize = 17.sp,
                        fontWeight = r_2.s.f(),
                    )
                    // The only place onDiscardClicked is called; dismissal never reaches it.
                    Text(
                        text = stringResource(id = Strings.discard),
                        modifier = Modifier
                            .clickable(
                                onClick = { onDiscardClicked() },
                            ),
                        color = AppTheme.colors.accent,
                        fontSize = 17.sp,
                        fontWeight = r_2.s.f(),
                    )
                }
            }
        }
    }
}
