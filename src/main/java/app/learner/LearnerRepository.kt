/*
 * Stores learning records, nested categories and a single learner summary in a SQLDelight Database
 * and reads them back as Flows. Each public save or clear method, except saveCategories, runs its
 * matching private TransactionBody helper inside database.transaction so that the helper's
 * statements commit together. Reads turn a query into a Flow with asFlow, which re-runs the query
 * when it is notified of changes, and convert rows on computationContext. Category reads build a
 * whole tree per emission by querying each category's children and learnings in turn. Stored
 * positions come from list indexes: per sibling list for categories, and appended after the
 * existing row count for the two record lists.
 */
package app.learner

import app.cache.mapping.CacheMapper.toRecord
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.localization.toDbOptionalLocalizedString as toDb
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

/**
 * computationContext is used both to run query results in mapToList and, through flowOn, for the
 * row conversion in most read Flows, so callers can pass a test dispatcher in place of
 * Dispatchers.Default.
 */
class LearnerRepository(
    private val database: Database,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) : LearnerStore {

    /**
     * Inside one transaction, each learning is written through insertRecommended and then given a
     * mandatory position after those already stored.
     */
    override fun saveLearnings(learnings: List<ZalbeRen>) {
        database.transaction {
            insertLegacyRecordsTransactionBody(learnings)
        }
    }

    /**
     * Same pattern as saveLearnings, but learnings go through updateWithRecommendation and their
     * positions go into the current-learning table via upsert.
     */
    override fun updateRecommended(learnings: List<ZalbeRen>) {
        database.transaction {
            upsertRecommendedTransactionBody(learnings)
        }
    }

    /**
     * A null limit selects every root category; otherwise the limited query is used. Either way,
     * each emission rebuilds the full subtree of every root through mapToSummaries.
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

    override fun categoriesByTitle(title: String): Flow<List<ZalbeRenCategory>> =
        database.learningCategoryQueries.searchCategoriesByTitle(title)
            .asFlow()
            .mapToList(computationContext)
            .map { categories -> categories.mapToSummaries() }
            .flowOn(computationContext)

    /**
     * Rows are converted one by one with toDetail; no category tree is built here.
     */
    override fun learningsByCategoryTitle(title: String): Flow<List<ZalbeRen>> =
        database.learningQueries.selectLearningByTitle(title)
            .asFlow()
            .mapToList(computationContext)
            .map { rows -> rows.map { row -> row.toDetail() } }

    override fun allLearnings(): Flow<List<ZalbeRen>> =
        database.learningQueries.selectMandatory()
            .asFlow()
            .mapToList(computationContext)
            .map { rows -> rows.map { row -> row.toDetail() } }
            .flowOn(computationContext)

    override fun recentLearnings(): Flow<List<ZalbeRen>> =
        database.learningQueries.selectCurrent()
            .asFlow()
            .mapToList(computationContext)
            .map { rows -> rows.map { row -> row.toDetail() } }
            .flowOn(computationContext)

    /**
     * Because of mapNotNull, this Flow never actually emits null even though its type allows it.
     */
    override fun stats(): Flow<LearnerStats?> {
        // Missing rows are skipped rather than emitted as null.
        return database.learnerSummaryQueries.selectLearnerSummary()
            .asFlow()
            .mapToOneOrNull(computationContext)
            .mapNotNull { row: ContentState? -> row?.toSize() }
            .flowOn(computationContext)
    }

    /**
     * Runs no transaction of its own; a caller can group the whole tree write with transaction().
     * The walk is depth-first: a category row, then its learnings and their category links, then
     * its children. Position is the index within the sibling list and restarts at 0 for each
     * children list, e.g. roots [A, B] with A's children [C] give A=0, B=1, C=0.
     */
    override fun saveCategories(categories: List<ZalbeRenCategory>) {
        for ((index, category) in categories.withIndex()) {
            database.learningCategoryQueries.insertOrReplaceCategory(
                category_id = category.id.value,
                category_code = category.code,
                category_parent_id = category.parentId?.value,
                category_title = category.title.toDb(),
                category_image = category.image?.toRecord(),
                category_position = index.toLong()
            )
            // Each learning is written through updateWithoutRecommendation and then linked to this
            // category by id, so a learning listed under several categories gets one link per
            // category.
            category.learnings.forEach { learning ->
                database.learningQueries.updateWithoutRecommendation(
                    learningBlockType = DbBlockType.LEARNING,
                    learningId = learning.id.value,
                    learningTitle = learning.title.toDb(),
                    learningMainCategoryTitle = learning.mainCategoryTitle?.toDb(),
                    learningImage = learning.image?.toRecord(),
                    learningType = learning.type.toKind(),
                    learningUrl = learning.url?.toDb(),
                    learningProgress = learning.progress,
                    learningDueDate = learning.dueDate
                )
                database.learningCategoryIdentifierQueries.insertLearningCategoryIdentifier(
                    learning_category_id = category.id.value,
                    learning_id = learning.id.value
                )
            }
            // Recursion depth equals the depth of the category tree; the parent id stored comes
            // from category.parentId, not from this call chain.
            saveCategories(category.children)
        }
    }

    /**
     * Writes the points, time and completed trainings as a single upsert.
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

    override fun clearCategories() {
        database.transaction {
            clearLearningStatsTransactionBody()
        }
    }

    /**
     * Lets callers run several operations in one database transaction, for example saveCategories,
     * which opens none itself.
     */
    override fun transaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    /**
     * Recursive and synchronous: for each category it runs one child-category query and one
     * learning query, then recurses into the children, so a tree of n categories costs 2n extra
     * queries per emission.
     */
    private fun List<DbLearningCategory>.mapToSummaries(): List<ZalbeRenCategory> =
        this.map { category ->
            val nestedCategories = database.learningCategoryQueries.selectChildCategories(category_parent_id = category.category_id)
                .executeAsList()
                .mapToSummaries()
            val learnings = database.learningQueries.selectByCategoryId(category.category_id)
                .executeAsList()
                .map { row -> row.toDetail() }
            category.toNode(nestedCategories, learnings)
        }

    /**
     * Backs clearCategories and removes every category row through deleteAllCategories.
     */
    private fun clearLearningStatsTransactionBody() {
        database.learningCategoryQueries.deleteAllCategories()
    }

    /**
     * Must run inside a transaction so that the count and the inserts that follow it agree.
     */
    private fun insertLegacyRecordsTransactionBody(records: List<ZalbeRen>) {
        // New positions continue after the records already stored.
        val startingOffset = database.mandatoryLearningQueries.countMandatoryLearning().executeAsOne().toLong()
        // index is an Int and startingOffset a Long, so the position is a Long; with 3 rows
        // already stored, records [X, Y] get positions 3 and 4.
        records.forEachIndexed { index, record ->
            database.learningQueries.insertRecommended(
                learningBlockType = DbBlockType.LEARNING,
                learningId = record.id.value,
                learningTitle = record.title.toDb(),
                learningMainCategoryTitle = record.mainCategoryTitle?.toDb(),
                learningImage = record.image?.toRecord(),
                learningType = record.type.toKind(),
                learningUrl = record.url?.toDb(),
                learningProgress = record.progress,
                learningIsRecommended = record.isRecommended,
                learningDueDate = record.dueDate
            )
            database.mandatoryLearningQueries.insertMandatoryLearning(
                learning_id = record.id.value,
                learning_position = index + startingOffset
            )
        }
    }

    /**
     * The offset is the current-learning row count, e.g. 2 existing rows give new records
     * positions 2, 3 and so on in list order.
     */
    private fun upsertRecommendedTransactionBody(records: List<ZalbeRen>) {
        // New positions continue after the records already stored.
        val startingOffset = database.currentLearningQueries.counts().executeAsOne().toLong()
        records.forEachIndexed { index, record ->
            database.learningQueries.updateWithRecommendation(
                learningBlockType = DbBlockType.LEARNING,
                learningId = record.id.value,
                learningTitle = record.title.toDb(),
                learningMainCategoryTitle = record.mainCategoryTitle?.toDb(),
                learningImage = record.image?.toRecord(),
                learningType = record.type.toKind(),
                learningUrl = record.url?.toDb(),
                learningProgress = record.progress,
                learningIsRecommended = record.isRecommended,
                learningDueDate = record.dueDate
            )
            database.currentLearningQueries.upsert(
                learning_id = record.id.value,
                learning_position = index + startingOffset
            )
        }
    }

    /**
     * Passes the three LearnerStats fields straight to saveLearnerSummary with no conversion.
     */
    private fun upsertLearnerSummaryTransactionBody(learnerSummary: LearnerStats) {
        database.learnerSummaryQueries.saveLearnerSummary(
            learner_summary_points = learnerSummary.points,
            learner_summary_time = learnerSummary.time,
            learner_summary_completed_trainings = learnerSummary.completedTrainings
        )
    }

    private fun clearRecommendedTransactionBody() {
        database.learningQueries.pruneRecommendations()
    }

    /**
     * Backs clearPending and clears the learner summary through clearLearnerSummary.
     */
    private fun clearPendingTransactionBody() {
        database.learnerSummaryQueries.clearLearnerSummary()
    }

    /**
     * Backs clearAllData and calls only currentLearningQueries.clearAll.
     */
    private fun clearAllDataTransactionBody() {
        database.currentLearningQueries.clearAll()
    }

    /**
     * Backs clearLegacyRecords by clearing the mandatory-learning table that saveLearnings appends
     * to.
     */
    private fun clearLegacyRecordsTransactionBody() {
        database.mandatoryLearningQueries.clearMandatoryLearning()
    }
}
