/*
 * Converts drive providers to API provider types and back, mapping each case to the case of the
 * same name. Both when expressions have no else branch, so adding a case to either type fails
 * compilation until both mappings cover it.
 */
package app.content8

import app.documents3.DriveProvider
import com.calvinor.android.http.model.ApiDocumentProviderType

fun DriveProvider.toApiProviderType(): ApiDocumentProviderType =
    when (this) {
        DriveProvider.GOOGLE_DRIVE -> ApiDocumentProviderType.GOOGLE_DRIVE
        DriveProvider.LUM_DRIVE -> ApiDocumentProviderType.LUM_DRIVE
        DriveProvider.MEDIA -> ApiDocumentProviderType.MEDIA
        DriveProvider.MICROSOFT_ONE_DRIVE -> ApiDocumentProviderType.MICROSOFT_ONE_DRIVE
    }

fun ApiDocumentProviderType.toProviderType(): DriveProvider =
    when (this) {
        ApiDocumentProviderType.GOOGLE_DRIVE -> DriveProvider.GOOGLE_DRIVE
        ApiDocumentProviderType.LUM_DRIVE -> DriveProvider.LUM_DRIVE
        ApiDocumentProviderType.MEDIA -> DriveProvider.MEDIA
        ApiDocumentProviderType.MICROSOFT_ONE_DRIVE -> DriveProvider.MICROSOFT_ONE_DRIVE
    }
