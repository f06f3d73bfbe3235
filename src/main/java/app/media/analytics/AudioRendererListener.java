/*
 * Single contract that combines the player, media source, bandwidth and DRM listener interfaces it
 * extends with audio renderer callbacks, so one object can receive all of them. Unlike
 * AnalyticsListener, none of the methods declared here has a default body or takes an EventTime;
 * they carry raw decoder, sink, format and timing values. Setup and teardown go through
 * attachPlayer, addListener and release.
 */
package app.media.analytics;

import android.os.Looper;

import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import bandwidth.BandwidthEstimator;

import decoder.DecoderReuseResult;
import decoder.DecoderStats;

import java.util.List;

import media.MediaPlayer2;
import media.TrackFormat;

public interface AudioRendererListener extends MediaPlayer2.Listener, MediaSourceEventListener,
        BandwidthEstimator.EventListener, DrmSessionEventListener {
   void onAudioUnderrun(final long audioLatencyMs, final int bufferSizeBytes);

   /**
    * Same decoder name and two longs as AnalyticsListener.onAudioDecoderInitialized, minus the
    * EventTime.
    */
   void onAudioDecoderInitialized(
           final String decoderName, final long elapsedMs, final long initializationDurationMs
   );

   /**
    * Matches AnalyticsListener.onAudioInputFormatChanged without its EventTime.
    */
   void onAudioInputFormatChanged(
           final TrackFormat inputFormat, final DecoderReuseResult decoderReuseEvaluation
   );

   void updateMetadata(final List cues, MediaSource.MediaPeriodId mediaPeriodId);

   void onAudioReset();
   /**
    * Supplies the player together with a Looper in a single call.
    */
   void attachPlayer(final MediaPlayer2 player, final Looper looper);
   void addAudioSinkListener(final AudioSink.AudioTrackConfig listener);
   void removeAudioSinkListener(final AudioSink.AudioTrackConfig listener);
   void onAudioSinkError(final Exception exception);
   /**
    * Channel count, sample rate and passthrough flag: the same three values that
    * AnalyticsListener.onAudioSinkChanged receives after its EventTime.
    */
   void onAudioSinkChanged(final int channelCount, final int sampleRate,
                           final boolean hasPassthrough);

   /**
    * Registers an AnalyticsListener, the interface whose callbacks take EventTime snapshots.
    */
   void addListener(final AnalyticsListener listener);

   void onAudioDecoderStarted(final String decoderName);
   void onAudioDecoderReleased(final String decoderName);
   void onAudioDecoderUpdated(final String decoderName,
                              final long bufferSizeBytes, final long bufferSizeMs);
   void onAudioPositionChanged(final long nowMs);
   void onAudioDecoderError(final Exception exception);
   void onDecoderEnabled(final DecoderStats counters);
   void onAudioEnabled(final DecoderStats counters);
   void onAudioUnderrunWithSize(final int audioLatencyMs, final long playbackPositionMs);

   void release();

   void onAudioDecoderCountersUpdated(final DecoderStats decoderCounters);

   void onAudioFrameOutput(final Object output, final long timeMs);
   void onAudioOutputFormatChanged(
           final TrackFormat inputFormat, final DecoderReuseResult decoderReuseEvaluation
   );
   void onAudioSinkWriteError(final Exception exception);

   void onAudioDecoderCountersDisabled(final DecoderStats decoderCounters);
   void onAudioSinkBufferReady(
           final int lastFrameElapsedMs, final long frameElapsedMs, final long bufferSizeBytes
   );
}
