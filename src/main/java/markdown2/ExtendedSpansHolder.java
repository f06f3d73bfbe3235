/*
 * Immutable holder that returns the Reducer spans it was built with.
 */
package markdown2;

import app.core.fn.Reducer;

public final class ExtendedSpansHolder implements ExtendedSpansProvider {

    private final Reducer spans;

    public ExtendedSpansHolder(Reducer spans) {
        this.spans = spans;
    }

    @Override
    public Reducer getSpans() {
        return this.spans;
    }
}
