/*
 * Shows a contiguous range of another cursor's rows as a cursor of its own, translating each
 * position by a fixed offset into the source. It shares the source cursor rather than copying it,
 * so moving the slice moves the source. The constructor remembers the source position and close()
 * restores it, so the source stays on the slice's rows until the slice is closed.
 */
package app.db;

import android.database.Cursor;

/**
 * A cursor wrapper that provides a limited view on the rows of another cursor.
 */

public final class SliceCursor extends ExtrasCursorWrapper {

    private final int originalPosition;
    private final int offset;
    private final int sliceCount;
    private boolean closed;

    /**
     * Creates a slice cursor.
     *
     * @param cursor Source cursor.
     * @param offset Position of the slice in the source cursor.
     * @param count Number of rows in the slice.
     */
    public SliceCursor(Cursor cursor, int offset, int count) {

        super(cursor);

        int sourceCount = cursor.getCount();
        // The offset must name an existing row, so an empty source always throws, even for a zero
        // count; for a ten-row source, offset 4 with count 3 covers rows 4 to 6.
        if (offset < 0 || offset >= sourceCount) {
            throw new IllegalArgumentException("offset must be between 0 and the count of the cursor");
        }
        if (count < 0) {
            throw new IllegalArgumentException("count must be positive");
        }
        if (offset + count > sourceCount) {
            throw new IllegalArgumentException("the slice must be inside the cursor bounds");
        }

        originalPosition = cursor.getPosition();
        this.offset = offset;
        sliceCount = count;
        // Parks the source just before the slice's first row so the slice starts before-first.
        cursor.moveToPosition(offset - 1);
    }

    @Override
    public void close() {
        if (!closed) {
            // The wrapped cursor is not closed; it is only moved back to where it was.
            getWrappedCursor().moveToPosition(originalPosition);
            closed = true;
        }
    }

    @Override
    public int getCount() {
        return sliceCount;
    }

    @Override
    public int getPosition() {
        return super.getPosition() - offset;
    }

    @Override
    public final boolean isAfterLast() {
        return getCount() == 0 || getPosition() == getCount();
    }

    @Override
    public final boolean isBeforeFirst() {
        return getCount() == 0 || getPosition() == -1;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public final boolean isFirst() {
        return getPosition() == 0 && getCount() != 0;
    }

    @Override
    public final boolean isLast() {
        int count = getCount();
        return getPosition() == (count - 1) && count != 0;
    }

    @Override
    public final boolean move(int offset) {
        return moveToPosition(getPosition() + offset);
    }

    @Override
    public final boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public final boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public final boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    @Override
    public boolean moveToPosition(int position) {
        int count = getCount();
        if (position >= count) {
            // Out-of-range moves park the source one row past either end of the slice; with offset
            // 4 and count 3, position 5 parks it at row 7 and -1 at row 3, both returning false.
            super.moveToPosition(offset + count);
            return false;
        } else if (position < 0) {
            super.moveToPosition(offset - 1);
            return false;
        } else {
            return super.moveToPosition(offset + position);
        }
    }

    @Override
    public final boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }
}
