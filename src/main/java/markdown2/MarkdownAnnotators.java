/*
 * Wraps an annotator in an AnnotatorHolder inside its own composer group, with a trace event
 * around the creation when tracing runs. startGroup and endGroup must stay paired.
 */
package markdown2;

import composition.ComposerScope;
import composition.Tracing;

import app.core.fn.Middleware;

public abstract class MarkdownAnnotators {
    public static final AnnotatorProvider markdownAnnotator(Middleware annotator, ComposerScope composer, int changed, int defaults) {
        composer.startGroup(-1077298618);
        // Bit 0 of defaults selects the default: defaults=1 gives null, defaults=0 keeps
        // annotator.
        Middleware resolvedAnnotator = (defaults & 1) != 0 ? null : annotator;
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventStart(-1077298618, changed, -1, "com.mikepenz.markdown.model.markdownAnnotator (MarkdownAnnotator.kt:25)");
        }
        AnnotatorHolder markdownAnnotator = new AnnotatorHolder(resolvedAnnotator);
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventEnd();
        }
        composer.endGroup();
        return markdownAnnotator;
    }
}
