package app.db;

import android.database.Cursor;

import app.filter.CursorFilter;

import functional.BatchOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads whole columns of a cursor, from its first row to its last.
 */
public final class CursorReader2 {

    private final Cursor cursor;

    private final List<Integer> filterColumns = new ArrayList<>();

    private final List<CursorFilter> filters = new ArrayList<>();

    private int limit = Integer.MAX_VALUE;

    private CursorReader2(Cursor cursor) {
        this.cursor = cursor;
    }

    public static CursorReader2 of(Cursor cursor) {
        return new CursorReader2(cursor);
    }

    /** Keeps only the rows whose value in the column at {@code index} passes {@code filter}. */
    public CursorReader2 where(int index, CursorFilter filter) {
        filterColumns.add(index);
        filters.add(filter);
        return this;
    }

    /** Reads at most {@code max} of the rows that pass the filters. */
    public CursorReader2 limit(int max) {
        limit = max;
        return this;
    }

    private boolean passes() {
        for (int i = 0; i < filters.size(); i++) {
            if (!filters.get(i).matches(cursor, filterColumns.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The text of the column at {@code index} in every row; NULL cells read as null. */
    public List<String> readStrings(int index) {
        List<String> values = new ArrayList<>(cursor.getCount());
        for (boolean row = cursor.moveToFirst(); row && values.size() < limit; row = cursor.moveToNext()) {
            if (passes()) {
                values.add(cursor.isNull(index) ? null : cursor.getString(index));
            }
        }
        return values;
    }

    /** The text of the column at {@code index} in the first row that passes, or null when none does. */
    public String firstString(int index) {
        int saved = limit;
        List<String> values;
        try {
            values = limit(1).readStrings(index);
        } finally {
            limit = saved;
        }
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every row turned into a value by {@code mapper}, from the first row to the last. */
    public <T> List<T> mapRows(BatchOperation<Cursor, T> mapper) {
        List<T> values = new ArrayList<>(cursor.getCount());
        for (boolean row = cursor.moveToFirst(); row && values.size() < limit; row = cursor.moveToNext()) {
            if (passes()) {
                values.add(mapper.apply(cursor));
            }
        }
        return values;
    }
}
