/*
 * Recursively converts an ApiLearningCategory tree into ZalbeRenCategory, returning early through
 * logMissingMandatoryFieldError when id, code, title, trainings or children is absent. Learnings
 * that fail mapLearningItem are dropped rather than failing the category. Children are mapped with
 * the current category id as their parentId, so an invalid child subtree disappears while its
 * siblings remain.
 */
package app.mapping5

import app.image2.ImageData
import app.learning.models.ApiLearningCategory
import app.mapping3.matchLanguage
import app.zalberen.CategoryId
import app.zalberen.ZalbeRenCategory

/**
 * parentId defaults to null for a root category, and each nested call fills it in.
 */
fun ApiLearningCategory.mapLearningPath(
    preferredUserLanguages: List<String>,
    parentId: CategoryId? = null
): ZalbeRenCategory? {
    val mcCategoryId = id?.let(::CategoryId) ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearningCategory::id.name,
        clazz = ApiLearningCategory::class
    )
    val mcCode = code ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearningCategory::code.name,
        clazz = ApiLearningCategory::class
    )
    val mcName = title?.matchLanguage(
        languages = preferredUserLanguages
    ) ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearningCategory::title.name,
        clazz = ApiLearningCategory::class
    )
    // An empty list is accepted; only a null trainings or children list rejects the category.
    val apiLearnings = trainings ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearningCategory::trainings.name,
        clazz = ApiLearningCategory::class
    )
    // Items are mapped, and may log errors, before children is checked, so this work also happens
    // for a category that is rejected afterwards.
    val mcLearnings = apiLearnings.mapNotNull { learning ->
        learning.mapLearningItem(preferredUserLanguages = preferredUserLanguages)
    }
    val mcChildren = children ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearningCategory::children.name,
        clazz = ApiLearningCategory::class
    )
    val mcImage = image?.let { imageUrl -> ImageData(url = imageUrl) }
    return ZalbeRenCategory(
        id = mcCategoryId,
        code = mcCode,
        parentId = parentId,
        title = mcName,
        image = mcImage,
        learnings = mcLearnings,
        children = mcChildren.mapNotNull { category ->
            category.mapLearningPath(
                preferredUserLanguages = preferredUserLanguages,
                parentId = mcCategoryId
            )
        }
    )
}
