/*
 * Pairs a session id string with a holder for a platform LogSessionId on API 31 and above; the
 * holder starts as LOG_SESSION_ID_NONE and can be set once. Below API 31 the holder is null, so
 * the synchronized getter and setter can be used only on API 31 and above.
 */
package app.media.analytics;

import android.media.metrics.LogSessionId;

import java.util.Objects;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class PlaybackSessionId {
    public static final PlaybackSessionId EMPTY = new PlaybackSessionId("");

    public final String sessionId;

    private final LogSessionHolder sessionImpl;

    private final Object lock;

    public PlaybackSessionId(String sessionId) {
        this.sessionId = sessionId;
        // LogSessionId exists only from API 31, so the holder is created only there.
        sessionImpl = Util.SDK_INT >= 31 ? new LogSessionHolder() : null;
        lock = new Object();
    }

    public synchronized LogSessionId getLogSessionId() {
        return (Assertions.checkNotNull(sessionImpl)).logSessionId;
    }

    public synchronized void setLogSessionId(LogSessionId logSessionId) {
        (Assertions.checkNotNull(sessionImpl)).assignLogSessionId(logSessionId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackSessionId)) {
            return false;
        }
        final PlaybackSessionId that = (PlaybackSessionId) obj;
        // lock is a new Object for each instance and LogSessionHolder keeps identity equality, so
        // two separate instances never compare equal even when their sessionId matches; only the
        // identity check above returns true.
        return Objects.equals(sessionId, that.sessionId)
                && Objects.equals(sessionImpl, that.sessionImpl)
                && Objects.equals(lock, that.lock);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId, sessionImpl, lock);
    }

    private static final class LogSessionHolder {
        public LogSessionId logSessionId;

        /** Creates a new instance holding an empty playback log session Id (for API 31+). */
        public LogSessionHolder() {
            logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
        }

        /**
         * checkState allows assignment only while the current value equals LOG_SESSION_ID_NONE, so
         * a second assignment fails; assigning NONE itself leaves the slot open for a later call.
         */
        public void assignLogSessionId(LogSessionId areaLogSessionId) {
            Assertions.checkState(logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE));
            this.logSessionId = areaLogSessionId;
        }
    }
}
