/*
 * Builds a Compose chat message list on top of a MessageListViewModel. CustomMessageList reads the
 * view model's state and shows a loading slot, an empty slot, or MessagesContent; the caller can
 * replace each slot and callback. Each item is drawn through CustomMessageContainer, which hands
 * the same callbacks, reaction sorting and userImageUrlBuilder to MessageListItemContainer and to
 * renderCustomMessageItem for the message body. Private helpers at the end reshape callback
 * arguments into named view model calls, such as splitting a message into its id and parentId.
 */
package app.chat.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.ReactionSorting
import io.getstream.chat.android.models.ReactionSortingByFirstReactionAt
import liststate.rememberBottomSheetState
import app.ui2.ProgressBox
import messages.BottomSheetState
import messages.MessageListItemContainer
import messages.MessagesArrangement
import messages.MessagesContent
import preview.QuotedMessage
import preview.QuotedType
import app.di3.ResourceIds
import state.GiphySelection
import state.ScreenState
import theme.AppTheme
import app.state2.Normalizer2
import viewmodel.MessageListViewModel

/**
 * Fills the caller's modifier area with the theme background and centers the localized
 * empty-messages text in it; the caller's modifier alone sets the size.
 */
@Composable
public fun DefaultMessageListEmptyContent(
    modifier: Modifier,
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.background(color = AppTheme.colors.background),
    ) {
        Text(
            text = stringResource(id = ResourceIds.emptyMessages),
            color = AppTheme.colors.secondaryText,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}

@Composable
public fun DefaultMessageListLoadingIndicator(
    modifier: Modifier,
) {
    // Hands the caller's modifier straight to ProgressBox and adds nothing else.
    ProgressBox(modifier)
}

/**
 * Default values may use earlier parameters, so itemContent and helperContent pick up the caller's
 * own callbacks, sorting and bottomSheetState; moving a parameter above one it uses would break
 * compilation. The default loading and empty slots get the same modifier that MessagesContent
 * receives.
 */
@Composable
public fun CustomMessageList(
    userImageUrlBuilder: Normalizer2,
    viewModel: MessageListViewModel,
    sorting: ReactionSorting = ReactionSortingByFirstReactionAt,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(vertical = 16.dp),
    bottomSheetState: BottomSheetState = rememberBottomSheetState(
        parentMessageId = viewModel.state().parentMessageId,
    ),
    arrangement: MessagesArrangement = MessagesArrangement.Default,
    onThreadClick: (Message) -> Unit = { viewModel.quoteMessage(it) },
    onLongItemClick: (Message) -> Unit = { viewModel.retryMessage(it) },
    onReactionsClick: (Message) -> Unit = { viewModel.reactToMessage(it) },
    onMessagesPageStartReached: () -> Unit = { viewModel.retryLoad() },
    onLastVisibleMessageChanged: (Message) -> Unit = { viewModel.copyMessage(it) },
    onScrollToBottom: () -> Unit = { viewModel.refresh() },
    onGiphyActionClick: (GiphySelection) -> Unit = { viewModel.channelAction(it) },
    onQuotedMessageClick: (Message) -> Unit = { openThreadForMessage(viewModel, it) },
    onMediaGalleryPreviewResult: (QuotedMessage?) -> Unit = { showQuotedMessageInChat(viewModel, it) },
    onMessagesPageEndReached: (String) -> Unit = { submitMessageText(viewModel, it) },
    onScrollToBottomClicked: (() -> Unit) -> Unit = { requestMoreMessages(viewModel, it) },
    loadingContent: @Composable () -> Unit = { DefaultMessageListLoadingIndicator(modifier) },
    emptyContent: @Composable () -> Unit = { DefaultMessageListEmptyContent(modifier) },
    helperContent: @Composable BoxScope.() -> Unit = {
        MessagesHelperContent(viewModel.state(), bottomSheetState, onScrollToBottomClicked)
    },
    loadingMoreContent: @Composable () -> Unit = { MessagesLoadingMoreIndicator() },
    itemContent: @Composable (ScreenState) -> Unit = { messageListItem ->
        CustomMessageContainer(
            userImageUrlBuilder,
            messageListItem,
            sorting,
            onMediaGalleryPreviewResult,
            onThreadClick,
            onLongItemClick,
            onReactionsClick,
            onGiphyActionClick,
            onQuotedMessageClick,
        )
    },
) {
    // The state is read once, so the branch choice and MessagesContent work from the same value.
    val state = viewModel.state()
    when {
        // Loading is checked first, so a list with no messages that is still loading shows
        // loadingContent, not emptyContent.
        state.isLoading -> loadingContent()
        state.messages.isEmpty() -> emptyContent()
        else -> {
            // The arguments are positional and must follow MessagesContent's parameter order. The
            // two-argument lambda ignores both inputs and always returns the bare Modifier.
            MessagesContent(
                state,
                bottomSheetState,
                arrangement,
                onMessagesPageStartReached,
                onLastVisibleMessageChanged,
                onScrollToBottom,
                onMessagesPageEndReached,
                onScrollToBottomClicked,
                modifier,
                values,
                helperContent,
                loadingMoreContent,
                { _, _ -> Modifier },
                itemContent,
            )
        }
    }
}

/**
 * The reaction sorting and the handlers go both to the item container and to the message body it
 * renders, so a replaced handler acts at both levels.
 */
@Composable
public fun CustomMessageContainer(
    userImageUrlBuilder: Normalizer2,
    messageListItemState: ScreenState,
    reactionSorting: ReactionSorting,
    onMediaGalleryPreviewResult: (QuotedMessage?) -> Unit = { },
    onThreadClick: (Message) -> Unit,
    onLongItemClick: (Message) -> Unit,
    onReactionsClick: (Message) -> Unit = { },
    onGiphyActionClick: (GiphySelection) -> Unit,
    onQuotedMessageClick: (Message) -> Unit,
) {
    // In messageItemContent, onLongItemClick is passed by position, so it has to stay right after
    // reactionSorting in the call to renderCustomMessageItem.
    MessageListItemContainer(
        messageListItemState = messageListItemState,
        reactionSorting = reactionSorting,
        onLongItemClick = onLongItemClick,
        onReactionsClick = onReactionsClick,
        onThreadClick = onThreadClick,
        onGiphyActionClick = onGiphyActionClick,
        onQuotedMessageClick = onQuotedMessageClick,
        onMediaGalleryPreviewResult = onMediaGalleryPreviewResult,
        messageItemContent = { messageItem ->
            renderCustomMessageItem(
                userImageUrlBuilder,
                messageItem,
                reactionSorting,
                onLongItemClick,
                onReactionsClick = onReactionsClick,
                onThreadClick = onThreadClick,
                onGiphyActionClick = onGiphyActionClick,
                onQuotedMessageClick = onQuotedMessageClick,
                onMediaGalleryPreviewResult = onMediaGalleryPreviewResult,
            )
        },
    )
}

/**
 * Turns a single Message into the two named ids that openThread takes, passing parentId through
 * unchanged.
 */
private fun openThreadForMessage(
    viewModel: MessageListViewModel,
    message: Message,
) {
    viewModel.openThread(
        messageId = message.id,
        parentId = message.parentId,
    )
}

// Only results that ask to be shown in the chat move the list to that message.
private fun showQuotedMessageInChat(
    viewModel: MessageListViewModel,
    quotedMessage: QuotedMessage?,
) {
    // For a null result the safe call yields null, which is never equal to SHOW_IN_CHAT, so
    // nothing happens.
    if (quotedMessage?.type == QuotedType.SHOW_IN_CHAT) {
        // Here quotedMessage is smart-cast to non-null, because the comparison above passes only
        // for a real result.
        viewModel.openThread(
            messageId = quotedMessage.id,
            parentId = quotedMessage.parentId,
        )
    }
}

private fun submitMessageText(
    viewModel: MessageListViewModel,
    message: String,
) {
    // The string from onMessagesPageEndReached is forwarded unchanged as the named message
    // argument.
    viewModel.submitMessageText(
        message = message,
    )
}

private fun requestMoreMessages(
    viewModel: MessageListViewModel,
    message: () -> Unit,
) {
    // The callback from onScrollToBottomClicked is handed to the view model unchanged, as its
    // action.
    viewModel.requestMoreMessages(
        action = message,
    )
}
