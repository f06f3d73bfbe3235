package app.comments

/** A tag of the content, as its name in the reader's language. */
typealias Tag = String

/**
 * The publication date may be missing, but a site name and a tag list (possibly empty) are always
 * present.
 */
data class UiMetadata(
    val publicationDate: String?,
    val siteName: String,
    val tags: List<Tag>,
)
