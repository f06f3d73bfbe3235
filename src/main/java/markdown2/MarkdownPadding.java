/*
 * Read-only markdown layout metrics: paddings as PaddingValues, one of them absolute, and the rest
 * as floats.
 */
package markdown2;

import androidx.compose.foundation.layout.PaddingValues;

public interface MarkdownPadding {
    PaddingValues.Absolute getAbsolutePadding();

    PaddingValues getCodeBlockPadding();

    float getCornerRadius();

    float getIndent();

    PaddingValues getListPadding();

    PaddingValues getQuotePadding();

    float getSpacing();

    float getTablePadding();
}
