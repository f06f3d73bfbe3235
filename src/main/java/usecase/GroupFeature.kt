package usecase

import app.error.RequestContext
import app.zalberen.PageResult
import app.zalberen.VoidResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import kotlinx.coroutines.flow.Flow
import learning.LearningCategory

/**
 * The learning catalogue's use case (the catalogue section and the catalogue list): fetches the
 * organisation's categories from the server into the local store, and hands on the stored ones, and
 * those that a search matches, as they change; and the same for the owner's mandatory learnings and
 * those in progress (the learning page's learning objects sections).
 */
interface GroupFeature {
    /** Fetches the categories for the request's organisation; the failure carries the server's error. */
    suspend fun execute(requestContext: RequestContext): VoidResult

    /** The first [count] stored categories, then the list again on each change. */
    fun observe(count: Int): Flow<List<LearningCategory>>

    /** The stored category trees, with their learnings, then again on each change. */
    fun observeLearnings(): Flow<List<ZalbeRenCategory>>

    /** The stored categories whose title matches [text], then again on each change. */
    fun searchCategories(text: String): Flow<List<ZalbeRenCategory>>

    /** The stored learnings whose title matches [text], then again on each change. */
    fun searchLearnings(text: String): Flow<List<ZalbeRen>>

    /** Fetches a page ([page], of [pageSize]) of the owner's mandatory learnings into the local store. */
    suspend fun fetchMandatory(requestContext: RequestContext, page: Int, pageSize: Int): PageResult

    /** Fetches a page ([page], of [pageSize]) of the owner's learnings in progress into the local store. */
    suspend fun fetchCurrent(requestContext: RequestContext, page: Int, pageSize: Int): PageResult

    /** The stored mandatory learnings, then again on each change. */
    fun observeMandatory(): Flow<List<ZalbeRen>>

    /** The stored learnings in progress, then again on each change. */
    fun observeCurrent(): Flow<List<ZalbeRen>>
}
