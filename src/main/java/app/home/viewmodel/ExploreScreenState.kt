/*
 * Carries what the explore screen renders: three load states, the visible secondary modules, the
 * navigation root and the opened nodes.
 */
package app.home.viewmodel

import app.store3.SimpleLoadingState
import app.navigation7.ContentRequest.ContentRequestIgnored

/**
 * Keys and values of openedNodes are untyped; the view model stringifies the keys and treats only
 * a value of true as opened.
 */
internal data class ExploreScreenState(
        val ownerState: SimpleLoadingState,
        val mobileConfigurationState: SimpleLoadingState,
        val searchEnable: Boolean,
        val secondaryModules: List<ExploreFeatureModule>,
        val mobileNavigationEnable: Boolean,
        val mobileNavigationState: SimpleLoadingState,
        val mobileNavigationRootNode: ContentRequestIgnored?,
        val openedNodes: Map<*, *>,
)
{
        // True while the configuration, the navigation or the owner is still loading
        val noState: Boolean = mobileConfigurationState == SimpleLoadingState.Loading || mobileNavigationState == SimpleLoadingState.Loading || ownerState == SimpleLoadingState.Loading
}
