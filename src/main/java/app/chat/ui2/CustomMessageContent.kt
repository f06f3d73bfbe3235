package app.chat.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.attachment.AttachmentsContent
import app.details.ContentDetailsPresenter
import app.di3.ResourceIds
import app.messages.isApiItemsMessage
import app.messages.isDeleted
import app.polls.ui.ApiItems
import app.quotes.QuoteEvent
import app.state2.Normalizer2
import app.theme.AppTheme
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User

/**
 * Displays the complete message content for a custom message.
 *
 * @param userImageUrlBuilder Builder for the URLs of user images.
 * @param modifier Modifier for the root container.
 * @param onLongItemClick Handler for long tap events on the message.
 * @param onQuotedMessageClick Handler for quote events raised by the default [textContent].
 * @param onMessageClick Handler for taps on a quoted message, passed to the default [columnContent].
 * @param onReactionClick Handler passed on to the default [columnContent].
 * @param textContent Content shown for messages matched by [isApiItemsMessage].
 * @param deletedContent The content text that is presented when a message is deleted.
 * @param columnContent Composable that shows messages with text or files.
 */
@Composable
public fun CustomMessageContent(
    userImageUrlBuilder: Normalizer2,
    message: Message,
    user: User?,
    modifier: Modifier = Modifier,
    onLongItemClick: (Message) -> Unit = {},
    onQuotedMessageClick: (QuoteEvent) -> Unit = {},
    onMessageClick: (Message) -> Unit = {},
    onReactionClick: (ContentDetailsPresenter?) -> Unit = {},
    textContent: @Composable () -> Unit = {
        ApiItems(
            message = message,
            onQuotedMessageClick = onQuotedMessageClick,
        )
    },
    deletedContent: @Composable () -> Unit = {
        MessageDeletedContent(
            modifier = modifier,
        )
    },
    columnContent: @Composable () -> Unit = {
        MessageColumn(
            userImageUrlBuilder = userImageUrlBuilder,
            message = message,
            user = user,
            onLongItemClick = onLongItemClick,
            onReactionClick = onReactionClick,
            onQuotedMessageClick = onMessageClick
        )
    },
) {
    // Branch order matters: a message matched by isApiItemsMessage() shows textContent even when
    // it is also deleted, so swapping the first two branches would change what deleted API-item
    // messages display.
    when {
        message.isApiItemsMessage() -> textContent()
        // Reached only when the message is not an API-items message; deleted messages then show
        // the placeholder text instead of their attachments or text.
        message.isDeleted() -> deletedContent()
        else -> columnContent()
    }
}

/**
 * Column that shows the attachments content of the message, followed by its text when the text isn't empty.
 *
 * @param userImageUrlBuilder Builder for the URLs of user images.
 * @param onLongItemClick Handler for long tap events on the message.
 * @param onReactionClick Handler passed on to the attachments content.
 * @param onQuotedMessageClick Handler for tap events on the quoted message.
 */
@Composable
internal fun MessageColumn(
    userImageUrlBuilder: Normalizer2,
    message: Message,
    user: User?,
    onLongItemClick: (Message) -> Unit,
    onReactionClick: (ContentDetailsPresenter?) -> Unit = {},
    onQuotedMessageClick: (Message) -> Unit,
) {
    // Top arrangement with Start alignment keeps attachments and text left-aligned and packed from
    // the top rather than centered.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Attachments are always placed first, above the text, because Column stacks its children
        // top to bottom in call order.
        AttachmentsContent(
            message = message,
            onLongItemClick = onLongItemClick,
            onReactionClick = onReactionClick,
        )

        // Text is only laid out when non-empty, so an attachments-only message shows no empty text
        // row beneath its attachments.
        if (message.text.isNotEmpty()) {
            // onQuotedMessageClick here receives the onMessageClick handler from
            // CustomMessageContent, not the QuoteEvent handler used by ApiItems.
            InsetItemList(
                userImageUrlBuilder = userImageUrlBuilder,
                message = message,
                user = user,
                onLongItemClick = onLongItemClick,
                onQuotedMessageClick = onQuotedMessageClick,
            )
        }
    }
}

/**
 * Default composable used to show the information needed to compose the deleted message.
 *
 * @param modifier Modifier for styling.
 */
@Composable
internal fun MessageDeletedContent(
    modifier: Modifier,
) {
    // The modifier passed by the caller is extended with fixed 12 dp horizontal and 8 dp vertical
    // padding, so any padding already on it is applied in addition to these values.
    Text(
        modifier = modifier.padding(
            start = 12.dp,
            top = 8.dp,
            end = 12.dp,
            bottom = 8.dp,
        ),
        text = stringResource(id = ResourceIds.EmptyMessage),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.body,
    )
}
