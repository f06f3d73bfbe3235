/*
 * Keeps a local learner store in step with a remote source and exposes that store as flows. Each
 * suspend fetch method calls one remote endpoint on the computing context. On success it writes
 * the payload into the store inside one transaction block. On error it copies the error code,
 * message and info into an ErrorItem. The observe and search methods only read the store, so
 * callers get fetched data by collecting those flows rather than from the fetch results, which
 * carry just a status or paging info.
 */
package app.learning

import app.error.ErrorItem
import app.error.RequestContext
import app.learner.LearnerStore
import app.learning.domain.GroupFeature
import app.learning3.LearningDataSource
import app.zalberen.ActionResult
import app.zalberen.PageResult
import app.zalberen.VoidResult
import app.zalberen.LearnerStats
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import learning.LearningCategory
import learning.result.CategoriesResult
import learning.result.LearningsPageResult
import learning.result.MandatoryResult
import learning.result.SummaryResult

/**
 * The coroutine contexts default to Dispatchers.Default and Dispatchers.IO and can be passed in,
 * for example to run everything on one test dispatcher.
 */
class LearningRepository internal constructor(
    private val remoteDataSource: LearningDataSource,
    private val localDataSource: LearnerStore,
    private val computingContext: CoroutineContext = Dispatchers.Default,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : GroupFeature {
    /**
     * Replaces the stored category list with the remote one; it returns no data, and observers of
     * the categories see the new list.
     */
    override suspend fun execute(requestContext: RequestContext): VoidResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchLearningCategories(requestContext)) {
                is CategoriesResult.CategoriesSuccess -> {
                    // Store writes are moved to the IO context, while the remote call and the
                    // mapping of the result stay on the computing context.
                    withContext(ioContext) {
                        // The clears and the save share one transaction block, so a store that
                        // honours it applies the whole replacement or none of it.
                        localDataSource.transaction {
                            // The catalogue's learnings are cleared along with categories; those
                            // of the current and mandatory lists stay for their sections.
                            localDataSource.clearRecommended()
                            localDataSource.clearCategories()
                            localDataSource.saveCategories(result.learningCategories)
                        }
                    }
                    VoidResult.VoidSuccess
                }
                is CategoriesResult.CategoriesError -> VoidResult.VoidFailure(
                    ErrorItem(
                        errorCode = result.errorCode,
                        errorMessage = result.errorMsg,
                        errorInfo = result.errorInfo
                    )
                )
            }
        }

    /**
     * Reads the store only; it emits whatever stats fetch last saved, or null.
     */
    override fun observe(): Flow<LearnerStats?> =
        localDataSource.stats()

    /**
     * A null argument stays null when widened to Long; any other Int is passed on as a Long.
     */
    override fun observeCount(learn: Int?): Flow<List<ZalbeRenCategory>> =
        localDataSource.categoriesPaged(learn?.toLong())

    /**
     * The first [count] root categories as the catalogue section lists them: id, title in the
     * stored language, image.
     */
    override fun observe(count: Int): Flow<List<LearningCategory>> =
        observeCount(count).map { categories ->
            categories.map { LearningCategory(it.id, it.title.value.orEmpty(), it.image) }
        }

    /**
     * Calls observeCount with null instead of a count, so this shows what the store returns for a
     * null argument.
     */
    override fun observeLearnings(): Flow<List<ZalbeRenCategory>> =
        observeCount(null)

    override fun observeMandatory(): Flow<List<ZalbeRen>> =
        localDataSource.allLearnings()

    /**
     * Replaces pending records with the latest learner summary, in the same clear-then-save
     * transaction pattern as execute.
     */
    override suspend fun fetch(requestContext: RequestContext): ActionResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchLearnerSummary(requestContext)) {
                is SummaryResult.SummarySuccess -> {
                    withContext(ioContext) {
                        localDataSource.transaction {
                            localDataSource.clearPending()
                            localDataSource.saveLearnerSummary(result.learnerSummary)
                        }
                    }
                    ActionResult.ActionSuccess
                }
                is SummaryResult.SummaryError -> ActionResult.ActionFailure(
                    ErrorItem(
                        errorCode = result.errorCode,
                        errorMessage = result.errorMsg,
                        errorInfo = result.errorInfo
                    )
                )
            }
        }

    /**
     * offset and limit go unchanged to the remote call; the page returned echoes the server's
     * offset and limit rather than the arguments.
     */
    override suspend fun fetchCurrent(requestContext: RequestContext, offset: Int, limit: Int): PageResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchCurrentLearnings(requestContext, offset, limit)) {
                is LearningsPageResult.PageSuccess -> {
                    // the first page replaces the stored items, later pages append
                    localDataSource.transaction {
                        // Only a request at offset 0 clears stored data first, so a caller
                        // restarting paging must pass 0.
                        if (offset == 0) {
                            localDataSource.clearAllData()
                        }
                        localDataSource.updateRecommended(result.currentLearnings)
                    }
                    // hasMore guesses that a full page means more remain: with limit 20, 20 items
                    // give true and 19 give false. An exact multiple costs one extra fetch that
                    // returns an empty page, and a limit of 0 always reports true.
                    PageResult.PageSuccess(
                        result.offset, result.limit,
                        hasMore = result.currentLearnings.size >= limit
                    )
                }
                is LearningsPageResult.PageError -> PageResult.PageFailure(
                    ErrorItem(
                        errorCode = result.errorCode,
                        errorMessage = result.errorMsg,
                        errorInfo = result.errorInfo
                    )
                )
            }
        }

    /**
     * Same paging contract as fetchCurrent, but it writes through the mandatory-learning store
     * calls.
     */
    override suspend fun fetchMandatory(requestContext: RequestContext, offset: Int, limit: Int): PageResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchMandatoryLearnings(requestContext, offset, limit)) {
                is MandatoryResult.MandatorySuccess -> {
                    // the first page replaces the stored items, later pages append
                    localDataSource.transaction {
                        // The offset-0 reset here uses a different clear call from fetchCurrent,
                        // so each list keeps its own reset.
                        if (offset == 0) {
                            localDataSource.clearLegacyRecords()
                        }
                        localDataSource.saveLearnings(result.mandatoryLearnings)
                    }
                    PageResult.PageSuccess(
                        result.offset, result.limit,
                        hasMore = result.mandatoryLearnings.size >= limit
                    )
                }
                is MandatoryResult.MandatoryError -> PageResult.PageFailure(
                    ErrorItem(
                        errorCode = result.errorCode,
                        errorMessage = result.errorMsg,
                        errorInfo = result.errorInfo
                    )
                )
            }
        }

    /**
     * Emits the store's recent learnings, which fetchCurrent fills.
     */
    override fun observeCurrent(): Flow<List<ZalbeRen>> =
        localDataSource.recentLearnings()

    /**
     * The title is passed to the store as is; any matching rule, such as case or partial match, is
     * up to the store query.
     */
    override fun searchCategories(title: String): Flow<List<ZalbeRenCategory>> =
        localDataSource.categoriesByTitle(title)

    /**
     * This matches learnings by their category's title, not by the learning's own title.
     */
    override fun searchLearnings(title: String): Flow<List<ZalbeRen>> =
        localDataSource.learningsByCategoryTitle(title)
}
