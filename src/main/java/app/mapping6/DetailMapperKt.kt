package app.mapping6

import app.cache.mapping.fromRecord
import app.convert.toKindDto
import app.learning4.DbLearning
import app.localization.toOptionalLocalizedString
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenId

/**
 * Nullable columns stay null here instead of being defaulted, so a missing title or url still
 * reaches ZalbeRen as null.
 */
internal fun DbLearning.toDetail() = ZalbeRen(
    id = ZalbeRenId(learningId),
    type = objectType.toKindDto(),
    title = title.toOptionalLocalizedString(),
    mainCategoryTitle = mainCategoryTitle?.toOptionalLocalizedString(),
    url = url?.toOptionalLocalizedString(),
    image = image?.fromRecord(),
    progress = progress,
    isRecommendation = isRecommended,
    dueDate = dueDate
)
