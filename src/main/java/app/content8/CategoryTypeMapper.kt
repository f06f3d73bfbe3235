/*
 * Converts an API document category type to the DriveSection constant of the same name, one to
 * one.
 */
package app.content8

import app.documents3.DriveSection
import com.calvinor.android.http.model.ApiDocumentCategoryType

/**
 * The when is exhaustive with no else, so adding an ApiDocumentCategoryType constant breaks
 * compilation until it is mapped here.
 */
fun ApiDocumentCategoryType.toCategoryType(): DriveSection {
    return when (this) {
        ApiDocumentCategoryType.RECENT -> DriveSection.RECENT
        ApiDocumentCategoryType.STARRED -> DriveSection.STARRED
        ApiDocumentCategoryType.TRASH -> DriveSection.TRASH
        ApiDocumentCategoryType.MINE -> DriveSection.MINE
        ApiDocumentCategoryType.SHARED -> DriveSection.SHARED
        ApiDocumentCategoryType.TEAM -> DriveSection.TEAM
        ApiDocumentCategoryType.LIBRARY -> DriveSection.LIBRARY
        ApiDocumentCategoryType.SITES -> DriveSection.SITES
    }
}
