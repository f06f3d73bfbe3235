/*
 * Callback contract through which playback analytics events reach listeners: every callback except
 * onEvents takes an EventTime snapshot of when and where the event happened, plus event-specific
 * values. Most callbacks have empty default bodies, so an implementation overrides only what it
 * needs, while eight have no default and must always be implemented. EventTime is an immutable
 * ten-field value with field-by-field equality and hashing. EventSet pairs a FlagSet of event ids
 * with the EventTime recorded for each id, and onEvents receives it together with the player.
 */
package app.media.analytics;

import android.util.SparseArray;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaSource;

import decoder.DecoderReuseResult;
import decoder.DecoderStats;

import device.DeviceDetails;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import loading.LoadData;
import loading.LoadInfo;

import media.FlagSet;
import media.MediaEntry;
import media.MediaPlayer2;
import media.MediaTimeline;
import media.MetadataInfo;
import media.PlaybackSettings;
import media.SuppressionInfo;
import media.TimelineUpdate;
import media.TrackFormat;
import media.TrackList;
import media.TrackSelectionSettings;
import media.VideoDimensions;

import util.Checks;

public interface AnalyticsListener {
    /**
     * Default no-op, as for most callbacks below; overriding is optional.
     */
    default void onEventStart(final EventTime eventTime) {}

    default void onAudioInputFormatChanged(final EventTime eventTime, final TrackFormat inputFormat,
                                           final DecoderReuseResult decoderReuseEvaluation) {}

    default void onTracksChanged(final EventTime eventTime, final TrackList tracks) {}

    default void onLoadStarted(
            final EventTime eventTime, final LoadInfo loadEventInfo, final LoadData mediaLoadData
    ) {}

    default void onUpstreamDiscarded(final EventTime eventTime,
                                     final LoadData mediaLoadData) {}

    default void onDeviceVolumeChanged(final EventTime eventTime,
                                       final int volume, final boolean muted) {
    }

    default void onDeviceInfoChanged(final EventTime eventTime, final DeviceDetails deviceInfo) {
    }

    default void onSeekStarted(final EventTime eventTime) {}

    default void onLoadCompletedWithFlag(final EventTime eventTime, final int timeMs) {}

    default void onIsPlayingChanged(final EventTime eventTime, final boolean isPlaying) {}

    default void onPositionDiscontinuity(final EventTime eventTime,
                                         final int reason, final long newBufferSizeMs) {}

    default void onLoadStartedWithCount(
            final EventTime eventTime, final LoadInfo loadEventInfo, final LoadData mediaLoadData,
            final int count
    ) {}

    default void onDrmKeysLoaded(final EventTime eventTime) {}

    default void onDrmSessionReleased(final EventTime eventTime) {}

    default void onAvailableCommandsChanged(final EventTime eventTime,
                                            final MediaPlayer2.Commands availableCommands) {
    }

    default void onVideoDisabled(final EventTime eventTime,
                                 final DecoderStats decoderCounters) {}

    default void onShuffleModeChanged(final EventTime eventTime, final boolean shuffleModeEnabled) {
    }

    default void onIsLoadingChanged(final EventTime eventTime, final boolean isLoading) {}

    default void onCues(final EventTime eventTime, final List cues) {}

    default void onSeekProcessed(final EventTime eventTime) {}

    default void onDrmSessionManagerError(final EventTime eventTime, final Exception error) {}

    /**
     * No default body, so every implementation must define this; it is one of eight such callbacks
     * here.
     */
    void onDownstreamFormatChanged(final EventTime eventTime,
                                   final LoadData mediaLoadData);

    default void onLoadCompleted(
            final EventTime eventTime, final LoadInfo loadEventInfo, final LoadData mediaLoadData) {}

    /**
     * Abstract like onDownstreamFormatChanged, so implementations must handle it themselves;
     * onPlayerErrorChanged below is a separate, optional callback.
     */
    void onPlayerError(
            final EventTime eventTime, final PlaybackException error
    );

    default void onPlaybackStateChanged(final EventTime eventTime, final int state) {}

    /**
     * Must be implemented; the totals and the estimate arrive as plain numbers with no wrapping
     * object.
     */
    void onBandwidthBitrateEstimate(final EventTime eventTime,
            final int totalLoadTimeMs, final long totalBytesLoaded, final long bitrateEstimate);

    default void onVideoDecoderInitialized(final EventTime eventTime, final String decoderName,
                                           final long elapsedMs,
                                           final long initializationDurationMs) {}

    default void onRenderedFirstFrame(final EventTime eventTime,
                                      final Object output, final long renderTimeMs) {}

    default void onPlayerReleased(final EventTime eventTime) {}

    default void onMaxSeekToPreviousPositionChanged(
            final EventTime eventTime, final long maxSeekToPreviousPositionMs
    ) {}

    default void onVideoDecoderReleased(final EventTime eventTime,
                                        final String decoderName) {}

    default void onVideoSizeChanged(final EventTime eventTime, final VideoDimensions videoSize) {}

    default void onRepeatModeChanged(final EventTime eventTime, final int repeatMode) {}

    default void onVideoEnabled(final EventTime eventTime,
                                final DecoderStats decoderCounters) {}

    /**
     * Must be implemented; receives both the old and the new position objects together with an int
     * reason code.
     */
    void onPositionChanged(final EventTime eventTime,
                           final MediaPlayer2.PositionInfo oldPosition,
                           final MediaPlayer2.PositionInfo newPosition,
                           final int reason);

    default void onDrmSessionAcquired(final EventTime eventTime, final int state) {}

    default void onPlaybackParametersChanged(final EventTime eventTime,
                                             final PlaybackSettings playbackParameters) {}

    default void onAudioSinkAdded(
            final EventTime eventTime, final AudioSink.AudioTrackConfig audioSink) {}

    default void onPlayWhenReadyChanged(
            final EventTime eventTime, final boolean playWhenReady, final int reason
    ) {}

    default void onPlaybackSuppressionReasonChanged(
            final EventTime eventTime, final SuppressionInfo playbackSuppressionReason
    ) {}

    default void onSkipSilenceEnabledChanged(final EventTime eventTime,
                                             final boolean skipSilenceEnabled) {}

    default void onVideoDecoderCreated(final EventTime eventTime,
                                       final String decoderName, final long elapsedMs) {}

    default void onVideoFrameProcessingOffset(final EventTime eventTime,
                                              final long totalProcessingOffsetUs,
                                              final int frameCount) {}

    default void onRendererReady(final EventTime eventTime) {}

    default void onSurfaceSizeChanged(final EventTime eventTime,
                                      final int width, final int height) {}

    default void onVideoCodecError(final EventTime eventTime, final Exception videoCodecError) {
    }

    default void onPlayerErrorChanged(final EventTime eventTime, final PlaybackException error) {}

    /**
     * Must be implemented; unlike most callbacks its payload is a TimelineUpdate rather than a
     * MediaTimeline.
     */
    void onTimelineChanged(final EventTime eventTime, final TimelineUpdate timeline);

    default void onVolumeChanged(final EventTime eventTime, final int volume) {}

    default void onMediaMetadataChanged(final EventTime eventTime,
                                        final MetadataInfo mediaMetadata) {}

    default void onAudioDecoderReleased(final EventTime eventTime,
                                        final String decoderName) {}

    /**
     * Must be implemented; the IOException and the wasCanceled flag arrive with the same LoadInfo
     * and LoadData pair that onLoadStarted and onLoadCompleted receive.
     */
    void onLoadError(
            final EventTime eventTime, final LoadInfo loadEventInfo, final LoadData mediaLoadData,
            final IOException error, final boolean wasCanceled
    );

    default void onSurfaceChanged(
            final EventTime eventTime, final int width) {}

    default void onMediaItemTransition(final EventTime eventTime,
                                       final MediaEntry mediaItem) {}

    default void onAudioSinkChanged(final EventTime eventTime, final int channelCount,
                                    final int sampleRate, final boolean hasPassthrough) {}

    default void onAudioDecoderCreated(final EventTime eventTime,
                                       final String decoderName, final long elapsedMs) {}

    default void onAudioCodecError(final EventTime eventTime, final Exception audioCodecError) {
    }

    default void onLoadCanceled(
            final EventTime eventTime, final LoadInfo loadEventInfo, final LoadData mediaLoadData) {}

    default void onDrmSessionError(final EventTime eventTime,
                                   final Exception drmSessionError) {
    }

    default void onPlaybackSuppressionChanged(
            final EventTime eventTime, final boolean suppressionReason, final int a) {}

    default void onSkipSilenceChanged(final EventTime eventTime,
            final boolean skipSilenceEnabled) {}

    default void onVideoInputFormatChanged(final EventTime eventTime, final TrackFormat inputFormat,
                                           final DecoderReuseResult decoderReuseEvaluation) {}

    /**
     * Must be implemented, although onVideoEnabled and onVideoDisabled take the same DecoderStats
     * type and have default bodies.
     */
    void onVideoDecoderCounters(final EventTime eventTime,
                                final DecoderStats decoderCounters);

    default void onAudioSinkRemoved(
            final EventTime eventTime, final AudioSink.AudioTrackConfig audioSink) {}

    default void onPlayerConfigChanged(final EventTime eventTime, final int maxSeekMs) {}

    default void onAudioEnabled(final EventTime eventTime,
                                final DecoderStats decoderCounters) {}

    /**
     * The only callback without an EventTime parameter: it gets the player and an EventSet
     * instead. To walk the set, loop i from 0 to below size(), read each id with getEventId(i) and
     * fetch its time with getEventTime(id).
     */
    void onEvents(final MediaPlayer2 player, final EventSet events);

    default void onTrackSelectionParametersChanged(
            final EventTime eventTime, final TrackSelectionSettings trackSelectionParameters, final int reason
    ) {}

    default void onAudioUnderrun(
        final EventTime eventTime, final int bufferSizeMs,
        final long bufferSizeBytes, final long elapsedSincePreviousFeedMs
    ) {}

    default void onAudioDecoderInitialized(final EventTime eventTime,
                                           final String decoderName,
                                           final long initializedTimestampMs,
                                           final long initializationDurationMs) {}

    default void onVideoDimensionsChanged(final EventTime eventTime,
                                          final int width, final int height,
                                          final int unappliedRotationDegrees,
                                          final float pixelWidthHeightRatio) {
    }

    /**
     * Immutable snapshot attached to each callback; every field is public final and set once in
     * the constructor.
     */
    final class EventTime {
        /**
         * equals and hashCode both cover all ten fields, so any new field must be added to the
         * constructor, equals and hashCode together to keep equal instances hashing alike.
         */
        public final long realtimeMs;
        public final MediaTimeline timeline;
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        public final long eventPlaybackPositionMs;
        public final MediaTimeline currentTimeline;
        public final int currentWindowIndex;
        public final MediaSource.MediaPeriodId currentMediaPeriodId;
        public final long currentPlaybackPositionMs;
        public final long totalBufferedDurationMs;

        /**
         * Stores each argument as given with no checks; null timelines or period ids are accepted,
         * and equals and hashCode tolerate them through Objects.
         */
        public EventTime(long realtimeMs, MediaTimeline timeline, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                         long eventPlaybackPositionMs, MediaTimeline currentTimeline, int currentWindowIndex, MediaSource.MediaPeriodId currentMediaPeriodId,
                         long currentPlaybackPositionMs, long totalBufferedDurationMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
            this.currentTimeline = currentTimeline;
            this.currentWindowIndex = currentWindowIndex;
            this.currentMediaPeriodId = currentMediaPeriodId;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
            this.totalBufferedDurationMs = totalBufferedDurationMs;
        }

        @Override
        public boolean equals(final Object other) {
            // The same reference is equal without reading any field.
            if (this == other) {
                return true;
            } else if (other != null && this.getClass() == other.getClass()) {
                // Reached only when other is non-null and of exactly this class; since EventTime
                // is final, this matches an instanceof test.
                final EventTime that = (EventTime) other;
                // The six primitive fields are compared first with ==, then the four references
                // with Objects.equals, so two snapshots whose timelines are both null still
                // compare equal when all the numbers match.
                return this.realtimeMs == that.realtimeMs && this.windowIndex == that.windowIndex && this.eventPlaybackPositionMs == that.eventPlaybackPositionMs && this.currentWindowIndex == that.currentWindowIndex && this.currentPlaybackPositionMs == that.currentPlaybackPositionMs && this.totalBufferedDurationMs == that.totalBufferedDurationMs && Objects.equals(this.timeline, that.timeline) && Objects.equals(this.mediaPeriodId, that.mediaPeriodId) && Objects.equals(this.currentTimeline, that.currentTimeline) && Objects.equals(this.currentMediaPeriodId, that.currentMediaPeriodId);
            } else {
                // Covers null and objects of any other class.
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hashes the same ten fields that equals compares, so equal snapshots give equal
            // hashes; the primitives are boxed into the varargs array on each call.
            return Objects.hash(
                    this.realtimeMs,
                    this.timeline,
                    this.windowIndex,
                    this.mediaPeriodId,
                    this.eventPlaybackPositionMs,
                    this.currentTimeline,
                    this.currentWindowIndex,
                    this.currentMediaPeriodId,
                    this.currentPlaybackPositionMs,
                    this.totalBufferedDurationMs
            );
        }
    }

    /**
     * Batch of event ids with the EventTime recorded for each, as passed to onEvents. Ids are read
     * by position in FlagSet order, while times are looked up by id.
     */
    final class EventSet {
        /**
         * Source of the ids, their order and the count returned by size().
         */
        private final FlagSet flags;
        /**
         * Map from id to EventTime, built in the constructor; it holds only ids that are present
         * in flags.
         */
        private final SparseArray eventsById;

        public EventSet(FlagSet flags, SparseArray eventTimes) {
            this.flags = flags;
            // Capacity equals the flag count, which is the most entries the loop can add.
            final SparseArray flagsToEventsArray = new SparseArray(flags.size());
            for (int i = 0; i < flags.size(); ++i) {
                // Position i of the FlagSet gives the id; that same id is the key used both to
                // read eventTimes and to write the new map.
                final int eventFlag = flags.get(i);
                // Each id's time from eventTimes is passed through Checks.checkNotNull before it
                // is stored, and entries in eventTimes whose ids are not in flags are not copied.
                // append is fastest for ascending keys and still places out-of-order keys
                // correctly.
                flagsToEventsArray.append(eventFlag, (EventTime) Checks.checkNotNull((EventTime) eventTimes.get(eventFlag)));
            }
            this.eventsById = flagsToEventsArray;
        }

        /**
         * Membership test delegated to the FlagSet, by id rather than by position.
         */
        public boolean contains(final int event) {
            return this.flags.contains(event);
        }

        /**
         * Takes a position from 0 to size() - 1, not an id; with flags holding ids 3 and 7,
         * getEventId(1) returns 7.
         */
        public int getEventId(final int index) {
            return this.flags.get(index);
        }

        /**
         * Takes an id, not a position: with ids 3 and 7, getEventTime(7) returns the time stored
         * for 7. An id absent from the set makes the SparseArray lookup return null, which then
         * goes through Checks.checkNotNull.
         */
        public EventTime getEventTime(final int event) {
            return (EventTime) Checks.checkNotNull((EventTime) this.eventsById.get(event));
        }

        /**
         * Count of ids in the FlagSet, which is the loop bound for getEventId.
         */
        public int size() {
            return this.flags.size();
        }
    }
}
