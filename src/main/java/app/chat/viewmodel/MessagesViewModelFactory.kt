package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.state2.ScreenDependencies

/**
 * Creates the [MessagesViewModel] of the channel [cid] ("type:id") over the chat service's client.
 */
class MessagesViewModelFactory(
    private val chatService: ScreenDependencies,
    private val cid: String,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MessagesViewModel(chatService.getRouter(), cid) as T
}
