/*
 * Formats text into a String, given an Annotator and an initial block count.
 */
package markdown2;

import annotator.Annotator;

public interface TextFormatter {
    String format(Annotator annotator, CharSequence text, int initialBlockCount);
}
