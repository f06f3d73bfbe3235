package app.player;

/**
 * Immutable value holding a playback position, a float progress and a duration, with
 * field-by-field equality and a matching hash.
 */
public final class ProgressData {
    private final int currentPosition;
    private final int duration;
    private final float progress;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressData)) {
            return false;
        }
        ProgressData progressData = (ProgressData) other;
        if (this.currentPosition != progressData.currentPosition) {
            return false;
        }
        // Float.compare is used instead of == so two NaN progress values are equal and 0.0f
        // differs from -0.0f, which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.progress, progressData.progress) != 0) {
            return false;
        }
        return this.duration == progressData.duration;
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order position, progress, duration with multiplier 31; for
        // example, position 2, progress 0.0f (hash 0) and duration 5 give (2*31+0)*31+5 = 1927.
        return (((Integer.hashCode(this.currentPosition) * 31) + Float.hashCode(this.progress)) * 31) + Integer.hashCode(this.duration);
    }

    @Override
    public String toString() {
        return "ProgressData(currentPosition=" + this.currentPosition + ", progress=" + this.progress + ", duration=" + this.duration + ")";
    }

    /**
     * The parameter order is position, progress, duration, unlike the field declarations; no value
     * is validated, so progress is not held to any range.
     */
    public ProgressData(int currentPosition, float progress, int duration) {
        this.currentPosition = currentPosition;
        this.progress = progress;
        this.duration = duration;
    }
}
