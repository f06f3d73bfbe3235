/*
 * Builds styled text by appending pieces and bracketing them with spans: openSpan pushes the
 * current length, closeSpan pops the newest mark and applies it up to the current length, and
 * build closes any spans still open.
 */
package app.text3;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SpannedTextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private final Deque<SpanMark> spanStack = new ArrayDeque<>();

    private static final class SpanMark {
        final int start;
        final Object span;

        SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }

    
    public SpannedTextBuilder openSpan(
            Object span
    ) {
        spanStack.addLast(new SpanMark(builder.length(), span));
        return this;
    }

    
    public SpannedTextBuilder closeSpan() {
        // The newest open span closes first; with none open, removeLast throws
        // NoSuchElementException.
        SpanMark mark = spanStack.removeLast();
        // Example: after "ab", openSpan(s), "cd", closeSpan, s covers 2 to 4, and text appended
        // later at 4 stays outside it.
        builder.setSpan(
                mark.span,
                mark.start,
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return this;
    }

    
    public SpannedTextBuilder append(
            CharSequence text
    ) {
        builder.append(text);
        return this;
    }

    
    public Spanned build() {
        while (!spanStack.isEmpty()) closeSpan();
        return new SpannedString(builder);
    }

}
