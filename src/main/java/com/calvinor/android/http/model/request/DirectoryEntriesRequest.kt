package com.calvinor.android.http.model.request

/** One page of the entries of a directory, in the given order. */
data class DirectoryEntriesRequest(
    val organizationId: String,
    val directory: Directory,
    val cursor: String,
    val maxResults: Int?,
    val ids: List<String>,
    val sortOrder: Sort,
) {
    /** The directory whose entries are listed. */
    data class Directory(val id: String)

    /** The orders that entries are listed in, as the server names them. */
    enum class Sort(val value: String) {
        DATE_DESC("date_desc"),
        VIEWED_DESC("viewed_desc"),
    }
}
