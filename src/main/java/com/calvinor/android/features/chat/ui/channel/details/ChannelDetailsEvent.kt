package com.calvinor.android.features.chat.ui.channel.details

import app.util3.ErrorMessage
import chat.ChatFile
import java.io.File

/**
 * Events the channel details screen sends up; the objects are stateless singletons, the data
 * classes carry what the user gave, so compare with `is` or equality.
 */
sealed class ChannelDetailsEvent {
    object BackEvent : ChannelDetailsEvent()
    object RetryEvent : ChannelDetailsEvent()
    data class LoadEvent(val channelId: String, val channelType: String) : ChannelDetailsEvent()
    object LoadMoreEvent : ChannelDetailsEvent()
    object ScrollToBottomEvent : ChannelDetailsEvent()
    data class TypingEvent(val text: String) : ChannelDetailsEvent()
    object StopTypingEvent : ChannelDetailsEvent()
    object SendMessageEvent : ChannelDetailsEvent()
    data class AddImageEvent(val name: String, val file: File, val mimeType: String?) : ChannelDetailsEvent()
    data class AddFileEvent(val name: String, val file: File, val mimeType: String?) : ChannelDetailsEvent()
    data class ImageClickEvent(val image: ChatFile) : ChannelDetailsEvent()
    data class RemoveFileEvent(val file: ChatFile) : ChannelDetailsEvent()
    data class ErrorDismissed(val error: ErrorMessage) : ChannelDetailsEvent()
    object ChatConversationLeaveEvent : ChannelDetailsEvent()
    object ChatConversationMuteEvent : ChannelDetailsEvent()
    object ChatConversationUnmuteEvent : ChannelDetailsEvent()
}
