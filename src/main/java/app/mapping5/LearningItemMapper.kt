/*
 * Turns an ApiLearning into a ZalbeRen, returning early through logMissingMandatoryFieldError,
 * with that field's name, when id, progress, type, title or isRecommended cannot be resolved. The
 * title and the first category title are picked with matchLanguage against the user's preferred
 * languages. Fields are checked in order, so only the first missing one is logged.
 */
package app.mapping5

import app.image2.ImageData
import app.learning.models.ApiLearning
import app.mapping3.matchLanguage
import app.time.Timestamp
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenId

fun ApiLearning.mapLearningItem(
    preferredUserLanguages: List<String>,
): ZalbeRen? {
    val zalbeRenId = id?.let(::ZalbeRenId) ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearning::id.name,
        clazz = ApiLearning::class
    )
    val mcProgress = progress ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearning::progress.name,
        clazz = ApiLearning::class
    )
    // An UNKNOWN type maps to null and is handled like a missing type, so such items are rejected.
    val zalbeRenType = type?.mapLearningType() ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearning::type.name,
        clazz = ApiLearning::class
    )
    // A title with no match for the preferred languages counts as missing, just like a null title.
    val mcTitle = title?.matchLanguage(languages = preferredUserLanguages) ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearning::title.name,
        clazz = ApiLearning::class
    )
    // Optional: only the first category title is tried, and a missing or unmatched one leaves this
    // null.
    val mcCategoryTitle = categoriesTitles?.firstOrNull()?.matchLanguage(languages = preferredUserLanguages)
    val mcIsRecommended = isRecommended ?: return logMissingMandatoryFieldError(
        objectId = id,
        fieldName = ApiLearning::isRecommended.name,
        clazz = ApiLearning::class
    )
    val mcCoverUrl = cover
    // url is set to null, and the cover and due date are wrapped only when present.
    return ZalbeRen(
        id = zalbeRenId,
        type = zalbeRenType,
        title = mcTitle,
        mainCategoryTitle = mcCategoryTitle,
        url = null,
        image = mcCoverUrl?.let { ImageData(url = it) },
        progress = mcProgress,
        isRecommended = mcIsRecommended,
        dueDate = dueDate?.let { Timestamp.of(it.toEpochMilliseconds()) }
    )
}
