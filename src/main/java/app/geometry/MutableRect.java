/*
 * A mutable float rectangle changed in place by setters, offsets and clipping; translate takes its
 * two shifts packed as raw float bits in one long.
 */
package app.geometry;

public final class MutableRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public MutableRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float getBottom() {
        return bottom;
    }

    public final float getLeft() {
        return left;
    }

    public final float getRight() {
        return right;
    }

    public final float getTop() {
        return top;
    }

    /**
     * Keeps the larger left and top and the smaller right and bottom, so the rectangle shrinks to
     * the overlap of both: (0,0,10,10) with (5,5,20,20) becomes (5,5,10,10), and disjoint inputs
     * leave it empty.
     */
    public final void unionWith(float left, float top, float right, float bottom) {
        this.left = Math.max(left, this.left);
        this.top = Math.max(top, this.top);
        this.right = Math.min(right, this.right);
        this.bottom = Math.min(bottom, this.bottom);
    }

    public final boolean isEmpty() {
        // True when width or height is zero or negative, including after clipping against a
        // disjoint rectangle.
        return left >= right | top >= bottom;
    }

    public final void setAll(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void setBottom(float value) {
        this.bottom = value;
    }

    public final void setLeft(float value) {
        this.left = value;
    }

    public final void setRight(float value) {
        this.right = value;
    }

    public final void setTop(float value) {
        this.top = value;
    }

    public final void offset(float dx, float dy) {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }

    public final void translate(long offset) {
        // The high 32 bits carry the x shift and the low 32 bits the y shift, each as raw float
        // bits.
        offset(Float.intBitsToFloat((int) (offset >> 32)), Float.intBitsToFloat((int) (offset & 4294967295L)));
    }

    @Override
    public String toString() {
        return "MutableRect(" + FloatFormatter.format(left, 1) + ", " + FloatFormatter.format(top, 1) + ", "
                + FloatFormatter.format(right, 1) + ", " + FloatFormatter.format(bottom, 1) + ")";
    }
}
