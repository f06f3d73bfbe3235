package com.calvinor.android.features.chat.ui.channel.details

/**
 * Events the channel details screen sends up; each is a stateless singleton, so compare with `is`
 * or equality.
 */
sealed class ChannelDetailsEvent {
    object BackEvent : ChannelDetailsEvent()
    object RetryEvent : ChannelDetailsEvent()
}
