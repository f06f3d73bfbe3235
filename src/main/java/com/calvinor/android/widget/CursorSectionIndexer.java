/*
 * Splits a cursor's rows into sections for fast scrolling. The constructor walks every row once
 * and records three arrays: the section names, each section's first row and each row's section.
 * The lookups then only read and clamp these arrays, so the cursor is not touched after
 * construction.
 */
package com.calvinor.android.widget;

import android.database.Cursor;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of a cursor's rows: each run of consecutive rows with the same value in the given
 * column is one section, named by that value. The rows are read once, when the indexer is built.
 */
public class CursorSectionIndexer implements SectionIndexer {

    private final String[] sections;
    private final int[] sectionStarts;
    private final int[] rowSections;

    public CursorSectionIndexer(Cursor cursor, int columnIndex) {
        List<String> names = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        int count = cursor.getCount();
        rowSections = new int[count];
        int saved = cursor.getPosition();
        String previous = null;
        for (int row = 0; row < count; row++) {
            cursor.moveToPosition(row);
            String value = cursor.getString(columnIndex);
            // A null value counts as equal to a null before it. For example, the values A, A, B, A
            // give sections [A, B, A], starts [0, 2, 3] and row sections [0, 0, 1, 2], so a value
            // that comes back later makes a new section.
            if (row == 0 || (value == null ? previous != null : !value.equals(previous))) {
                names.add(value);
                starts.add(row);
            }
            rowSections[row] = names.size() - 1;
            previous = value;
        }
        cursor.moveToPosition(saved);
        sections = names.toArray(new String[0]);
        sectionStarts = new int[starts.size()];
        for (int i = 0; i < sectionStarts.length; i++) {
            sectionStarts[i] = starts.get(i);
        }
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionStarts.length == 0) {
            return 0;
        }
        // Out-of-range indexes are clamped: with three sections, 7 gives the start of the last
        // section and -1 gives the start of the first.
        return sectionStarts[Math.max(0, Math.min(sectionIndex, sectionStarts.length - 1))];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (rowSections.length == 0) {
            return 0;
        }
        // An empty cursor returns 0 from both lookups instead of indexing an empty array.
        return rowSections[Math.max(0, Math.min(position, rowSections.length - 1))];
    }

}
