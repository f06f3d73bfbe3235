package app.mapping6

import app.cache.mapping.fromRecord
import app.learning4.DbLearningCategory
import app.localization.toOptionalLocalizedString
import app.zalberen.CategoryId
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory

/**
 * Children and learnings are built by the caller and passed in; this only copies the row's own
 * fields and wraps the ids.
 */
internal fun DbLearningCategory.toNode(
    children: List<ZalbeRenCategory>,
    learnings: List<ZalbeRen>,
) = ZalbeRenCategory(
    id = CategoryId(categoryId),
    code = categoryCode,
    parentId = categoryParentId?.let(::CategoryId),
    title = categoryTitle.toOptionalLocalizedString(),
    image = categoryImage?.fromRecord(),
    learnings = learnings,
    children = children
)
