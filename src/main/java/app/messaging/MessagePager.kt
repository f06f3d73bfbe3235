package app.messaging

import app.resource.SubjectType
import history2.HistoryFilter

/**
 * The history's remote source (HistoryRepository): one page of the user's history in an
 * organisation, of the given resource types, from the cursor (null for the first page); limit caps
 * the page size.
 */
interface MessagePager {
    suspend fun loadMessages(
        userId: String?,
        organizationId: String,
        contentTypes: List<SubjectType>,
        filter: HistoryFilter,
        limit: Int,
        cursor: String?,
    ): LoadResult
}
