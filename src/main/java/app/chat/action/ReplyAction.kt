package app.chat.action

import io.getstream.chat.android.models.Message

/**
 * Action to reply to a message.
 *
 * @property message The message to reply to.
 */
public data class ReplyAction(override val message: Message) : MessageAction()
