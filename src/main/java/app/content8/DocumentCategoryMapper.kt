/*
 * Turns API document categories into DocumentCategory models whose label and image resources
 * depend on both the provider and the category type. getTitleRes and getIconRes share one table of
 * allowed pairs: Google Drive allows recent, starred, trash, mine, shared and team; OneDrive
 * allows only mine and sites; LUM_DRIVE allows mine, library and trash; MEDIA allows none. Any
 * other pair throws IllegalArgumentException rather than falling back. toCategory returns null
 * when the id or the provider is missing, and otherwise calls both lookups, so an unsupported pair
 * throws out of it.
 */
package app.content8

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.documents3.DocumentCategory
import com.calvinor.android.http.model.ApiDocumentCategory
import com.calvinor.android.http.model.ApiDocumentCategoryType
import com.calvinor.android.http.model.ApiDocumentProviderType

/**
 * Returns the label resource for a provider and category pair. For example, GOOGLE_DRIVE with
 * STARRED gives DrawableIds.googleDriveStarredTitle, while MICROSOFT_ONE_DRIVE with STARRED
 * throws.
 */
fun ApiDocumentProviderType.getTitleRes(categoryType: ApiDocumentCategoryType): Int {
    return when (this) {
        ApiDocumentProviderType.GOOGLE_DRIVE -> when (categoryType) {
            ApiDocumentCategoryType.RECENT -> DrawableIds.googleDriveRecentTitle
            ApiDocumentCategoryType.STARRED -> DrawableIds.googleDriveStarredTitle
            // The trash label is shared with LUM_DRIVE, while every other entry in this table is
            // specific to one provider.
            ApiDocumentCategoryType.TRASH -> DrawableIds.trashTitle
            ApiDocumentCategoryType.MINE -> DrawableIds.googleDriveMineTitle
            ApiDocumentCategoryType.SHARED -> DrawableIds.googleDriveSharedTitle
            ApiDocumentCategoryType.TEAM -> DrawableIds.googleDriveTeamTitle
            ApiDocumentCategoryType.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Google Drive")
            ApiDocumentCategoryType.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Google Drive")
        }

        // OneDrive accepts only MINE and SITES; each of the other six types throws.
        ApiDocumentProviderType.MICROSOFT_ONE_DRIVE -> when (categoryType) {
            ApiDocumentCategoryType.MINE -> DrawableIds.oneDriveMineTitle
            ApiDocumentCategoryType.SITES -> DrawableIds.oneDriveSitesTitle
            ApiDocumentCategoryType.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.TRASH -> throw IllegalArgumentException("There is no TRASH category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Microsoft OneDrive")
        }

        // LUM_DRIVE accepts MINE, LIBRARY and TRASH; the other five types throw.
        ApiDocumentProviderType.LUM_DRIVE -> when (categoryType) {
            ApiDocumentCategoryType.MINE -> DrawableIds.lumDriveMineTitle
            ApiDocumentCategoryType.LIBRARY -> DrawableIds.lumDriveLibraryTitle
            ApiDocumentCategoryType.TRASH -> DrawableIds.trashTitle
            ApiDocumentCategoryType.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Example Drive")
            ApiDocumentCategoryType.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Example Drive")
            ApiDocumentCategoryType.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Example Drive")
            ApiDocumentCategoryType.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Example Drive")
            ApiDocumentCategoryType.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Example Drive")
        }

        // MEDIA throws for every category type without looking at categoryType.
        ApiDocumentProviderType.MEDIA -> throw IllegalArgumentException("Provider Media (Haussmann) is not a category available for the Media Picker")
    }
}

/**
 * Mirrors getTitleRes pair for pair, and the two tables must stay in step, because toCategory
 * calls both and fails if either rejects the pair.
 */
fun ApiDocumentProviderType.getIconRes(categoryType: ApiDocumentCategoryType): Int {
    return when (this) {
        ApiDocumentProviderType.GOOGLE_DRIVE -> when (categoryType) {
            ApiDocumentCategoryType.RECENT -> ResourceIds.googleDriveRecentIcon
            ApiDocumentCategoryType.STARRED -> ResourceIds.googleDriveStarredIcon
            // Unlike the labels, trash icons differ by provider: googleDriveTrashIcon here and
            // lumDriveTrashIcon for LUM_DRIVE.
            ApiDocumentCategoryType.TRASH -> ResourceIds.googleDriveTrashIcon
            ApiDocumentCategoryType.MINE -> ResourceIds.googleDriveMineIcon
            ApiDocumentCategoryType.SHARED -> ResourceIds.googleDriveSharedIcon
            ApiDocumentCategoryType.TEAM -> ResourceIds.googleDriveTeamIcon
            ApiDocumentCategoryType.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Google Drive")
            ApiDocumentCategoryType.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Google Drive")
        }

        ApiDocumentProviderType.MICROSOFT_ONE_DRIVE -> when (categoryType) {
            ApiDocumentCategoryType.MINE -> ResourceIds.oneDriveMineIcon
            ApiDocumentCategoryType.SITES -> ResourceIds.oneDriveSitesIcon
            ApiDocumentCategoryType.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.TRASH -> throw IllegalArgumentException("There is no TRASH category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Microsoft OneDrive")
            ApiDocumentCategoryType.LIBRARY -> throw IllegalArgumentException("There is no LIBRARY category type for provider Microsoft OneDrive")
        }

        ApiDocumentProviderType.LUM_DRIVE -> when (categoryType) {
            ApiDocumentCategoryType.MINE -> ResourceIds.lumDriveMineIcon
            ApiDocumentCategoryType.LIBRARY -> ResourceIds.lumDriveLibraryIcon
            ApiDocumentCategoryType.TRASH -> ResourceIds.lumDriveTrashIcon
            ApiDocumentCategoryType.RECENT -> throw IllegalArgumentException("There is no RECENT category type for provider Example Drive")
            ApiDocumentCategoryType.STARRED -> throw IllegalArgumentException("There is no STARRED category type for provider Example Drive")
            ApiDocumentCategoryType.SHARED -> throw IllegalArgumentException("There is no SHARED category type for provider Example Drive")
            ApiDocumentCategoryType.TEAM -> throw IllegalArgumentException("There is no TEAM category type for provider Example Drive")
            ApiDocumentCategoryType.SITES -> throw IllegalArgumentException("There is no SITES category type for provider Example Drive")
        }

        // As in getTitleRes, MEDIA has no allowed category.
        ApiDocumentProviderType.MEDIA -> throw IllegalArgumentException("Provider Media (Haussmann) is not a category available for the Media Picker")
    }
}

/**
 * Transform given document category network model to a [DocumentCategory] model
 * and setting the given [type] value.
 * @param type the type of this given category.
 */
fun ApiDocumentCategory.toCategory(type: ApiDocumentProviderType?): DocumentCategory? {
    // A category without an id returns null before any lookup, so it can never trigger the
    // exceptions above.
    val id = this.id ?: return null
    // A null provider type is skipped the same way, before any lookup.
    val documentType = type ?: return null
    // Kotlin evaluates these arguments in the order written, so toCategoryType, which cannot
    // throw, runs first, and an unsupported pair then throws from getTitleRes before getIconRes is
    // reached.
    return DocumentCategory(
        id = id.toCategoryType(),
        canPick = canPick,
        labelResId = documentType.getTitleRes(id),
        imageResId = documentType.getIconRes(id),
        provider = documentType.toProviderType(),
        rootPath = rootPath,
        serializedProperties = serializedProperties,
    )
}
