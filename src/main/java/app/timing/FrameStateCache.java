/*
 * Tracks two time marks read from TimeSource.ValueTimeMark at construction, an optional float
 * array, a last timestamp starting at -1, and a k0_2 map. update stores changed time marks or a
 * new array and reports whether anything changed. disposeEntries and clearIfExpired walk each map
 * slot whose metadata byte is below 128, and clearIfExpired then resets the timestamp to -1.
 */
package app.timing;

import android.support.v4.media.session.MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0;

import androidx.collection.k0_2;
import androidx.collection.r_2;
import androidx.collection.s_2;

import compose.unit.TimeSource;

public final class FrameStateCache {
    private final k0_2 cache = s_2.c();
    private long frameTime;
    /**
     * -1 means no timestamp is set; clearIfExpired puts it back to -1.
     */
    private long lastTimestamp = -1;
    private float[] values;
    private long valueTime;

    public FrameStateCache() {
        TimeSource.Clock clock = TimeSource.ValueTimeMark;
        this.valueTime = clock.read();
        this.frameTime = clock.read();
    }

    public final void onRemove(long value) {
    }

    public final void disposeEntries(long currentTime) {
        Object[] entries = this.cache.c;
        long[] metadata = this.cache.a;
        // With a metadata length of 3, lastGroup is 1, so groups 0 and 1 are read.
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            // walks every occupied slot of the map's metadata groups
            while (true) {
                long word = metadata[group];
                // The test is false only when every byte in the word has its top bit set and its
                // lowest bit clear, so such groups are skipped.
                if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                    // Yields 8 for groups before lastGroup and 7 for lastGroup itself, because
                    // ~(0) >>> 31 is 1.
                    int slots = 8 - ((~(group - lastGroup)) >>> 31);
                    for (int slot = 0; slot < slots; slot++) {
                        // A byte below 128 marks an occupied slot; its entry sits at index group *
                        // 8 + slot, e.g. 10 for group 1, slot 2.
                        if ((word & 255) < 128) {
                            // throws ClassCastException for any non-null entry
                            MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(
                                    entries[(group << 3) + slot]);
                        }
                        word >>= 8;
                    }
                    // Only the last group scans fewer than 8 slots, so this ends the walk there.
                    if (slots != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
    }

    public final void onEntryRemoved(int value, long getRemainingWidth, long remainingHeight, long expired) {
        // Looks up the int key through cache.b and passes the result to the same
        // ClassCastException check.
        MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(this.cache.b(value));
    }

    public final long getTimestamp() {
        return this.lastTimestamp;
    }

    public final void clearIfExpired(long target) {
        long timestamp = this.lastTimestamp;
        // Only a strictly greater timestamp returns early; e.g. with lastTimestamp 100, target 50
        // returns and target 100 proceeds.
        if (timestamp > target) {
            return;
        }
        // Same slot walk as disposeEntries.
        r_2 map = this.cache;
        Object[] entries = map.c;
        long[] metadata = map.a;
        int lastGroup = metadata.length - 2;
        if (lastGroup >= 0) {
            int group = 0;
            // walks every occupied slot of the map's metadata groups
            while (true) {
                long word = metadata[group];
                if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                    int slots = 8 - ((~(group - lastGroup)) >>> 31);
                    for (int slot = 0; slot < slots; slot++) {
                        if ((word & 255) < 128) {
                            // throws ClassCastException for any non-null entry
                            MediaControllerCompat$Callback$StubCompat$$ExternalSyntheticThrowCCEIfNotNull0.m(
                                    entries[(group << 3) + slot]);
                        }
                        word >>= 8;
                    }
                    if (slots != 8) {
                        break;
                    }
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        this.lastTimestamp = -1;
    }

    /**
     * Both time marks are compared through TimeSource.equal and updated before newValues is
     * checked, so the early return never skips a time update; a null newValues keeps the previous
     * array, and equal times plus null return false.
     */
    public final boolean update(long layerNode, long timestamp, float[] newValues) {
        boolean z = false;
        if (!TimeSource.equal(timestamp, this.valueTime)) {
            this.valueTime = timestamp;
            z = true;
        }
        if (!TimeSource.equal(layerNode, this.frameTime)) {
            this.frameTime = layerNode;
            z = true;
        }
        if (newValues != null) {
            this.values = newValues;
            return true;
        }
        return z;
    }
}
