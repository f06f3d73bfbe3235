/*
 * Turns a cursor into one row per section, as reported by a CursorSectionIndexer built from the
 * wrapped cursor and the given index. The count is the number of sections, and the position is the
 * section containing the wrapped cursor's row. Moving to section n moves the wrapped cursor to
 * that section's first row. sectionCursor() then exposes the rows of the current section as a
 * SliceCursor over the same wrapped cursor.
 */
package app.db;

import android.database.Cursor;

import com.calvinor.android.widget.CursorSectionIndexer;

/**
 * A cursor wrapper that exposes each section of the wrapped cursor's rows as a single row.
 */
public class SectionedCursor extends ExtrasCursorWrapper {

    private final CursorSectionIndexer sectionIndexer;

    public SectionedCursor(Cursor cursor, int index) {
        super(cursor);
        sectionIndexer = new CursorSectionIndexer(cursor, index);
    }

    /**
     * Gets a cursor for the current section.
     *
     * @return Subcursor for the interval of rows making the current section.
     */
    public Cursor sectionCursor() {

        int position = getPosition();
        int count = getCount();

        int sectionPosition = sectionIndexer.getPositionForSection(position);
        int nextSectionPosition;
        // The last section runs to the end of the wrapped cursor; otherwise it ends where the next
        // section starts. For example, sections starting at rows 0, 2 and 5 of seven rows give
        // section 1 a slice of offset 2, count 3, and section 2 a slice of offset 5, count 2.
        if (position == count - 1) {
            nextSectionPosition = getWrappedCursor().getCount();
        } else {
            nextSectionPosition = sectionIndexer.getPositionForSection(position + 1);
        }

        int sectionCount = nextSectionPosition - sectionPosition;
        // The slice moves the shared wrapped cursor, and so this cursor's position, until it is
        // closed and puts it back.
        return new SliceCursor(getWrappedCursor(), sectionPosition, sectionCount);
    }

    @Override
    public int getCount() {

        String[] sections = sectionIndexer.getSections();
        return sections == null ? 0 : sections.length;
    }

    @Override
    public int getPosition() {
        // A wrapped cursor parked after its last row maps to this cursor's own after-last
        // position, which is the section count.
        if (super.getPosition() == super.getCount()) {
            return getCount();
        } else {
            return sectionIndexer.getSectionForPosition(super.getPosition());
        }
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
        if (position >= getCount()) {
            super.moveToPosition(super.getCount());
            return false;
        } else if (position < 0) {
            super.moveToPosition(-1);
            return false;
        } else {
            return super.moveToPosition(sectionIndexer.getPositionForSection(position));
        }
    }

    @Override
    public final boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }
}
