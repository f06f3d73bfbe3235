package app.zalberen

import app.content13.LearningType
import app.error.OptionalLocalizedString
import app.image2.ImageData
import app.time.Timestamp

/**
 * A learning of the catalogue (a learning path or a training course), as the learner store keeps
 * it and the catalogue's lists show it; progress is in percent, null when not started.
 */
data class ZalbeRen(
    val id: ZalbeRenId,
    val type: LearningType,
    val title: OptionalLocalizedString,
    val mainCategoryTitle: OptionalLocalizedString?,
    val url: OptionalLocalizedString?,
    val image: ImageData?,
    val progress: Long?,
    val isRecommended: Boolean,
    val dueDate: Timestamp?,
)
