/*
 * Splits a character sequence into strings at the separators a CharMatcher finds, optionally
 * trimming each piece, dropping empty pieces and capping the number of pieces. A factory wraps the
 * separator matcher in a Strategy, and each split call asks that Strategy for a fresh
 * SplittingIterator, so one Splitter can be reused. The iterator's computeNext walks the input
 * with an offset, using separatorStart and separatorEnd to find each separator. It yields one
 * piece per call until the offset becomes -1. split drains the iterator into an unmodifiable list.
 */
package splitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Splitter {
    private final Strategy strategy;
    private final boolean omitEmptyStrings;
    private final CharMatcher trimmer;
    private final int limit;

    private interface Strategy {
        Iterator iterator(Splitter splitter, CharSequence charSequence);
    }

    private static abstract class SplittingIterator extends AbstractIterator {
        /**
         * Position where the next separator search begins; set to -1 once the end of the input has
         * been consumed.
         */
        int offset = 0;
        final CharMatcher trimmer;
        final boolean omitEmptyStrings;
        /**
         * Pieces still allowed; when it reaches 1, the next piece returned swallows everything
         * after it.
         */
        int limitRemaining;
        final CharSequence toSplit;

        protected SplittingIterator(Splitter splitter, CharSequence toSplit) {
            this.trimmer = splitter.trimmer;
            this.omitEmptyStrings = splitter.omitEmptyStrings;
            this.limitRemaining = splitter.limit;
            this.toSplit = toSplit;
        }

        /** Returns the index just past the separator that begins at the given position. */
        abstract int separatorEnd(int i);

        /** Returns the index of the next separator at or after the given position, or -1 if none is left. */
        abstract int separatorStart(int i);

        @Override
        protected String computeNext() {
            int end;
            int nextStart = this.offset;
            // Loops only to skip pieces that are dropped as empty; each kept piece returns from
            // inside the loop.
            while (this.offset != -1) {
                int start = nextStart;
                // Example, separator ',' on "a,,b": the separators fall at 1 and 2, so the pieces
                // span [0,1), [2,2) and [3,4), giving "a", "" and "b".
                int separatorPosition = separatorStart(this.offset);
                if (separatorPosition == -1) {
                    end = this.toSplit.length();
                    this.offset = -1;
                } else {
                    end = separatorPosition;
                    this.offset = separatorEnd(separatorPosition);
                }
                if (this.offset == nextStart) {
                    // Empty separator match: step forward one character so the loop can make progress.
                    int i = this.offset + 1;
                    this.offset = i;
                    if (i > this.toSplit.length()) {
                        this.offset = -1;
                    }
                } else {
                    nextStart = start;
                    // Trims leading then trailing matches of trimmer, never letting nextStart pass
                    // end, so a piece made only of trimmed characters becomes empty.
                    while (nextStart < end && this.trimmer.matches(this.toSplit.charAt(nextStart))) {
                        nextStart++;
                    }
                    while (end > nextStart && this.trimmer.matches(this.toSplit.charAt(end - 1))) {
                        end--;
                    }
                    // With omitEmptyStrings on, the empty middle piece of "a,,b" is skipped and
                    // the loop moves on to "b".
                    if (!this.omitEmptyStrings || nextStart != end) {
                        // Example, limit 2 on "a,b,c": the first piece "a" drops limitRemaining to
                        // 1, so the second piece runs to the end and is "b,c". Only its tail is
                        // trimmed again, because its start was already trimmed.
                        if (this.limitRemaining == 1) {
                            // Last allowed piece takes the rest of the input.
                            end = this.toSplit.length();
                            this.offset = -1;
                            while (end > nextStart && this.trimmer.matches(this.toSplit.charAt(end - 1))) {
                                end--;
                            }
                        } else {
                            this.limitRemaining--;
                        }
                        return this.toSplit.subSequence(nextStart, end).toString();
                    }
                    // A skipped piece leaves nextStart just past the separator that ended it,
                    // where the next piece begins.
                    nextStart = this.offset;
                }
            }
            // Reached only once offset is -1 and no further piece was returned.
            return (String) endOfData();
        }
    }

    /**
     * The public factories use this form: no empty-string omission, CharMatcher.f() as trimmer and
     * no practical limit.
     */
    private Splitter(Strategy strategy) {
        this(strategy, false, CharMatcher.f(), Integer.MAX_VALUE);
    }

    private Splitter(Strategy strategy, boolean omitEmptyStrings, CharMatcher trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    public static Splitter onChar(char separator) {
        return onMatcher(CharMatcher.d(separator));
    }

    public static Splitter onMatcher(final CharMatcher separatorMatcher) {
        Preconditions.checkNotNull(separatorMatcher);
        return new Splitter(new Strategy() {
            @Override
            public SplittingIterator iterator(Splitter splitter, CharSequence toSplit) {
                return new SplittingIterator(splitter, toSplit) {
                    @Override
                    int separatorStart(int start) {
                        // Searches from the current offset, so a separator at that very position
                        // ends an empty piece.
                        return separatorMatcher.indexIn(this.toSplit, start);
                    }

                    @Override
                    int separatorEnd(int separatorPosition) {
                        // Each separator is exactly one character wide, so the search resumes
                        // right after it.
                        return separatorPosition + 1;
                    }
                };
            }
        });
    }

    private final Iterator splittingIterator(CharSequence sequence) {
        return this.strategy.iterator(this, sequence);
    }

    /**
     * Collects eagerly. Each call builds its own iterator, so concurrent or repeated splits share
     * no offset or limit state.
     */
    public List split(CharSequence sequence) {
        Preconditions.checkNotNull(sequence);
        Iterator iterator = splittingIterator(sequence);
        List list = new ArrayList();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        return Collections.unmodifiableList(list);
    }
}
