/*
 * Models a module record: a localized name, an icon resource id, two boolean switches and nested
 * DbFeatureModule entries, all read and written by DbExploreModuleJsonAdapter.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbExploreModule(
    val displayName: DbLocalizedString2,
    val iconResId: Int,
    val isStaticNavigationEnabled: Boolean,
    val isSearchEnabled: Boolean,
    val secondaryModules: List<DbFeatureModule>,
)
