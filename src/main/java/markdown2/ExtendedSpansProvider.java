/*
 * Exposes markdown extended spans as a Reducer.
 */
package markdown2;

import app.core.fn.Reducer;

public interface ExtendedSpansProvider {
    Reducer getSpans();
}
