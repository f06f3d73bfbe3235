package app.chat.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.utils.observable.Disposable
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The conversation of one channel, [cid] ("type:id"), over the chat client of the signed-in owner:
 * the channel with its latest messages, kept up to date with the messages that arrive, and the
 * messages the user sends. Opening a message's thread shows its replies, and a message sent then
 * is a reply; back leaves the thread first.
 */
class MessagesViewModel(
    clients: Flow<ChatClient?>,
    private val cid: String,
) : ViewModel() {
    private val channelType = cid.substringBefore(':')
    private val channelId = cid.substringAfter(':')
    private var client: ChatClient? = null
    private var subscription: Disposable? = null

    var currentChannel by mutableStateOf(Channel(type = channelType, id = channelId))
        private set

    /** The message whose thread is open, or null when the channel's messages are shown. */
    var threadParent by mutableStateOf<Message?>(null)
        private set

    val isShowingThread: Boolean
        get() = threadParent != null

    /** The channel's messages, or the open thread's replies, oldest first. */
    val messages: List<Message>
        get() = threadParent?.let { parent -> currentChannel.messages.filter { it.parentId == parent.id } }
            ?: currentChannel.messages.filter { it.parentId == null }

    init {
        viewModelScope.launch {
            clients.collect { connect(it) }
        }
    }

    private fun connect(chatClient: ChatClient?) {
        subscription?.dispose()
        client = chatClient
        chatClient ?: return
        subscription = chatClient.channel(channelType, channelId).subscribe { event ->
            if (event is NewMessageEvent && currentChannel.messages.none { it.id == event.message.id }) {
                currentChannel = currentChannel.copy(messages = currentChannel.messages + event.message)
            }
        }
        chatClient.queryChannel(channelType, channelId, QueryChannelRequest().withMessages(MESSAGES_LIMIT)).enqueue { result ->
            if (result is Result.Success) {
                currentChannel = result.value
            }
        }
    }

    fun sendMessage(text: String) {
        if (text.isBlank()) return
        client?.sendMessage(channelType, channelId, Message(text = text, parentId = threadParent?.id))?.enqueue()
    }

    fun openThread(message: Message) {
        threadParent = message
        client?.getReplies(message.id, MESSAGES_LIMIT)?.enqueue { result ->
            if (result is Result.Success) {
                val fetched = result.value.filter { reply -> currentChannel.messages.none { it.id == reply.id } }
                currentChannel = currentChannel.copy(messages = fetched + currentChannel.messages)
            }
        }
    }

    fun backButtonClicked() {
        threadParent = null
    }

    override fun onCleared() {
        subscription?.dispose()
    }

    private companion object {
        const val MESSAGES_LIMIT = 30
    }
}
