package view.size

public class Size(
    /** The width of the size in pixels. */
    public val width: Dimension,

    /** The height of the size in pixels. */
    public val height: Dimension,
) {

    /** The vertical dimension of the size. */
    public val vertical: Dimension
        get() = height

    /** The horizontal dimension of the size. */
    public val horizontal: Dimension
        get() = width

    /**
     * Value equality on both axes lets separately built sizes match, which FixedSizeResolver
     * equality and isUndefined rely on.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so keep both in step.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    public companion object {

        /** A [Size] whose width and height are both undefined. */
        @JvmField
        public val UNDEFINED: Size = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
