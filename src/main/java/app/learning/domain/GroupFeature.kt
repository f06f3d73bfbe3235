package app.learning.domain

import app.error.RequestContext
import app.zalberen.PageResult
import app.zalberen.VoidResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import kotlinx.coroutines.flow.Flow

/**
 * The learnings' use case as LearningRepository implements it: the learner statistics' fetch and
 * stored summary ([feature.GroupFeature]), and the catalogue's and the learning lists' fetches into
 * the local store and the stored data as it changes.
 */
interface GroupFeature : feature.GroupFeature {
    /** Fetches the organisation's categories into the local store. */
    suspend fun syncLearningState(requestContext: RequestContext): VoidResult

    /** The first [learn] stored root categories, all of them for null. */
    fun observeCount(learn: Int?): Flow<List<ZalbeRenCategory>>

    /** The stored mandatory learnings. */
    fun observeAll(): Flow<List<ZalbeRen>>

    /** Fetches a page of the owner's learnings in progress into the local store. */
    suspend fun fetchItems(requestContext: RequestContext, offset: Int, limit: Int): PageResult

    /** Fetches a page of the owner's mandatory learnings into the local store. */
    suspend fun fetchPage(requestContext: RequestContext, offset: Int, limit: Int): PageResult

    /** The stored learnings in progress. */
    fun observeRecent(): Flow<List<ZalbeRen>>

    /** The stored categories whose title holds [title]. */
    fun observeByTitle(title: String): Flow<List<ZalbeRenCategory>>

    /** The stored learnings whose title holds [title]. */
    fun observeByName(title: String): Flow<List<ZalbeRen>>
}
