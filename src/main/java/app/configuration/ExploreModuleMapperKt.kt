package app.configuration

import app.customer.ExploreModule
import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import com.calvinor.android.features.core.data.model.DbExploreModule

/**
 * titleRes is stored here but not read back by toExploreModule.
 */
fun ExploreModule.toDbExploreModule(): DbExploreModule =
    DbExploreModule(
        displayName = displayName.toDbLocalizedString(),
        titleRes = titleRes,
        isMobileNavigationEnabled = isMobileNavigationEnabled,
        isSearchEnabled = isSearchEnabled,
        secondaryModules = secondaryModules.map { FeatureModuleMapper.toDbModule(it) }
    )

fun DbExploreModule.toExploreModule(): ExploreModule =
    ExploreModule(
        displayName = displayName.toLocalizedStringModel(),
        isSearchEnabled = isSearchEnabled,
        isMobileNavigationEnabled = isMobileNavigationEnabled,
        secondaryModules = secondaryModules.mapNotNull { FeatureModuleMapper.toFeature(it) }
    )
