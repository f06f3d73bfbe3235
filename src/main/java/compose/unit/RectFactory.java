/*
 * Builds integer rectangles from a packed offset and size, or from a float rectangle.
 */
package compose.unit;

import app.geometry.RectF;

public abstract class RectFactory {
    public static final IntRect intRectOf(long topLeft, long size) {
        int x = IntOffset.x(topLeft);
        int y = IntOffset.y(topLeft);
        // Right is left plus width and bottom is top plus height: topLeft (10, 20) with size 30x40
        // yields (10, 20, 40, 60).
        int x2 = IntOffset.x(topLeft) + ((int) (size >> 32));
        int y2 = IntOffset.y(topLeft) + ((int) (size & 0xffffffffL));
        return new IntRect(x, y, x2, y2);
    }

    public static final IntRect roundRect(RectF rect) {
        return new IntRect(Math.round(rect.left()), Math.round(rect.top()), Math.round(rect.right()), Math.round(rect.bottom()));
    }
}
