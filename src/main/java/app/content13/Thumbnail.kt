/*
 * Two thumbnail kinds, Cover and Small, share one nullable thumbnail string.
 */
package app.content13

sealed class Thumbnail {
    /**
     * Callers can read this without knowing which subclass they hold.
     */
    abstract val thumbnail: String?

    data class Cover(
        override val thumbnail: String?
    ) : Thumbnail()

    data class Small(
        override val thumbnail: String?
    ) : Thumbnail()
}
