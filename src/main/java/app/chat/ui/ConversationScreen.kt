/*
 * Composes a chat conversation over a MessagesViewModel obtained for one channel key. The view
 * model supplies the open thread's parent, the visible messages and the current channel, and the
 * composer sends through it. The options sheet is shown only while the caller's flag is true.
 */
package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.service.LocalChatService
import app.chat.viewmodel.MessagesViewModel
import app.chat.viewmodel.MessagesViewModelFactory
import app.state2.Normalizer2
import com.calvinor.android.R
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import ui.theme.DesignSystemTheme

/**
 * The factory of the conversation [key] ("type:id") over the chat service of the enclosing
 * ChatServiceScope, kept across recompositions.
 */
@Composable
fun rememberMessagesViewModelFactory(key: String): MessagesViewModelFactory {
    // Throws when no ChatServiceScope encloses this call, because the local's default value raises
    // an error.
    val chatService = LocalChatService.current
    // Keyed on both the service and the channel key, so changing either one builds a new factory;
    // otherwise the same instance is reused across recompositions.
    return remember(chatService, key) { MessagesViewModelFactory(chatService, key) }
}

/**
 * The conversation of the channel [key] ("type:id"): its messages, or the replies of the open
 * thread, and the composer that sends to it. A tap on a message's author opens their profile, a tap
 * on a message opens its thread; the options sheet, shown while [showBottomSheet], leads to the
 * channel's details.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationScreen(
    key: String,
    imageUrlBuilder: Normalizer2,
    showBottomSheet: Boolean,
    onDismissBottomSheet: () -> Unit,
    onChannelDetailsClick: (Channel) -> Unit,
    onUserAvatarClick: (User) -> Unit,
) {
    // The factory only takes effect when the store owner does not yet hold a MessagesViewModel;
    // otherwise the existing one is returned.
    val viewModel = viewModel<MessagesViewModel>(factory = rememberMessagesViewModelFactory(key))
    // Saveable and keyed by the channel, so the draft survives configuration changes and starts
    // empty again for another key.
    var draft by rememberSaveable(key) { mutableStateOf("") }

    Column(modifier = Modifier.fillMaxSize()) {
        // The thread's parent is pinned above its replies. Its row ignores taps, and only its
        // author name reacts.
        viewModel.threadParent?.let { parent ->
            MessageRow(parent.user, parent.text, onUserAvatarClick, onClick = {})
        }
        // The weight gives the list all the height left between the parent row and the composer.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Lazy keys must be unique; MessagesViewModel skips any incoming message or reply
            // whose id it already holds.
            items(viewModel.messages, key = { it.id }) { message ->
                MessageRow(message.user, message.text, onUserAvatarClick) {
                    // Threads do not nest: inside a thread, a tap on a reply does nothing.
                    if (!viewModel.isShowingThread) viewModel.openThread(message)
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            TextField(
                value = draft,
                onValueChange = { draft = it },
                placeholder = { Text(stringResource(R.string.chat_composer_hint)) },
                modifier = Modifier.weight(1f),
            )
            // Enabled only for a non-blank draft. The draft is cleared as soon as the send is
            // enqueued, whatever the request's outcome.
            TextButton(
                enabled = draft.isNotBlank(),
                onClick = {
                    viewModel.sendMessage(draft)
                    draft = ""
                },
            ) {
                Text(stringResource(R.string.chat_composer_send))
            }
        }
    }

    if (showBottomSheet) {
        ModalBottomSheet(onDismissRequest = onDismissBottomSheet) {
            Text(
                text = stringResource(R.string.chat_channel_details),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The sheet is dismissed before the channel is handed out, so it does not
                        // stay open behind the details screen.
                        onDismissBottomSheet()
                        // Until the channel query succeeds, this is the placeholder built only
                        // from the type and id in the key.
                        onChannelDetailsClick(viewModel.currentChannel)
                    }
                    .padding(16.dp),
            )
        }
    }
}

/**
 * One message row: a tap on the row runs onClick, while a tap on the author line runs onUserClick
 * instead.
 */
@Composable
private fun MessageRow(author: User, text: String, onUserClick: (User) -> Unit, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        // An author with an empty name is shown by id; for example, name "" with id "u42" shows
        // "u42".
        Text(
            text = author.name.ifEmpty { author.id },
            style = DesignSystemTheme.typography.caption,
            modifier = Modifier.clickable { onUserClick(author) },
        )
        Text(text = text, style = DesignSystemTheme.typography.body2)
    }
}
