package database;

import android.database.Cursor;

/**
 * Reads one model from the row a cursor stands on, as the models' cursor readers declare it.
 */
public interface CursorMapper<T> {
    T map(Cursor cursor);
}
