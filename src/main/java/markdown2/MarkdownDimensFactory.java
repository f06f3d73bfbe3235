/*
 * Builds MarkdownDimensImpl inside a composer group. Each bit of defaults replaces one argument
 * with its default before construction, and a trace event surrounds the construction when tracing
 * runs.
 */
package markdown2;

import composition.ComposerScope;
import composition.Tracing;

import unit.Dimension;

public abstract class MarkdownDimensFactory {
    public static final MarkdownDimens markdownDimens(float codeBlockPadding, float listPadding, float quotePadding, float spacing, float absolutePadding, float tablePadding, float indent, ComposerScope composer, int changed, int defaults) {
        composer.startGroup(1463461627);
        // The bits map in argument order: 1 codeBlockPadding dp(1), 2 listPadding dp(8), 4
        // quotePadding dp(2), 8 spacing unspecified, 16 absolutePadding dp(160), 32 tablePadding
        // dp(16), 64 indent dp(8). For example, defaults=5 defaults only codeBlockPadding and
        // quotePadding.
        codeBlockPadding = (defaults & 1) != 0 ? Dimension.dp(1) : codeBlockPadding;
        listPadding = (defaults & 2) != 0 ? Dimension.dp(8) : listPadding;
        quotePadding = (defaults & 4) != 0 ? Dimension.dp(2) : quotePadding;
        spacing = (defaults & 8) != 0 ? Dimension.Companion.getUnspecified() : spacing;
        absolutePadding = (defaults & 16) != 0 ? Dimension.dp(160) : absolutePadding;
        tablePadding = (defaults & 32) != 0 ? Dimension.dp(16) : tablePadding;
        indent = (defaults & 64) != 0 ? Dimension.dp(8) : indent;
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventStart(1463461627, changed, -1, "com.mikepenz.markdown.model.markdownDimens (MarkdownDimens.kt:37)");
        }
        MarkdownDimensImpl markdownDimens = new MarkdownDimensImpl(codeBlockPadding, listPadding, quotePadding, spacing, absolutePadding, tablePadding, indent, null);
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventEnd();
        }
        composer.endGroup();
        return markdownDimens;
    }
}
