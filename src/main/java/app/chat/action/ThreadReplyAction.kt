/*
 * Action type that carries a single message and adds no other data.
 */
package app.chat.action

import io.getstream.chat.android.models.Message

public data class ThreadReplyAction(override val message: Message) : MessageAction()
