package app.chat.action

import io.getstream.chat.android.models.Message

/**
 * Action to resend a message.
 *
 * @property message The message the "Resend" was performed for.
 */
public data class ResendAction(override val message: Message) : MessageAction()
