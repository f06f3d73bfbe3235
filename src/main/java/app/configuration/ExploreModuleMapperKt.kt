/*
 * Maps explore modules to and from their database form, renaming the navigation flag between
 * isMobileNavigationEnabled and isStaticNavigationEnabled and converting the display name and each
 * secondary module.
 */
package app.configuration

import app.customer.ExploreModule
import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import com.calvinor.android.features.core.data.model.DbExploreModule

fun ExploreModule.toDbExploreModule(): DbExploreModule =
    DbExploreModule(
        displayName = displayName.toDbLocalizedString(),
        iconResId = titleRes,
        isStaticNavigationEnabled = isMobileNavigationEnabled,
        isSearchEnabled = isSearchEnabled,
        secondaryModules = secondaryModules.map { it.toDbModule() }
    )

fun DbExploreModule.toExploreModule(): ExploreModule =
    ExploreModule(
        displayName = displayName.toLocalizedStringModel(),
        isSearchEnabled = isSearchEnabled,
        isMobileNavigationEnabled = isStaticNavigationEnabled,
        secondaryModules = secondaryModules.mapNotNull { it.toFeature() }
    )
