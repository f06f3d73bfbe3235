package app.learning.domain

import app.zalberen.ZalbeRenCategory
import kotlinx.coroutines.flow.Flow

/**
 * The learnings' use case as LearningRepository implements it: the catalogue's and the learning
 * lists' ([usecase.GroupFeature]) and the statistics card's ([feature.GroupFeature]), one object
 * in the DI graph.
 */
interface GroupFeature : usecase.GroupFeature, feature.GroupFeature {
    /** The first [learn] stored root category trees, all of them for null. */
    fun observeCount(learn: Int?): Flow<List<ZalbeRenCategory>>
}
