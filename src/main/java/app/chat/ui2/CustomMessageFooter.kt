/*
 * Draws the footer under one chat message. When the message has thread participants and is not
 * shown inside a thread, it first draws a thread summary, then a label column, and, if the footer
 * is enabled, a row with the sender or read badge, a time and an "Edited" toggle. The alignment
 * from the theme's provider is shared by the thread summary and the column. Two remembered flags,
 * isEdited and isExpanded, always flip together, so at most one of the inline label and the
 * expanded edit row is shown.
 */
package app.chat.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.format.DateTimeStyle
import app.message.MessageItemLabel
import app.state.ScreenState
import app.state2.Normalizer2
import app.ui.AppTheme
import app.ui2.PollTextField
import app.unread.UnreadBadge

@Composable
fun CustomMessageFooter(userImageUrlBuilder: Normalizer2, messageItem: ScreenState) {
    val message = messageItem.message
    val hasThreadParticipants = message.threadParticipants.isNotEmpty()
    val alignment = AppTheme.messageAlignmentProvider.provideMessageAlignment(messageItem)

    // The summary is skipped when the message is already shown inside its thread.
    if (hasThreadParticipants && !messageItem.isInThread) {
        val replyCount = message.replyCount
        val threadParticipants = message.threadParticipants
        // replyCount is passed twice: once to pick the plural form and once as the format
        // argument, so a count of 3 selects the plural form and fills in 3.
        val text = LocalContext.current.resources.getQuantityString(
            R.plurals.stream_compose_message_thread_footer,
            replyCount,
            replyCount,
        )
        // userImageUrlBuilder is used only here.
        CustomMessageThreadFooter(userImageUrlBuilder, threadParticipants, text, alignment)
    }

    Column(horizontalAlignment = alignment.contentAlignment) {
        MessageItemLabel(messageItem)
        if (messageItem.showMessageFooter) {
            // Tapping "Edited" swaps the inline label for a row with the relative edit time, and back
            var isEdited by remember { mutableStateOf(message.messageTextUpdatedAt != null) }
            var isExpanded by remember { mutableStateOf(false) }

            Row(
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Other users' messages show the sender name. Weight with fill = false lets a long
                // name shrink and ellipsize without taking spare width. Own messages show the
                // unread badge with the reader count instead.
                if (!messageItem.isMine) {
                    Text(
                        text = message.user.name,
                        modifier = Modifier.padding(end = 8.dp).weight(1f, fill = false),
                        color = AppTheme.colors.textLowEmphasis,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.footnote,
                    )
                } else {
                    UnreadBadge(
                        messageItem.message,
                        messageItem.isMessageRead,
                        Modifier.padding(end = 4.dp),
                        messageItem.messageReadBy.size,
                    )
                }

                // Show the later of the update and creation times
                var date = message.updatedAt
                // Falls back to createdLocallyAt when createdAt is null.
                val createdAt = message.createdAt ?: message.createdLocallyAt
                // With updatedAt 10:05 and createdAt 10:00, the update time is kept. If updatedAt
                // is null, equal to or earlier than the creation time, the creation time is used.
                // If both creation times are null, updatedAt stays, even when it is null.
                if (createdAt != null && (date == null || !date.after(createdAt))) {
                    date = createdAt
                }
                // Nothing is drawn when no time could be found.
                if (date != null) {
                    PollTextField(date, formatType = DateTimeStyle.TIME)
                }

                if (isEdited) {
                    Text(
                        text = "\u00b7",
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                        color = AppTheme.colors.textLowEmphasis,
                        style = AppTheme.typography.footnote,
                    )
                    Text(
                        text = LocalContext.current.getString(R.string.stream_ui_message_edited),
                        modifier = Modifier.clickable {
                            // Flipping both flags hides this inline label and shows the expanded
                            // row below.
                            isEdited = !isEdited
                            isExpanded = !isExpanded
                        },
                        color = AppTheme.colors.textLowEmphasis,
                        style = AppTheme.typography.footnote,
                    )
                }
            }

            if (isExpanded) {
                Row(
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .clickable {
                            // Tapping the expanded row flips both flags back, restoring the inline
                            // label.
                            isEdited = !isEdited
                            isExpanded = !isExpanded
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = LocalContext.current.getString(R.string.stream_ui_message_edited),
                        modifier = Modifier.padding(end = 8.dp).weight(1f, fill = false),
                        color = AppTheme.colors.textLowEmphasis,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.footnote,
                    )
                    // The edit time is shown relative to now, unlike the absolute time in the row
                    // above.
                    PollTextField(message.messageTextUpdatedAt, formatType = DateTimeStyle.RELATIVE)
                }
            }
        }
    }
}
