/*
 * Measures text through a TextCursor and an Applier. measure moves the cursor to the index of an
 * anchor, summing character widths and emitting boundary characters to the Applier, while layout
 * only advances the cursor to a given end. skipTo drives the cursor and flushes the Applier at
 * breaks, and countLeading supplies the starting sum taken from the nearest break onward.
 */
package app.layout;

import app.measure.Applier;
import app.measure.ArticleId;
import app.measure.ComposerKt;
import app.measure.TextCursor;

public abstract class SpanMeasurer {
    public static final int measure(TextCursor cursor, ArticleId anchor, Applier applier) {
        return measureRange(cursor, anchor, applier);
    }

    public static final void layout(TextCursor cursor, Applier applier, int end) {
        skipTo(cursor, applier, end);
    }

    /**
     * cursor.length() must be below the anchor's index on entry and equal to it on exit, each
     * checked through ComposerKt.fail. The sum starts from countLeading and resets to zero
     * whenever a boundary character is emitted, so the result covers only what follows the last
     * emitted boundary.
     */
    private static final int measureRange(TextCursor cursor, ArticleId anchor, Applier applier) {
        int end = cursor.indexOf(anchor);
        if (!(cursor.length() < end)) {
            ComposerKt.fail("Check failed");
        }
        skipTo(cursor, applier, end);
        int size = countLeading(cursor);
        while (cursor.length() < end) {
            if (cursor.isSpanEnd(end)) {
                if (cursor.isBoundary()) {
                    applier.emit(cursor.charAt(cursor.length()));
                    size = 0;
                }
                cursor.advance();
            } else {
                size += cursor.measureChar();
            }
        }
        if (!(cursor.length() == end)) {
            ComposerKt.fail("Check failed");
        }
        return size;
    }

    private static final void skipTo(TextCursor cursor, Applier applier, int end) {
        while (!cursor.isDone(end)) {
            cursor.begin();
            if (cursor.isBreak(cursor.lastBreak())) {
                applier.flush();
            }
            cursor.next();
        }
    }

    private static final int countLeading(TextCursor cursor) {
        int end = cursor.length();
        // Walk back to the nearest enclosing break.
        int parent;
        for (parent = cursor.lastBreak(); parent >= 0; parent = cursor.previousBreak(parent)) {
            if (cursor.isBreak(parent)) {
                break;
            }
        }
        // Scanning starts just after the break found, or at parent + 1 once the walk has run below
        // zero.
        int i = parent + 1;
        int i2 = 0;
        // Blocked positions step one index at a time and reset the sum on a break; other positions
        // add 1 for a break or widthAt otherwise and jump charCountAt positions. Example: two
        // unblocked single characters of widths 2 and 3 give 5.
        while (i < end) {
            if (cursor.isBlocked(end, i)) {
                if (cursor.isBreak(i)) {
                    i2 = 0;
                }
                i++;
            } else {
                i2 += cursor.isBreak(i) ? 1 : cursor.widthAt(i);
                i += cursor.charCountAt(i);
            }
        }
        return i2;
    }
}
