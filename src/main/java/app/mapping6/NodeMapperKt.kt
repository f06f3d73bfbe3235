/*
 * Builds a ZalbeRenCategory from a stored category row plus the children and learnings that the
 * caller has already mapped.
 */
package app.mapping6

import app.cache.mapping.CacheMapper.toRecord as fromRecord
import app.learning4.DbLearningCategory
import app.localization.toOptionalLocalizedString
import app.zalberen.CategoryId
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory

/**
 * A null parent id stays null instead of being wrapped in CategoryId.
 */
internal fun DbLearningCategory.toNode(
    children: List<ZalbeRenCategory>,
    learnings: List<ZalbeRen>,
) = ZalbeRenCategory(
    id = CategoryId(category_id),
    code = category_code,
    parentId = category_parent_id?.let(::CategoryId),
    title = category_title.toOptionalLocalizedString(),
    image = category_image?.fromRecord(),
    learnings = learnings,
    children = children
)
