package app.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A write on one table: the table, and the selections added with where, ANDed together with their
 * arguments kept as "?" parameters.
 */
public final class TableQuery {

    private String table;
    private final List<String> selections = new ArrayList<>();
    private final List<String> arguments = new ArrayList<>();

    public TableQuery table(String table) {
        this.table = table;
        return this;
    }

    /** An empty selection adds nothing; null arguments are left out. */
    public TableQuery where(String selection, String... selectionArgs) {
        if (!TextUtils.isEmpty(selection)) {
            selections.add(selection);
            if (selectionArgs != null) {
                arguments.addAll(Arrays.asList(selectionArgs));
            }
        }
        return this;
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, selection(), selectionArgs());
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, selection(), selectionArgs());
    }

    private String selection() {
        return selections.isEmpty() ? null : SelectionUtils.joinAnd(selections.toArray(new String[0]));
    }

    private String[] selectionArgs() {
        return arguments.toArray(new String[0]);
    }

}
