/*
 * Declares the refresh-tracking contract: put and set methods record Timestamps by String key, by
 * int id or for the network, boolean checks take the same kinds of key, and clearAll forgets
 * everything.
 */
package app.sync2;

import app.time.Timestamp;

public interface RefreshResolver {
    boolean isFresh(String key);
    void putSessionEntry(String key, Timestamp entry);
    boolean isNetworkFresh();
    void clearAll();
    void putAppEntry(String key, Timestamp entry);
    boolean isFreshById(int id);
    void putHeaderEntry(String key, Timestamp entry);
    void putById(int id, Timestamp entry);
    void putFeatureEntry(String key, Timestamp entry);
    void setNetworkEntry(Timestamp entry);
    boolean isFreshApp(String key);
    boolean isFreshFeature(String key);
    void markCommunityRefreshed(String communityId, Timestamp entry);
    boolean shouldRefreshCommunity(String communityId);
}
