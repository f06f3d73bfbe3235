/*
 * Contract keyed by a channel id and user id pair for loading messages as a Flow, saving, updating
 * and removing them; clear takes no key.
 */
package app.messaging;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ChatCacheStore {
    Flow load(String channelId, String userId);

    void save(String channelId, String userId, List messages);

    void update(String channelId, String userId, List messages);

    void remove(String channelId, String userId);

    void clear();
}
