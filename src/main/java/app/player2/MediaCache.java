/*
 * Declares a cache of string item lists keyed by an item id and a channel id, with a source type
 * stored on save and loads returned as a Flow.
 */
package app.player2;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface MediaCache {

    void saveItems(String itemId, String channelId, List<String> items, int sourceType);

    Flow loadItem(String itemId, String channelId);

    void removeItem(String itemId, String channelId);

    void clear();

}
