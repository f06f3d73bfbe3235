/*
 * Holds one profile field's data, read and written by DbProfileFieldJsonAdapter; id,
 * organization_id, user_id and type are required, editable defaults to false and the rest default
 * to null.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbProfileField(

    val id: String,

    val organization_id: String,

    val user_id: String,

    val type: DbProfileFieldType,

    val metadata_library_id: String? = null,

    val value: DbLocalizedString2? = null,

    val values: List<DbLocalizedString2>? = null,

    val title: DbLocalizedString2? = null,

    val icon_url: String? = null,

    val editable: Boolean = false,

    val order: Int? = null,

    val user: DbUserSimpleSerializable? = null,
)
