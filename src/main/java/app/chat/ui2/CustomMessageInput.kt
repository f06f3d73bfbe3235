/*
 * Draws a chat message composer. MessageTextField supplies the editable text, and the decoration
 * built here stacks, top to bottom, an optional reply preview, any attachment previews, and a row
 * of leading content, the text with its placeholder label, and trailing content. Everything shown
 * is read from the MessageComposerState; edits leave through onValueChange and removed attachments
 * through onAttachmentRemoved.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import app.chat.action.ReplyAction
import app.polls.ui.MessageBubble
import app.state2.Normalizer2
import avatar.customAvatarForUser
import chattheme.AppTheme
import composer.MessageComposerState
import input.MessageTextField
import io.getstream.chat.android.models.Attachment
import ui.theme.DesignSystemTheme

/**
 * Only the content and callbacks are required. Line limit, keyboard options, placeholder label and
 * both side slots fall back to the defaults declared below, and the default label is built from
 * the composer's capabilities.
 */
@Suppress("LongMethod")
@Composable
fun CustomMessageInput(
    userImageUrlBuilder: Normalizer2,
    messageComposerState: MessageComposerState,
    onValueChange: (String) -> Unit,
    onAttachmentRemoved: (Attachment) -> Unit,
    modifier: Modifier = Modifier,
    maxLines: Int = 6,
    keyboardOptions: KeyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.b.c()),
    composerLabel: @Composable (MessageComposerState) -> Unit = {
        DefaultComposerLabel(messageComposerState.capabilities())
    },
    leadingContent: @Composable RowScope.() -> Unit = CustomMessageInputComposables.defaultLeadingContent,
    trailingContent: @Composable RowScope.() -> Unit = CustomMessageInputComposables.defaultTrailingContent,
) {
    // The current text feeds both the field itself and the check that decides whether the
    // placeholder label is drawn.
    val value = messageComposerState.text()

    val attachments = messageComposerState.attachments()

    val action = messageComposerState.action()

    // The input is only enabled when the user may send messages
    val areAbilitiesAllowed = messageComposerState.capabilities().contains("send-message")

    // Passed to MessageTextField as inner padding around the whole decoration stack, not just
    // around the text.
    val contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)

    // The trailing lambda is the decoration. Its innerTextField is the real editable text and is
    // placed inside the weighted Box further down.
    MessageTextField(
        value,
        onValueChange,
        modifier,
        areAbilitiesAllowed,
        maxLines,
        contentPadding = contentPadding,
        keyboardOptions = keyboardOptions
    ) { innerTextField ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // A reply preview appears only for a ReplyAction. The smart cast is what lets
            // action.message be read; any other action draws nothing here.
            if (action is ReplyAction) {
                // Both click handlers are empty, so the quoted message can be seen but not acted
                // on. The avatar is drawn by customAvatarForUser with the same userImageUrlBuilder
                // this composable received.
                MessageBubble(
                    action.message,
                    messageComposerState.user(),
                    onClick = { },
                    onLongClick = { },
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                    bubbleContent = null,
                    avatar = {
                        Box(
                            modifier = Modifier.padding(
                                start = 2.dp,
                                top = 0.dp,
                                end = DesignSystemTheme.dimensions.spacing.small,
                                bottom = 0.dp
                            ),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            customAvatarForUser(
                                modifier = Modifier.size(DesignSystemTheme.dimensions.sizes.avatar),
                                user = it.user,
                                userImageUrlBuilder = userImageUrlBuilder
                            )
                        }
                    },
                )
                Spacer(modifier = Modifier.size(16.dp))
            }

            // Attachment previews are shown whenever attachments exist, whatever the composer action.
            if (attachments.isNotEmpty()) {
                // The first factory whose canHandle accepts the whole attachment list wins, so the
                // order of AppTheme.attachmentFactories decides which preview is used.
                val factory = AppTheme.attachmentFactories
                    .firstOrNull { attachmentFactory -> attachmentFactory.canHandle(attachments) }?.previewContent

                // When no factory matches, factory is null and no preview is drawn, but the spacer
                // below is still added.
                factory?.invoke(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    attachments,
                    onAttachmentRemoved,
                )

                Spacer(modifier = Modifier.size(16.dp))
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                leadingContent()

                // weight(1f) gives the text whatever width is left after the leading and trailing
                // content are measured.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    innerTextField()

                    // The Box stacks its children, so the label overlays the empty text field and
                    // disappears once any character is typed.
                    if (value.isEmpty()) {
                        composerLabel(messageComposerState)
                    }
                }

                trailingContent()
            }

        }




    }
}
