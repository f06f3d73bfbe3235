package app.content13

/**
 * A tag of a space or a post: its id, its name and whether it is a legacy or a folksonomy tag.
 */
data class Tag(
    val id: String,
    val name: String,
    val type: TaggingMode,
) {
    companion object {
        /** No flag is set on a tag. */
        const val FLAGS = 0
    }
}
