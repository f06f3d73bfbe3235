package app.db;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;

/**
 * A cursor wrapper that keeps its own extras bundle, never null.
 */

public abstract class ExtrasCursorWrapper extends CursorWrapper {

    /**
     * Bundle.EMPTY is shared and must not be written to. Callers should pass their own bundle to
     * setExtras before changing extras.
     */
    private Bundle extras = Bundle.EMPTY;

    public ExtrasCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Bundle extras) {
        // A null argument resets the extras to the empty bundle, so getExtras never returns null.
        this.extras = (extras != null) ? extras : Bundle.EMPTY;
    }
}
