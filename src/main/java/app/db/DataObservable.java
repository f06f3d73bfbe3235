package app.db;

import android.database.DataSetObservable;

/**
 * The observers of one set of rows, as the content store keeps them per content and per stream:
 * a {@link DataSetObservable} that also tells whether anyone still observes, so the store can
 * release its ContentObserver when the last one leaves.
 */
public final class DataObservable extends DataSetObservable {

    public boolean hasObservers() {
        synchronized (mObservers) {
            return !mObservers.isEmpty();
        }
    }
}
