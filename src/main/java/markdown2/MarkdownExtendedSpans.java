/*
 * Wraps extended spans in an ExtendedSpansHolder inside its own composer group, with a trace event
 * around the creation when tracing runs.
 */
package markdown2;

import composition.ComposerScope;
import composition.Tracing;

import app.core.fn.Reducer;

public abstract class MarkdownExtendedSpans {
    public static final ExtendedSpansProvider markdownExtendedSpans(Reducer spans, ComposerScope composer, int changed, int defaults) {
        composer.startGroup(-1277743593);
        // Bit 0 of defaults selects the default: defaults=1 gives null, defaults=0 keeps spans.
        Reducer resolvedSpans = (defaults & 1) != 0 ? null : spans;
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventStart(-1277743593, changed, -1, "com.mikepenz.markdown.model.markdownExtendedSpans (MarkdownExtendedSpans.kt:18)");
        }
        ExtendedSpansHolder markdownExtendedSpans = new ExtendedSpansHolder(resolvedSpans);
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventEnd();
        }
        composer.endGroup();
        return markdownExtendedSpans;
    }
}
