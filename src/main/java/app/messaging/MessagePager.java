package app.messaging;

import history2.HistoryFilter;

import java.util.List;

import x41.e_2;

public interface MessagePager {
    /**
     * Loads one page of messages; limit caps the page size and the continuation receives the
     * result.
     */
    Object loadMessages(String channelId, String userId, List contentTypes, HistoryFilter filter, int limit, String pinnedMessageId, e_2 continuation);
}
