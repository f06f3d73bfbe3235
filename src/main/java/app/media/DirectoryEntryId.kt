package app.media

/**
 * The id of an entry of an app directory, as the entry mappers wrap and read it.
 */
data class DirectoryEntryId(val value: String)
