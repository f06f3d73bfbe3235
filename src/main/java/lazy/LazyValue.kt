package lazy

class LazyValue(
    @Volatile private var value: Any? = null
) {

    fun getOrCompute(builder: () -> Any): Any {
        // The builder runs only while the stored value is null; its result is kept, so later calls
        // return it without rebuilding.
        return value ?: builder().also {
            value = it
        }
    }

    // Clears the stored value and reports whether one was present.
    fun hasValue(): Boolean {
        return exchange(null) != null
    }

    /**
     * Stores newValue and returns whatever was held before, which may be null.
     */
    fun exchange(newValue: Any?): Any? {
        val old = value
        value = newValue
        return old
    }
}
