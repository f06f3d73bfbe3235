package view.size

public sealed class Dimension {

    /** A dimension that represents a pixel size. */
    public data class Px(@JvmField val px: Int) : Dimension() {
        init {
            // Zero and negative sizes throw IllegalArgumentException, so unknown lengths must use
            // Undefined or null instead.
            require(px > 0) { "px must be > 0." }
        }

        override fun toString(): String = px.toString()
    }

    /**
     * A dimension that's not defined.
     *
     * This is returned when the view's layout param is WRAP_CONTENT.
     */
    public object Undefined : Dimension() {
        /**
         * Undefined is a singleton, so equality with it is identity.
         */
        override fun toString(): String = "Dimension.Undefined"
    }
}
