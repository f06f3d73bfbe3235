/*
 * Builds RoundRect values from edges and corner radii packed as two floats per long, x radius high
 * and y radius low, and converts back to a plain Rect by dropping the radii.
 */
package app.geometry;

public abstract class RoundRectFactory {


    public static final RoundRect roundRect(float left, float top, float right, float bottom, float cornerRadiusX, float cornerRadiusY) {

        long x = (long) Float.floatToRawIntBits(cornerRadiusX);
        // This single packed radius is shared by all four corners.
        long corner = FloatBits.normalize(((((long) Float.floatToRawIntBits(cornerRadiusY)) & 4294967295L) | (x << 32)));
        return new RoundRect(left, top, right, bottom, corner, corner, corner, corner, null);
    }

    public static final RoundRect roundRectFromRect(Rect rect, long topLeft, long topRight, long bottomRight, long bottomLeft) {
        return new RoundRect(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), topLeft, topRight, bottomRight, bottomLeft, null);
    }


    public static final RoundRect roundRectFromCorner(float left, float top, float right, float bottom, long cornerRadius) {
        return roundRect(left, top, right, bottom, Float.intBitsToFloat((int) (cornerRadius >> 32)), Float.intBitsToFloat((int) (cornerRadius & 4294967295L)));
    }

    public static final Rect toRect(RoundRect roundRect) {
        return new Rect(roundRect.getLeft(), roundRect.getTop(), roundRect.getRight(), roundRect.getBottom());
    }

    public static final boolean isCircle(RoundRect roundRect) {
        long topLeft = roundRect.getTopLeftCornerRadius();
        // Compares the raw bits of the top-left x and y radii, then requires the other three
        // corners to match top-left exactly; radii (8,8) on every corner pass, while (8,6) fails.
        return (topLeft >>> 32) == (topLeft & 4294967295L) && roundRect.getTopLeftCornerRadius() == roundRect.getTopRightCornerRadius() && roundRect.getTopLeftCornerRadius() == roundRect.getBottomRightCornerRadius() && roundRect.getTopLeftCornerRadius() == roundRect.getBottomLeftCornerRadius();
    }
}
