/*
 * Draws a moderation dialog for one chat message. TormeNix opens a Compose Dialog whose column
 * holds three replaceable slots, header, body and options, drawn in that order. By default the
 * header is ModerationTitle, the body is ModerationInfoContent (a tinted icon over explanatory
 * text), and the options are ModeratedMessageOptions. The message, the option list and both
 * callbacks pass unchanged into ModeratedMessageOptionList.
 */
package tormenix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.core.fn.ActionCallback
import app.res.DrawableIds
import app.res.StringIds
import app.ui.compose2.Text
import io.getstream.chat.android.models.Message
import moderation.ModerationOption
import moderation.defaultModerationOptions
import theme.AppTheme

/**
 * Puts a 12dp gap above the list and forwards the message, the options and both callbacks as
 * given.
 */
@Composable
fun ModeratedMessageOptions(
    message: Message, moderatedMessageOptions: List<ModerationOption>, onDialogOptionInteraction: (Message, ModerationOption) -> Unit, onDismissRequest: ActionCallback) {
    Spacer(
        modifier = Modifier.height(12.dp)
    )

    ModeratedMessageOptionList(
        message = message,
        options = moderatedMessageOptions,
        onDismissRequest = onDismissRequest,
        onDialogOptionInteraction = onDialogOptionInteraction
    )
}

/**
 * The title fills the column width, which lets its centred text sit in the middle, and it is
 * padded 8dp on each side.
 */
@Composable
fun ModerationTitle() {
    Spacer(
        modifier = Modifier.height(12.dp)
    )
    Text(
        text = stringResource(id = StringIds.moderationTitle),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.title
    )
}

/**
 * Spacing is 12dp above the icon and 4dp between the icon and the text, and colours come from
 * AppTheme.
 */
@Composable
fun ModerationInfoContent() {
    Spacer(
        modifier = Modifier.height(12.dp)
    )
    Image(
        painter = androidx.compose.ui.res.painterResource(id = DrawableIds.moderationIcon),
        contentDescription = "",
        colorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
    )
    Spacer(
        modifier = Modifier.height(4.dp)
    )
    Text(
        text = stringResource(id = StringIds.moderationInfo),
        color = AppTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.body
    )
}

/**
 * modifier styles the inner Column, not the Dialog. onDialogOptionInteraction and
 * moderatedMessageOptions are used only by the default optionsContent, so passing a custom
 * optionsContent leaves them unused. onDismissRequest still reaches the Dialog either way.
 */
@Composable
fun TormeNix(
    message: Message,
    onDismissRequest: ActionCallback,
    onDialogOptionInteraction: (Message, ModerationOption) -> Unit,
    modifier: Modifier = Modifier,
    moderatedMessageOptions: List<ModerationOption> = defaultModerationOptions(),
    headerContent: @Composable () -> Unit = { ModerationTitle() },
    bodyContent: @Composable () -> Unit = { ModerationInfoContent() },
    optionsContent: @Composable () -> Unit = {
        ModeratedMessageOptions(message, moderatedMessageOptions,
            onDialogOptionInteraction, onDismissRequest)
    },
) {
    // Compose calls onDismissRequest on a back press or an outside tap but does not hide the
    // dialog itself, so the caller has to stop composing TormeNix.
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Call order fixes the vertical order. Children narrower than the column sit at its
            // start edge because of Alignment.Start.
            headerContent()
            bodyContent()
            optionsContent()
        }
    }
}
