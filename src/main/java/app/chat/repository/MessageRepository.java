/*
 * Declares suspend-style storage for channels and messages, each method taking a Kotlin
 * Continuation and returning Object. The nested DefaultImpls helper supplies the default argument
 * for selectChannelCidsBySyncNeeded: a caller that omits limit goes through the $default method,
 * which forwards -1 in its place.
 */
package app.chat.repository;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface MessageRepository {
    Object clear(Continuation continuation);

    Object deleteChannel(String id, Continuation continuation);

    Object deleteChannelMessages(String id, Continuation continuation);

    Object deleteChannels(Collection collection, Continuation continuation);

    Object deleteMessage(Message message, Continuation continuation);

    Object insertChannel(Channel channel, Continuation continuation);

    Object insertMessage(Message message, Continuation continuation);

    Object insertMessages(List list, Continuation continuation);

    /**
     * When limit is left out, DefaultImpls below passes -1.
     */
    Object selectChannelCidsBySyncNeeded(int limit, Continuation continuation);

    Object selectChannel(String id, Continuation continuation);

    Object selectMessageById(String id, Continuation continuation);

    Object updateChannelMessages(String id, List list, Continuation continuation);

    Object updateMessage(String id, Message message, Continuation continuation);

    Object updateMessagesBefore(String id, Date date, Continuation continuation);

    /**
     * Holds the static bridge that callers use when they omit an argument; the interface itself
     * declares no defaults.
     */
    abstract class DefaultImpls {
        // Bit 0 of mask means the limit was left out and falls back to -1.
        public static Object selectChannelCidsBySyncNeeded$default(MessageRepository repository, int limit, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call with default arguments, and that call throws
            // here instead of being forwarded.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectChannelCidsBySyncNeeded");
            }
            // Only bit 0 of mask is checked. Example: mask 1 with limit 50 forwards -1, and mask 0
            // with limit 50 forwards 50.
            return repository.selectChannelCidsBySyncNeeded((mask & 1) != 0 ? -1 : limit, continuation);
        }
    }
}
