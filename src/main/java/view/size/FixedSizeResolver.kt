package view.size

/** A [SizeResolver] that returns a fixed [size]. */
public class FixedSizeResolver(private val size: Size) : SizeResolver {

    override suspend fun size(): Size {
        return size
    }

    /**
     * Equality falls through to Size value equality, so two resolvers with equal sizes match.
     */
    override fun equals(other: Any?) = other is FixedSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()
}
