package app.helpers;

import android.content.UriMatcher;

/**
 * A uri matcher built on the first get and kept.
 */
public abstract class LazyValue {

    private UriMatcher value;

    protected abstract UriMatcher createUriMatcher();

    public synchronized Object get() {
        if (value == null) {
            value = createUriMatcher();
        }
        return value;
    }

}
