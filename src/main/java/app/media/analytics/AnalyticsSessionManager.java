/*
 * Contract for tracking playback sessions by string id. createSessionId derives an id from a
 * timeline and a period id, and the update methods, each driven by an EventTime, move sessions on
 * timeline changes, on discontinuities with a reason code, on general updates and on clearing.
 * getActiveSessionId reports the current session, and changes are pushed to the listener given to
 * setListener.
 */
package app.media.analytics;

import androidx.media3.exoplayer.source.MediaSource;

import media.MediaTimeline;

public interface AnalyticsSessionManager {
    void setListener(final SessionListener listener);

    String createSessionId(final MediaTimeline timeline, final MediaSource.MediaPeriodId mediaPeriodId);

    void updateSessionsWithTimelineChange(final AnalyticsListener.EventTime eventTime);

    void updateSessionsWithDiscontinuity(final AnalyticsListener.EventTime eventTime,
                                         final int discontinuityReason);

    void updateSessions(final AnalyticsListener.EventTime eventTime);

    void clearSessions(final AnalyticsListener.EventTime eventTime);

    String getActiveSessionId();

    /**
     * Every notification carries the EventTime that caused it; only attach says whether the
     * session is the active one.
     */
    interface SessionListener {
        void onSessionAttached(final AnalyticsListener.EventTime eventTime, final String sessionId,
                               final boolean isActiveSession);

        void onSessionDetached(final AnalyticsListener.EventTime eventTime, final String sessionId);

        void onSessionTransitioned(final AnalyticsListener.EventTime eventTime,
                                   final String oldSessionId, final String newSessionId);

        void onSessionUpdated(final AnalyticsListener.EventTime eventTime, final String sessionId);
    }
}
