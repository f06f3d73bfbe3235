package app.learner

import app.cache.mapping.toRecord
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.common.toDb
import app.convert.toKind
import app.database6.Database
import app.learning4.ContentState
import app.learning4.DbLearningCategory
import app.mapping6.toDetail
import app.mapping6.toNode
import app.mapping6.toSize
import app.zalberen.LearnerStats
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlin.coroutines.CoroutineContext
import storage.common.DbBlockType

class LearnerRepository(
    private val database: Database,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) : LearnerStore {

    /**
     * Stores the list as legacy records, all inside one transaction.
     */
    override fun saveLearnings(learnings: List<ZalbeRen>) {
        database.transaction {
            insertLegacyRecordsTransactionBody(learnings)
        }
    }

    /**
     * Updates recommended learnings and appends their positions, all inside one transaction.
     */
    override fun updateRecommended(learnings: List<ZalbeRen>) {
        database.transaction {
            upsertRecommendedTransactionBody(learnings)
        }
    }

    /**
     * A null limit selects every root category, while a non-null limit is passed to the limited
     * query.
     */
    override fun categoriesPaged(limit: Long?): Flow<List<ZalbeRenCategory>> {
        val query = if (limit != null) {
            database.learningCategoryQueries.selectRootCategoriesWithLimit(limit)
        } else {
            database.learningCategoryQueries.selectRootCategories()
        }
        return query.asFlow()
            .mapToList(computationContext)
            .map { categories -> categories.mapToSummaries() }
            .flowOn(computationContext)
    }

    /**
     * Children and learnings of each matched category are loaded along with it, the same way as in
     * categoriesPaged.
     */
    override fun categoriesByTitle(title: String): Flow<List<ZalbeRenCategory>> =
        database.learningCategoryQueries.searchCategoriesByTitle(title)
            .asFlow()
            .mapToList(computationContext)
            .map { categories -> categories.mapToSummaries() }
            .flowOn(computationContext)

    /**
     * Unlike the other flows here, this one has no flowOn, so row mapping runs on the collector's
     * context.
     */
    override fun learningsByCategoryTitle(title: String): Flow<List<ZalbeRen>> =
        database.learningQueries.selectLearningsByTitle(title)
            .asFlow()
            .mapToList(computationContext)
            .map { rows -> rows.map { row -> row.toDetail() } }

    override fun allLearnings(): Flow<List<ZalbeRen>> =
        database.learningQueries.selectMandatoryLearnings()
            .asFlow()
            .mapToList(computationContext)
            .map { rows -> rows.map { row -> row.toDetail() } }
            .flowOn(computationContext)

    override fun recentLearnings(): Flow<List<ZalbeRen>> =
        database.learningQueries.selectCurrentLearnings()
            .asFlow()
            .mapToList(computationContext)
            .map { rows -> rows.map { row -> row.toDetail() } }
            .flowOn(computationContext)

    /**
     * Emits nothing while the stats row is absent, so collectors see only present values even
     * though the declared type allows null.
     */
    override fun stats(): Flow<LearnerStats?> {
        // Missing rows are skipped rather than emitted as null.
        return database.learnerStatsQueries.selectStats()
            .asFlow()
            .mapToOneOrNull(computationContext)
            .mapNotNull { row: ContentState? -> row?.toSize() }
            .flowOn(computationContext)
    }

    /**
     * This method opens no transaction of its own, unlike the other writers here. Callers that
     * need the whole tree stored atomically can wrap it in transaction().
     */
    override fun saveCategories(categories: List<ZalbeRenCategory>) {
        for ((index, category) in categories.withIndex()) {
            database.learningCategoryQueries.insertOrReplaceCategory(
                categoryId = category.id.value,
                code = category.code,
                parentId = category.parentId?.value,
                title = category.title.toDb(),
                avatar = category.image?.toRecord(),
                position = index.toLong()
            )
            // Learnings are written through updateLearning, not an insert query, before they are
            // linked to the category.
            category.learnings.forEach { learning ->
                database.learningQueries.updateLearning(
                    blockType = DbBlockType.LEARNING,
                    learningId = learning.learningId.value,
                    title = learning.title.toDb(),
                    mainCategoryTitle = learning.mainCategoryTitle?.toDb(),
                    image = learning.image?.toRecord(),
                    type = learning.type.toKind(),
                    url = learning.url?.toDb(),
                    progress = learning.progress,
                    dueDate = learning.dueDate
                )
                // Links each learning to the category it was listed under. A learning listed under
                // several categories is written once per listing and gets one link per category.
                database.learningCategoryIdentifierQueries.insertLearningCategoryIdentifier(
                    learningCategoryId = category.id.value,
                    learningId = learning.learningId.value
                )
            }
            // Recurses into child categories, so positions restart at 0 for every sibling list
            // rather than running across the whole tree.
            saveCategories(category.children)
        }
    }

    /**
     * Writes the total, completed and pending counts as a single upsert.
     */
    override fun saveLearnerSummary(learnerSummary: LearnerStats) {
        database.transaction {
            upsertLearnerSummaryTransactionBody(learnerSummary)
        }
    }

    override fun clearRecommended() {
        database.transaction {
            clearRecommendedTransactionBody()
        }
    }

    override fun clearPending() {
        database.transaction {
            clearPendingTransactionBody()
        }
    }

    override fun clearAllData() {
        database.transaction {
            clearAllDataTransactionBody()
        }
    }

    override fun clearLegacyRecords() {
        database.transaction {
            clearLegacyRecordsTransactionBody()
        }
    }

    /**
     * Despite its name, this removes every category row through deleteAllCategories.
     */
    override fun clearCategories() {
        database.transaction {
            clearLearningStatsTransactionBody()
        }
    }

    /**
     * Runs the block inside a database transaction, so a caller can group several of these store
     * methods into one atomic unit.
     */
    override fun transaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    /**
     * Rebuilds the category tree by querying each category's children and learnings one by one. A
     * tree of N categories issues about 2N extra queries, and these run on whatever context
     * collects the flow.
     */
    private fun List<DbLearningCategory>.mapToSummaries(): List<ZalbeRenCategory> =
        this.map { category ->
            val nestedCategories = database.learningCategoryQueries.selectChildCategories(parentId = category.categoryId)
                .executeAsList()
                .mapToSummaries()
            val learnings = database.learningQueries.selectLearningsByCategory(category.categoryId)
                .executeAsList()
                .map { row -> row.toDetail() }
            category.toNode(nestedCategories, learnings)
        }

    private fun clearLearningStatsTransactionBody() {
        database.learningCategoryQueries.deleteAllCategories()
    }

    private fun insertLegacyRecordsTransactionBody(records: List<ZalbeRen>) {
        // New positions continue after the records already stored.
        val startingOffset = database.legacyLearningRecordQueries.countRecords().executeAsOne().toLong()
        records.forEachIndexed { index, record ->
            database.learningQueries.insertRecommendedLearning(
                blockType = DbBlockType.LEARNING,
                learningId = record.learningId.value,
                title = record.title.toDb(),
                mainCategoryTitle = record.mainCategoryTitle?.toDb(),
                image = record.image?.toRecord(),
                type = record.type.toKind(),
                url = record.url?.toDb(),
                progress = record.progress,
                recommended = record.isRecommended,
                dueDate = record.dueDate
            )
            // Positions are zero-based per batch plus the stored count. For example, with 4
            // records stored, a batch of 3 gets positions 4, 5 and 6.
            database.legacyLearningRecordQueries.updatePosition(
                learningId = record.learningId.value,
                position = index + startingOffset
            )
        }
    }

    private fun upsertRecommendedTransactionBody(records: List<ZalbeRen>) {
        // New positions continue after the records already stored.
        val startingOffset = database.learningRecordQueries.countRecords().executeAsOne().toLong()
        records.forEachIndexed { index, record ->
            database.learningQueries.updateRecommendedLearning(
                blockType = DbBlockType.LEARNING,
                learningId = record.learningId.value,
                title = record.title.toDb(),
                mainCategoryTitle = record.mainCategoryTitle?.toDb(),
                image = record.image?.toRecord(),
                type = record.type.toKind(),
                url = record.url?.toDb(),
                progress = record.progress,
                recommended = record.isRecommended,
                dueDate = record.dueDate
            )
            // Positions are zero-based per batch plus the stored count. For example, with 10
            // records stored, the first record here gets position 10.
            database.learningRecordQueries.updatePosition(
                learningId = record.learningId.value,
                position = index + startingOffset
            )
        }
    }

    private fun upsertLearnerSummaryTransactionBody(learnerSummary: LearnerStats) {
        database.learnerStatsQueries.upsert(
            total = learnerSummary.totalCount,
            progress = learnerSummary.completedCount,
            pending = learnerSummary.pendingCount
        )
    }

    private fun clearRecommendedTransactionBody() {
        database.learningQueries.pruneRecommendations()
    }

    private fun clearPendingTransactionBody() {
        database.learnerStatsQueries.deletePending()
    }

    private fun clearAllDataTransactionBody() {
        database.learningRecordQueries.deleteAll()
    }

    private fun clearLegacyRecordsTransactionBody() {
        database.legacyLearningRecordQueries.deleteAll()
    }
}
