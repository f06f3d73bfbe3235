package app.learning

import app.error.ErrorItem
import app.error.RequestContext
import app.learner.LearnerStore
import app.learning.domain.GroupFeature
import app.learning.remote.LearningRemoteDataSource
import app.zalberen.ActionResult
import app.zalberen.PageResult
import app.zalberen.VoidResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import learning.result.CategoriesResult
import learning.result.LearningsPageResult
import learning.result.MandatoryResult
import learning.result.SummaryResult

/**
 * Remote results are written to the local store; callers read data through the observe flows
 * rather than the fetch return values, which carry only status.
 */
class LearningRepository(
    private val remoteDataSource: LearningRemoteDataSource,
    private val localDataSource: LearnerStore,
    private val computingContext: CoroutineContext = Dispatchers.Default,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : GroupFeature {
    /**
     * Remote errors map field for field into ErrorItem, keeping message, code and info for the
     * caller.
     */
    override suspend fun syncLearningState(requestContext: RequestContext): VoidResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchCategories(requestContext)) {
                is CategoriesResult.CategoriesSuccess -> {
                    // Store writes move to the IO context, while the remote call and result
                    // mapping stay on the computing context.
                    withContext(ioContext) {
                        // Clearing and saving run as one transaction so observers never see an
                        // empty or half-written category set between the clear and the save.
                        localDataSource.runInTransaction {
                            // Learnings are cleared along with categories, so a successful sync
                            // leaves no learnings from the previous state; they must be loaded
                            // again afterwards.
                            localDataSource.clearLearnings()
                            localDataSource.clearCategories()
                            localDataSource.saveCategories(result.learningCategories)
                        }
                    }
                    // Success is returned only after the transaction finishes; a failed remote
                    // call leaves stored data untouched.
                    VoidResult.VoidSuccess
                }
                is CategoriesResult.CategoriesError -> VoidResult.VoidFailure(
                    ErrorItem(
                        msg = result.errorMsg,
                        code = result.errorCode,
                        info = result.errorInfo
                    )
                )
            }
        }

    override fun observeState(): Flow<*> =
        localDataSource.observeState()

    /**
     * A null argument is passed on as null; otherwise the Int widens to Long for the store.
     */
    override fun observeCount(learn: Int?): Flow<*> =
        localDataSource.observeCount(learn?.toLong())

    override fun observeAll(): Flow<*> =
        localDataSource.observeAll()

    override suspend fun loadSummary(requestContext: RequestContext): ActionResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchSummary(requestContext)) {
                is SummaryResult.SummarySuccess -> {
                    withContext(ioContext) {
                        // The old summary is replaced in one transaction, so readers see either
                        // the old or the new summary, never none.
                        localDataSource.runInTransaction {
                            localDataSource.clearSummary()
                            localDataSource.saveSummary(result.learnerSummary)
                        }
                    }
                    ActionResult.ActionSuccess
                }
                is SummaryResult.SummaryError -> ActionResult.ActionFailure(
                    ErrorItem(
                        msg = result.errorMsg,
                        code = result.errorCode,
                        info = result.errorInfo
                    )
                )
            }
        }

    override suspend fun fetchItems(requestContext: RequestContext, offset: Int, limit: Int): PageResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchItems(requestContext, offset, limit)) {
                is LearningsPageResult.PageSuccess -> {
                    // the first page replaces the stored items, later pages append
                    localDataSource.runInTransaction {
                        // Only offset 0 clears, so pages must be requested from zero before later
                        // offsets or stale items stay mixed in.
                        if (offset == 0) {
                            localDataSource.clearCurrentLearnings()
                        }
                        localDataSource.saveCurrentLearnings(result.currentLearnings)
                    }
                    PageResult.PageSuccess(
                        result.offset, result.limit,
                        hasMore = result.currentLearnings.size >= limit
                    )
                }
                is LearningsPageResult.PageError -> PageResult.PageFailure(
                    ErrorItem(
                        msg = result.errorMsg,
                        code = result.errorCode,
                        info = result.errorInfo
                    )
                )
            }
        }

    override suspend fun fetchPage(requestContext: RequestContext, offset: Int, limit: Int): PageResult =
        withContext(computingContext) {
            when (val result = remoteDataSource.fetchPage(requestContext, offset, limit)) {
                is MandatoryResult.MandatorySuccess -> {
                    // the first page replaces the stored items, later pages append
                    localDataSource.runInTransaction {
                        if (offset == 0) {
                            localDataSource.clearMandatoryLearnings()
                        }
                        localDataSource.saveMandatoryLearnings(result.mandatoryLearnings)
                    }
                    PageResult.PageSuccess(
                        result.limit, result.offset,
                        hasMore = result.mandatoryLearnings.size >= limit
                    )
                }
                is MandatoryResult.MandatoryError -> PageResult.PageFailure(
                    ErrorItem(
                        msg = result.errorMsg,
                        code = result.errorCode,
                        info = result.errorInfo
                    )
                )
            }
        }

    override fun observeRecent(): Flow<*> =
        localDataSource.observeRecent()

    override fun observeByTitle(title: String): Flow<*> =
        localDataSource.observeByTitle(title)

    override fun observeByName(title: String): Flow<*> =
        localDataSource.observeByName(title)
}
