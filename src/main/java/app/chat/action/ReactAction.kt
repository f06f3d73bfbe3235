package app.chat.action

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.Reaction

/**
 * Action to react to a message.
 *
 * @property reaction The Reaction object with details about the reaction.
 * @property message The message the reaction was performed for.
 */
public data class ReactAction(public val reaction: Reaction, override val message: Message) : MessageAction()
