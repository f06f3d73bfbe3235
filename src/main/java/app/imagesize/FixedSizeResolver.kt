package app.imagesize

/**
 * A [SizeResolver] that always returns a single, exact [Size].
 */
data class FixedSizeResolver(private val size: Size) : SizeResolver {
    /**
     * Returns immediately without suspending, since the size is fixed.
     */
    override suspend fun size(): Size = size

    override fun toString(): String = "RealSizeResolver(size=$size)"
}
