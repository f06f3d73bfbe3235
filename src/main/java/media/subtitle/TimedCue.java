/*
 * Pairs a Cue with start and end time values held in final fields that only the constructor sets.
 */
package media.subtitle;

import androidx.media3.common.text.Cue;

public final class TimedCue {

    public final Cue cue;
    public final long endTimeUs;
    public final long startTimeUs;



    public TimedCue(Cue cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
