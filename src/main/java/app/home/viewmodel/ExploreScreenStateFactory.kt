/*
 * Builds the explore screen state from the screen's own input, the owner, the mobile
 * configuration, the site and instance lists, the navigation root and the highlight states.
 * Without an owner it returns an idle, empty state. Otherwise it keeps the secondary modules whose
 * visibility rule passes and gives each a new badge from the highlight list. It exposes the mobile
 * navigation only when the configuration enables it.
 */
package app.home.viewmodel

import app.auth.Owner
import app.customer.ExploreFeature
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.hometab.hasEntries
import app.hometab.isBaseTabVisible
import app.hometab.isCommunityEnabled
import app.hometab.isFallbackTabVisible
import app.hometab.isHomepageEnabled
import app.hometab.isValdeNorEnabled
import app.hometab.isPinnedTabVisible
import app.hometab.isGarriLioEnabled
import app.hometab.isUserDirectoryEnabled
import app.hometab.isVideoGalleryEnabled
import app.hometab.isWebPagesEnabled
import app.state6.ExploreState
import app.store3.SimpleLoadingState
import app.navigation7.ContentRequest.ContentRequestIgnored

internal object ExploreScreenStateFactory {
    internal fun create(
        state: ExploreState,
        owner: Owner?,
        siteList: List<*>?,
        instanceList: List<*>?,
        mobileConfiguration: MobileConfiguration?,
        rootNode: ContentRequestIgnored?,
        highlightable: List<HighlightableFeatureWithState>?,
    ): ExploreScreenState = buildState(
        state = state,
        owner = owner,
        siteList = siteList,
        instanceList = instanceList,
        mobileConfiguration = mobileConfiguration,
        rootNode = rootNode,
        highlightable = highlightable,
    )

    private fun buildState(
        state: ExploreState,
        owner: Owner?,
        siteList: List<*>?,
        instanceList: List<*>?,
        mobileConfiguration: MobileConfiguration?,
        rootNode: ContentRequestIgnored?,
        highlightable: List<HighlightableFeatureWithState>?,
    ): ExploreScreenState {

        // With no owner the input's loading states are ignored and set to Idle, so noState is
        // false and the screen gets no modules, no search and no navigation.
        if (owner == null)
            return ExploreScreenState(
                ownerState = SimpleLoadingState.Idle,
                mobileConfigurationState = SimpleLoadingState.Idle,
                searchEnable = false,
                secondaryModules = emptyList(),
                mobileNavigationEnable = false,
                mobileNavigationState = SimpleLoadingState.Idle,
                mobileNavigationRootNode = null,
                openedNodes = emptyMap<Any, Any>(),
            )

        // A null configuration or explore feature turns search and navigation off and leaves the
        // module list empty.
        val exp = mobileConfiguration?.exploreFeature
        // When navigation is disabled, its load state becomes Idle and the root node becomes null
        // whatever the input holds, so a pending navigation load cannot keep noState true.
        val mobileNavigationEnabled = exp?.isMobileNavigationEnabled ?: false

        // Each module type has its own visibility rule, and some of these rules read the owner,
        // the site list or the instance list. The when is the filter lambda's result, so it must
        // be exhaustive: a new ExploreFeature subtype does not compile until it gets a branch
        // here.
        return ExploreScreenState(
            ownerState = state.ownerState,
            mobileConfigurationState = state.mobileConfigurationState,
            searchEnable = exp?.isSearchEnabled ?: false,
            secondaryModules = (exp?.secondaryModules
                ?.filter { s ->
                    when (s) {
                        is ExploreFeature.AppDirectoriesFeature -> s.isBaseTabVisible()
                        is ExploreFeature.ChatFeature -> s.isPinnedTabVisible()
                        is ExploreFeature.CommunitiesFeature -> s.isCommunityEnabled()
                        is ExploreFeature.NewsFeature -> s.isFallbackTabVisible()
                        is ExploreFeature.GarriLioFeature -> s.isGarriLioEnabled(owner)
                        is ExploreFeature.UserDirectoryFeature -> s.isUserDirectoryEnabled()
                        is ExploreFeature.VideoGalleryFeature -> s.isVideoGalleryEnabled(siteList)
                        is ExploreFeature.WebpagesFeature -> s.isWebPagesEnabled()
                        is ExploreFeature.ValdeNorFeature -> s.isValdeNorEnabled()
                        is ExploreFeature.LearningFeature -> s.hasEntries(instanceList)
                        is ExploreFeature.HomepageFeature -> s.isHomepageEnabled()
                    }
                }
                ?.map {
                    // The first highlight entry whose feature matches decides the badge. A null
                    // list or no match gives UnknownHighlighted, so only an explicit Highlighted
                    // state sets hasNewBadge; a match in any other state yields false.
                    val isHighlightedState = highlightable?.firstOrNull { h -> h.feature == it.feature }?.state
                        ?: Highlight.UnknownHighlighted
                    ExploreFeatureModule(
                        featureModule = it,
                        hasNewBadge = isHighlightedState == Highlight.Highlighted,
                    )
                } ?: emptyList()),
            mobileNavigationEnable = mobileNavigationEnabled,
            mobileNavigationState = if (mobileNavigationEnabled) state.mobileNavigationState else SimpleLoadingState.Idle,
            mobileNavigationRootNode = if (mobileNavigationEnabled) rootNode else null,
            openedNodes = state.openedNodes,
        )
    }
}
