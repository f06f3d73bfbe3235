package app.media

/**
 * The id of an app directory, as its callers wrap and read it.
 */
data class DirectoryId(val id: String)
