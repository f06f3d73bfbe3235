/*
 * One TextAppearance per markdown element: body, six heading levels, emphasis, code, link, list,
 * quote and table.
 */
package markdown2;

import text.TextAppearance;

public interface MarkdownTextStyles {
    TextAppearance getBody();

    TextAppearance getBold();

    TextAppearance getCode();

    TextAppearance getH1();

    TextAppearance getH2();

    TextAppearance getH3();

    TextAppearance getH4();

    TextAppearance getH5();

    TextAppearance getH6();

    TextAppearance getItalic();

    TextAppearance getLink();

    TextAppearance getList();

    TextAppearance getQuote();

    TextAppearance getStrike();

    TextAppearance getTable();
}
