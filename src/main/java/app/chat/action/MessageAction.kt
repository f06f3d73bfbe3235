package app.chat.action

import io.getstream.chat.android.models.Message

/**
 * An action that a user takes on a message of a conversation.
 */
public sealed class MessageAction {
    public abstract val message: Message
}
