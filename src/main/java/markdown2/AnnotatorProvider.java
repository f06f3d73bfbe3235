/*
 * Exposes a Middleware annotator; AnnotatorHolder implements it.
 */
package markdown2;

import app.core.fn.Middleware;

public interface AnnotatorProvider {
    Middleware getAnnotator();
}
