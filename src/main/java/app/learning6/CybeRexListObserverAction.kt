/*
 * Carries the category list with the current and initial selections as one CatalogEvent; either
 * selection may be null.
 */
package app.learning6

import learning.catalog.CatalogEvent
import app.zalberen.ZalbeRenCategory

data class CybeRexListObserverAction(val learningCategories: List<ZalbeRenCategory>,
                                             val currentLearningCategory: ZalbeRenCategory?,
                                             val initialLearningCategory: ZalbeRenCategory?) : CatalogEvent
