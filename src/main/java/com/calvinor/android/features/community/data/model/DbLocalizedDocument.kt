/*
 * Holds one localized document record for JSON conversion by Moshi; id and isFolder are the only
 * non-null properties, and every other property may be missing or null.
 */
package com.calvinor.android.features.community.data.model

import app.db2.DbInstant
import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonClass

/**
 * The adapter fails on a missing or null id or isFolder, since neither has a default value.
 */
@JsonClass(generateAdapter = true)
internal data class DbLocalizedDocument(
    val id: String,
    val uuid: String?,
    val creationDate: DbInstant?,
    val description: DbLocalizedString?,
    val docPath: String?,
    val documentFiles: Map<String, DbDocumentFile>?,
    val croppedDocumentFiles: Map<String, DbDocumentFile>?,
    val instanceId: String?,
    val name: DbLocalizedString?,
    val provider: DbDocumentProviderType?,
    val thumbnail: DbLocalizedString?,
    val type: DbLocalizedDocumentType?,
    val updateDate: DbInstant?,
    val isFolder: Boolean
)
