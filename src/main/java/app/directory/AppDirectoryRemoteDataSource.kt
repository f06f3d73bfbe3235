package app.directory

/** The back end's app directories and the entries of one directory, a page at a time. */
interface AppDirectoryRemoteDataSource {
    fun fetchDirectories(cursor: String?, lang: String?, maxResults: Int?): DirectoriesResult

    fun fetchEntries(
        cursor: String?,
        callId: String?,
        maxResults: Int?,
        directory: String,
        sortOrder: String?,
    ): PagedEntriesResult
}
