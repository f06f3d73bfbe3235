/*
 * Represents one feature module with a required localized name and icon resource id, plus an
 * optional id, type and additional data.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbFeatureModule(
    val id: String?,
    val displayName: DbLocalizedString2,
    val iconResId: Int,
    val type: DbFeatureModuleType?,
    val additionalData: DbFeatureModuleAdditionalData?,
)
