/*
 * Tracks when each kind of keyed item, and the network, was last refreshed, and answers whether it
 * is due again. Each put or set stores a Timestamp in an ArrayMap or a field. The matching check
 * compares the clock's current time with that Timestamp against a five-minute limit, and returns
 * true when no timestamp is stored or the limit is exceeded. Each map is guarded by synchronizing
 * on the map itself, and the network field by lockNetwork, so puts, checks and clears on one map
 * never interleave. clearAll empties everything, after which every check returns true again.
 */
package app.sync2;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.links.TimeProvider;
import app.time.Timestamp;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DefaultRefreshResolver implements RefreshResolver {

    /**
     * Age after which a stored timestamp counts as expired.
     */
    private static final long DEFAULT_TTL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Every TTL constant below chains back to DEFAULT_TTL_MILLIS, so all of them equal 300000 ms;
     * changing one link changes every constant after it in the chain.
     */
    private static final long TTL_SESSION = DEFAULT_TTL_MILLIS;
    private static final long TTL_APP = TTL_SESSION;
    private static final long TTL_HEADER = TTL_APP;
    private static final long TTL_FEATURE = TTL_HEADER;
    private static final long TTL_APP_DETAIL = TTL_FEATURE;
    private static final long TTL_HEADER_DETAIL = TTL_APP_DETAIL;
    private static final long TTL_NETWORK = TTL_HEADER_DETAIL;
    private static final long TTL_FEATURE_DETAIL = TTL_NETWORK;
    private static final long TTL_ID = TTL_FEATURE_DETAIL;
    private static final long TTL_ID_DETAIL = TTL_ID;


    /**
     * Source of the current time for every freshness check; the checks read it on each call rather
     * than keeping a value.
     */
    private final TimeProvider clock;

    @Nullable
    private Timestamp sessionEntry;
    @Nullable
    private Timestamp appEntry;
    @Nullable
    private Timestamp networkEntry;

    /**
     * ArrayMap is not thread-safe on its own, so every access to each of these maps happens inside
     * a synchronized block on that same map. Keys are Strings, except in idEntries, whose int ids
     * are boxed to Integer by both putById and isFreshById, so lookups match.
     */
    private final Map sessionEntries = new ArrayMap<>();
    private final Map appEntries = new ArrayMap<>();
    private final Map headerEntries = new ArrayMap<>();
    private final Map headerDetailEntries = new ArrayMap<>();
    private final Map featureEntries = new ArrayMap<>();
    private final Map featureDetailEntries = new ArrayMap<>();
    private final Map idEntries = new ArrayMap<>();
    private final Object lockSession = new Object();
    private final Object lockApp = new Object();
    /**
     * Guards networkEntry; lockSession and lockApp guard sessionEntry and appEntry in the same
     * way.
     */
    private final Object lockNetwork = new Object();

    public DefaultRefreshResolver(final TimeProvider clock) {
        this.clock = clock;
    }

    @Override
    public boolean isFresh(final String str) {
        // Reads the map that putFeatureEntry writes. With a stored time, the result is true only
        // when the difference from now is strictly greater than TTL_FEATURE, so a difference equal
        // to the limit still returns false.
        synchronized (this.appEntries) {
            final Timestamp ts = (Timestamp) this.appEntries.get(str);
            if (ts != null) {
                return Timestamp.of(clock.currentTimeMillis()).differenceFrom(ts) > TTL_FEATURE;
            }
            return true;
        }
    }

    @Override
    public void putSessionEntry(final String str, final Timestamp ts) {
        synchronized (this.sessionEntries) {
            this.sessionEntries.put(str, ts);
        }
    }

    @Override
    public boolean isNetworkFresh() {
        // Same rule as the keyed checks, applied to the single timestamp from setNetworkEntry;
        // after resetNetwork, or before any set, it returns true.
        synchronized (this.lockNetwork) {
            if (this.networkEntry != null) {
                return Timestamp.of(clock.currentTimeMillis()).differenceFrom(this.networkEntry) > TTL_NETWORK;
            }
            return true;
        }
    }

    @Override
    public void clearAll() {
        // Each reset and clear takes only its own lock, one after another, so the call is not a
        // single atomic step: a put from another thread can land in a map that has already been
        // cleared.
        resetSession();
        resetApp();
        resetNetwork();
        clearSessionEntries();
        clearAppEntries();
        clearHeaderEntries();
        clearHeaderDetailEntries();
        clearFeatureEntries();
        clearFeatureDetailEntries();
        clearIdEntries();
    }

    @Override
    public void putAppEntry(final String str, final Timestamp ts) {
        // Writes the map that isFreshApp reads, so those two methods pair up.
        synchronized (this.headerEntries) {
            this.headerEntries.put(str, ts);
        }
    }

    @Override
    public boolean isFreshById(final int id) {
        // An id never stored, or removed by clearIdEntries, returns true.
        synchronized (this.idEntries) {
            final Timestamp ts = (Timestamp) this.idEntries.get(id);
            if (ts != null) {
                return Timestamp.of(clock.currentTimeMillis()).differenceFrom(ts) > TTL_ID_DETAIL;
            }
            return true;
        }
    }

    @Override
    public void putHeaderEntry(final String str, final Timestamp ts) {
        // Writes the map that isFreshFeature reads.
        synchronized (this.featureEntries) {
            this.featureEntries.put(str, ts);
        }
    }

    @Override
    public void putById(final int id, final Timestamp ts) {
        synchronized (this.idEntries) {
            this.idEntries.put(id, ts);
        }
    }

    @Override
    public void putFeatureEntry(final String str, final Timestamp ts) {
        // Writes the map that isFresh reads.
        synchronized (this.appEntries) {
            this.appEntries.put(str, ts);
        }
    }

    @Override
    public void setNetworkEntry(final Timestamp networkTime) {
        synchronized (this.lockNetwork) {
            this.networkEntry = networkTime;
        }
    }

    @Override
    public boolean isFreshApp(final String str) {
        synchronized (this.headerEntries) {
            final Timestamp ts = (Timestamp) this.headerEntries.get(str);
            if (ts != null) {
                return Timestamp.of(clock.currentTimeMillis()).differenceFrom(ts) > TTL_APP_DETAIL;
            }
            return true;
        }
    }

    @Override
    public boolean isFreshFeature(final String str) {
        synchronized (this.featureEntries) {
            final Timestamp ts = (Timestamp) this.featureEntries.get(str);
            if (ts != null) {
                return Timestamp.of(clock.currentTimeMillis()).differenceFrom(ts) > TTL_FEATURE_DETAIL;
            }
            return true;
        }
    }

    /**
     * Communities are kept in headerDetailEntries, which no other kind writes.
     */
    @Override
    public void markCommunityRefreshed(final String communityId, final Timestamp ts) {
        synchronized (this.headerDetailEntries) {
            this.headerDetailEntries.put(communityId, ts);
        }
    }

    @Override
    public boolean shouldRefreshCommunity(final String communityId) {
        synchronized (this.headerDetailEntries) {
            final Timestamp ts = (Timestamp) this.headerDetailEntries.get(communityId);
            if (ts != null) {
                return Timestamp.of(clock.currentTimeMillis()).differenceFrom(ts) > TTL_HEADER_DETAIL;
            }
            return true;
        }
    }

    public void clearSessionEntries() {
        synchronized (this.sessionEntries) {
            this.sessionEntries.clear();
        }
    }

    public void clearAppEntries() {
        synchronized (this.appEntries) {
            this.appEntries.clear();
        }
    }

    public void clearHeaderEntries() {
        synchronized (this.headerEntries) {
            this.headerEntries.clear();
        }
    }

    public void clearHeaderDetailEntries() {
        synchronized (this.headerDetailEntries) {
            this.headerDetailEntries.clear();
        }
    }

    public void clearFeatureEntries() {
        synchronized (this.featureEntries) {
            this.featureEntries.clear();
        }
    }

    public void clearFeatureDetailEntries() {
        synchronized (this.featureDetailEntries) {
            this.featureDetailEntries.clear();
        }
    }

    public void clearIdEntries() {
        synchronized (this.idEntries) {
            this.idEntries.clear();
        }
    }

    public void resetSession() {
        synchronized (this.lockSession) {
            this.sessionEntry = null;
        }
    }

    public void resetApp() {
        synchronized (this.lockApp) {
            this.appEntry = null;
        }
    }

    public void resetNetwork() {
        synchronized (this.lockNetwork) {
            this.networkEntry = null;
        }
    }

}
