package app.mapping6

import app.cache.mapping.CacheMapper.toRecord as fromRecord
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
    id = ZalbeRenId(learning_id),
    type = learning_object_type.toKindDto(),
    title = learning_title.toOptionalLocalizedString(),
    mainCategoryTitle = learning_main_category_title?.toOptionalLocalizedString(),
    url = learning_url?.toOptionalLocalizedString(),
    image = learning_image?.fromRecord(),
    progress = learning_progress,
    isRecommended = learning_is_recommended,
    dueDate = learning_due_date
)
