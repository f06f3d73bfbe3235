/*
 * Contract for a chat backend client covering device, channel, message, reaction, reply, file,
 * user and poll operations. Almost every method returns a Call; warmUp, clearCache and
 * leaveChannel return nothing. The nested Defaults helpers fill in default argument values for
 * markRead and partialUpdateMessage from a bitmask, then delegate to the same interface methods,
 * so every implementation gets default handling without extra code.
 */
package chat.api2;

import app.call.Call;

import io.getstream.chat.android.models.Device;
import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.PollConfig;
import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.querysort.QuerySorter;

import listener.Listener;

import request.QueryBuilder;
import request.QueryChannelsRequest;
import request.QueryUsersRequest;
import request.SendActionRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ChatApi {
    /**
     * No Call is returned, so callers get nothing back to check for completion or failure.
     */
    abstract void warmUp();

    abstract void clearCache();

    abstract Call addDevice(Device device);

    abstract Call removeDevice(Device device);

    abstract Call getDevices(String userId);

    abstract Call queryChannels(QueryChannelsRequest query);

    abstract Call watchChannel(
            String channelType,
            String channelId,
            QueryBuilder request
    );

    abstract Call sendMessage(
            String channelType,
            String channelId,
            Message message
    );

    /**
     * Both flags are boxed Booleans, so null is a legal value distinct from true and false.
     */
    abstract Call sendMessageWithOptions(
            String channelType,
            String channelId,
            List attachments,
            Message message,
            Boolean silent,
            Boolean skipPushNotification
    );

    abstract Call updateMessage(
            String channelType,
            String channelId,
            List unsetProperties,
            Message message,
            Boolean skipPushNotification
    );

    abstract Call sendAction(SendActionRequest request);

    abstract Call getMessage(String messageId);

    abstract Call getAttachment(String channelType, String channelId, String messageId);

    abstract Call sendReaction(Reaction reaction, boolean enforceUnique);

    abstract Call deleteReaction(String channelType, String channelId);

    abstract Call getReplies(String parentId, int limit);

    abstract Call getNewerReplies(
            String parentId,
            int limit,
            String message
    );

    abstract Call markRead(
            String channelType,
            String channelId,
            String unreadMessageId
    );

    abstract Call markThreadRead(
            String channelType,
            String channelId,
            String messageId,
            String unreadMessageId
    );

    /**
     * hardDelete is the fourth parameter; partialUpdateMessageDefault can substitute false for it.
     */
    abstract Call partialUpdateMessage(
            String messageId,
            Map set,
            List unset,
            boolean hardDelete
    );

    abstract Call updateChannel(
            String channelType,
            Map messageAsMap,
            List unset
    );

    abstract Call loadMessages(
            String channelType,
            String channelId
    );

    abstract Call partialUpdateChannel(
            String channelType,
            String channelId,
            Map map
    );

    abstract Call deleteChannel(String channelId);

    abstract Call flagMessage(String messageId);

    abstract Call setCooldown(String channelType, String channelId, Integer cooldownTimeInSeconds);

    abstract Call addMembers(List memberIds, String channelId);

    abstract Call setChannelHidden(String channelId, boolean hidden);

    /**
     * Unlike the other channel operations, it returns void rather than a Call.
     */
    abstract void leaveChannel(String channelType, String channelId);

    abstract Call queryUsers(QueryUsersRequest query);

    abstract Call disconnect();

    abstract Call sendFile(
            String channelType,
            String channelId,
            File file,
            Listener listener
    );

    abstract Call sendImage(
            String channelType,
            String channelId,
            File file,
            Listener listener
    );

    abstract Call loadMoreMessages(
            String channelType,
            String channelId,
            int limit
    );

    abstract Call downloadFile(String url);

    abstract Call sendEvent(
            String channelType,
            String channelId,
            String eventType,
            Map extraData
    );

    abstract Call pinMessage(Message message);

    abstract Call unpinMessage(String channelType, String channelId, String messageId);

    abstract Call shuffleGiphy(String cid, String channelType, Map extraData, Message body);

    abstract Call searchMessages(String cid, String channelType, int limit, int offset, FilterObject query, QuerySorter sortSpec, List next);

    abstract Call createPoll(PollConfig request);

    // Default-argument helpers: a set bit in the mask replaces the argument with its default value.
    abstract class Defaults {
        /**
         * Only bit 4 of mask is tested. For example, mask 4 sends the empty-string default in
         * place of unreadMessageId, while mask 0 or 3 passes the caller's value unchanged;
         * channelType and channelId are never replaced.
         */
        public static Call markReadDefault(ChatApi api, String channelType, String channelId, String unreadMessageId, int mask, Object marker) {
            // Any non-null marker throws UnsupportedOperationException before api is touched, so
            // callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: markRead");
            }
            return api.markRead(channelType, channelId, (mask & 4) != 0 ? "" : unreadMessageId);
        }

        /**
         * Only bit 8 is tested, and it replaces hardDelete with false. For example, mask 8 with
         * hardDelete true sends false, while mask 4 leaves hardDelete as given.
         */
        public static Call partialUpdateMessageDefault(ChatApi api, String messageId, Map set, List unset, boolean hardDelete, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: partialUpdateMessage");
            }
            // messageId, set and unset always pass through as given, whatever other bits mask
            // holds.
            return api.partialUpdateMessage(messageId, set, unset, (mask & 8) != 0 ? false : hardDelete);
        }
    }
}
