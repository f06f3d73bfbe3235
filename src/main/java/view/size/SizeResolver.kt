package view.size

/** Resolves the [Size] that an image is loaded at. */
public fun interface SizeResolver {

    public suspend fun size(): Size
}
