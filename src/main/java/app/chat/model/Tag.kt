package app.chat.model

/** A tag of a post (its "tagz"): id and name. */
data class Tag(
    val id: String,
    val name: String,
)
