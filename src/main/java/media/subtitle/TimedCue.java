package media.subtitle;

import n5.a_2;

public final class TimedCue {

    public final a_2 cue;
    public final long endTimeUs;
    public final long startTimeUs;



    /**
     * Stores the values as given, with no check that end follows start.
     */
    public TimedCue(a_2 cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
