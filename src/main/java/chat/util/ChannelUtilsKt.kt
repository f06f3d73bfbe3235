/*
 * Turns a channel name into at most two uppercase initials using capitalizeWords.
 */
package chat.util

import io.getstream.chat.android.models.Channel

fun Channel.formatChannelName(): String {
    return name.capitalizeWords()
}
