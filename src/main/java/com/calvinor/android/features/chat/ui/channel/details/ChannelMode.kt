package com.calvinor.android.features.chat.ui.channel.details

/**
 * Whether a conversation is held with one other user or with a group.
 */
sealed class ChannelMode {
    object OneToOne : ChannelMode()
    object Group : ChannelMode()
}
