package app.learner

import app.zalberen.LearnerStats
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import kotlinx.coroutines.flow.Flow

/**
 * The learnings stored on the device (LearningRepository's local side): the catalogue's
 * categories, the mandatory learnings and those in progress with their positions, and the learner
 * summary; each read follows the stored rows as they change.
 */
interface LearnerStore {
    /** Stores the mandatory learnings after those already stored. */
    fun saveLearnings(learnings: List<ZalbeRen>)

    /** Stores the learnings in progress after those already stored. */
    fun updateRecommended(learnings: List<ZalbeRen>)

    /** The first [limit] root categories with their trees, all of them for a null limit. */
    fun categoriesPaged(limit: Long?): Flow<List<ZalbeRenCategory>>

    /** The categories whose title holds [title]. */
    fun categoriesByTitle(title: String): Flow<List<ZalbeRenCategory>>

    /** The learnings whose title holds [title]. */
    fun learningsByCategoryTitle(title: String): Flow<List<ZalbeRen>>

    /** The stored mandatory learnings. */
    fun allLearnings(): Flow<List<ZalbeRen>>

    /** The stored learnings in progress. */
    fun recentLearnings(): Flow<List<ZalbeRen>>

    /** The stored learner summary. */
    fun stats(): Flow<LearnerStats?>

    /** Stores the category trees with their learnings. */
    fun saveCategories(categories: List<ZalbeRenCategory>)

    /** Stores the learner summary. */
    fun saveLearnerSummary(learnerSummary: LearnerStats)

    /** Removes the stored learnings. */
    fun clearRecommended()

    /** Removes the stored learner summary. */
    fun clearPending()

    /** Removes the positions of the learnings in progress. */
    fun clearAllData()

    /** Removes the positions of the mandatory learnings. */
    fun clearLegacyRecords()

    /** Removes the stored categories. */
    fun clearCategories()

    /** Runs [block] in one database transaction. */
    fun transaction(block: () -> Unit)
}
