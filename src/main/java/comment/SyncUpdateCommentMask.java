/*
 * Immutable int bit mask that records which sync updates are pending for a comment;
 * CommentItem.hasEditFlags treats any nonzero mask as pending. Each with method returns a new
 * instance in which only the selected bits change and all other bits are copied. equals and
 * hashCode depend only on the int value.
 */
package comment;

import androidx.annotation.Nullable;

import java.util.Objects;

public final class SyncUpdateCommentMask {

    private final int mask;

    public SyncUpdateCommentMask(final int initialValue) {
        mask = initialValue;
    }

    public boolean hasFlags() {
        return mask != 0;
    }

    public SyncUpdateCommentMask withMaskedBits(final int flag, final int mask) {
        // Bits inside mask are taken from flag, and bits outside it are kept from the current
        // value. Example: current value 5 with withFlag2(true) gives (2 & 2) | (~2 & 5) = 2 | 5 =
        // 7.
        final int newMask = (flag & mask) | (~mask & this.mask);

        return new SyncUpdateCommentMask(newMask);
    }

    public SyncUpdateCommentMask withFlag1(final boolean flag) {
        // Sets or clears bit value 1 only; for example, current value 5 with false gives 0 | (~1 &
        // 5) = 4.
        return withMaskedBits(flag ? 1 : 0, 1);
    }

    public SyncUpdateCommentMask withFlag2(final boolean flag) {
        return withMaskedBits(flag ? 2 : 0, 2);
    }

    public SyncUpdateCommentMask withFlag4(final boolean flag) {
        return withMaskedBits(flag ? 4 : 0, 4);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }

        if (o != null) {
            if (SyncUpdateCommentMask.class == o.getClass()) {
                final SyncUpdateCommentMask other = (SyncUpdateCommentMask) o;

                return mask == other.mask;
            }
        }

        return false;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mask);
    }

    @Override
    public String toString() {
        return "SyncUpdateCommentMask{" + "mCurrentMask=" + mask + '}';
    }
}
