/*
 * Mutable width and height as longs, held beside a screen density.
 */
package markdown2;

import unit.ScreenDensity;

public interface MarkdownImageState {
    ScreenDensity getDensity();

    long getHeight();

    long getWidth();

    void setHeight(long height);

    void setWidth(long width);
}
