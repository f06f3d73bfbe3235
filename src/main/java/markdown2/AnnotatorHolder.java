/*
 * Immutable holder that returns the Middleware it was built with, which may be null.
 */
package markdown2;

import app.core.fn.Middleware;

public final class AnnotatorHolder implements AnnotatorProvider {

    private final Middleware annotator;

    public AnnotatorHolder(Middleware annotator) {
        this.annotator = annotator;
    }

    @Override
    public Middleware getAnnotator() {
        return this.annotator;
    }
}
