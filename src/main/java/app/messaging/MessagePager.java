package app.messaging;

import history2.HistoryFilter;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface MessagePager {
    /**
     * Loads one page of messages; limit caps the page size and the continuation receives the
     * result.
     */
    Object loadMessages(String channelId, String userId, List contentTypes, HistoryFilter filter, int limit, String pinnedMessageId, Continuation continuation);
}
