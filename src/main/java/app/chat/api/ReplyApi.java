/*
 * Declares one coroutine-form call sending a Message into a channel.
 */
package app.chat.api;

import io.getstream.chat.android.models.Message;

import kotlin.coroutines.Continuation;

public interface ReplyApi {
    Object sendReply(String channelType, String channelId, Message message, Continuation continuation);
}
