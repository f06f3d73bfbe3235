/*
 * Read access to one chat channel's state: the Channel model, its id, the current user id, the
 * search query, a read-only flag and lookup of a Message by id. Every other part, from typing
 * users to pagination, is exposed as a ContentWidget.
 */
package chat.state;

import content.ContentWidget;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

public interface ChannelData {

    ContentWidget getChannelHeader();
    ContentWidget getChannelList();

    boolean isReadOnly();
    ContentWidget getTypingUsers();

    ContentWidget getWatchers();

    ContentWidget getReactions();

    ContentWidget getAttachments();

    ContentWidget getMembers();

    ContentWidget getReplies();

    ContentWidget getPinnedMessages();

    String getChannelId();
    ContentWidget getDraftMessage();
    Channel getChannel();
    Message getMessageById(String messageId);
    String getCurrentUserId();

    ContentWidget getUnreadCount();
    ContentWidget getMentions();
    String getSearchQuery();
    ContentWidget getLoadingState();
    ContentWidget getErrorState();
    ContentWidget getScrollState();

    ContentWidget getSelectedMessages();
    ContentWidget getThreadState();
    ContentWidget getPaginationState();
}
