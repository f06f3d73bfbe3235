/*
 * Converts the store's home state and separately loaded owner, branding, site, instance, highlight
 * and notification data into the UI HomeState. The checks run in a fixed priority: screen level,
 * missing inputs, configuration error, shared content, second level. Only after all of these does
 * it build the main-level tab list, and it derives tab visibility, badges and the selected tab
 * here.
 */
package com.calvinor.android.features.home

import app.auth.Owner
import app.customer.AppSection
import app.customer.Branding
import app.customer.ExploreFeature
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import app.feature4.FeatureToggle
import app.home.ScreenLevel
import app.home.tab.HomeTab
import app.hometab.DeepLinkResolver
import app.hometab.isBaseTabVisible
import app.hometab.hasEntries
import app.hometab.isCommunityEnabled
import app.hometab.isFallbackTabVisible
import app.hometab.isHomepageEnabled
import app.hometab.isValdeNorEnabled
import app.hometab.isPinnedTabVisible
import app.hometab.isGarriLioEnabled
import app.hometab.isUserDirectoryEnabled
import app.hometab.isVideoGalleryEnabled
import app.hometab.isWebPagesEnabled
import app.instance2.Instance
import app.store3.SimpleLoadingState

/**
 * Builds a [HomeState] from the current [app.home.HomeState].
 */
internal fun app.home.HomeState.toHomeState(
    owner: Owner?,
    branding: Branding?,
    siteList: List<Instance>?,
    instanceList: List<Instance>?,
    highlightedFeatures: List<HighlightableFeatureWithState>?,
    unreadNotifications: String?,
    urlToTabConverter: DeepLinkResolver
): HomeState {
    // Checked before any input, so the first level is hidden even when the owner or configuration
    // is not yet known.
    if (level == ScreenLevel.FirstLevel) return HomeState.Hidden

    // The local owner shadows the nullable parameter, so the rest of the function works with a
    // non-null owner.
    val owner = owner ?: return HomeState.Empty

    val highlightedFeatures = highlightedFeatures ?: return HomeState.Empty

    // The error check sits after the owner and highlight checks, so a configuration error only
    // surfaces once both of those are present.
    val loadingConfiguration = loadingMobileConfigurationState
    if (loadingConfiguration is SimpleLoadingState.Error) {
        return HomeState.Error(loadingConfiguration.errorMessage)
    }
    val configuration = mobileConfiguration ?: return HomeState.Empty

    // Shared content takes priority over both second-level and main-level rendering for as long as
    // it is present.
    shareDataReceived?.let { return HomeState.CreatePost(FeatureToggle.COMMUNITY.isEnabled(), it) }

    if (level is ScreenLevel.Second) {
        return HomeState.SecondLevel(
            isLoading = false,
            feature = level.feature,
            owner = owner,
            toolbarUpIcon = level.toolbarUpIcon,
            toolbarTitle = level.toolbarTitle
        )
    }

    // Exhaustive when over ExploreFeature, so adding a subtype forces a visibility rule here; the
    // same predicate filters both the secondary modules and the main features.
    val isTabVisible: (ExploreFeature) -> Boolean = {
        when (it) {
            is ExploreFeature.CommunitiesFeature -> it.isCommunityEnabled()
            is ExploreFeature.HomepageFeature -> it.isHomepageEnabled()
            is ExploreFeature.ValdeNorFeature -> it.isValdeNorEnabled()
            is ExploreFeature.GarriLioFeature -> it.isGarriLioEnabled(owner)
            is ExploreFeature.AppDirectoriesFeature -> it.isBaseTabVisible()
            is ExploreFeature.UserDirectoryFeature -> it.isUserDirectoryEnabled()
            is ExploreFeature.VideoGalleryFeature -> it.isVideoGalleryEnabled(siteList)
            is ExploreFeature.NewsFeature -> it.isFallbackTabVisible()
            is ExploreFeature.ChatFeature -> it.isPinnedTabVisible()
            is ExploreFeature.LearningFeature -> it.hasEntries(instanceList)
            is ExploreFeature.WebpagesFeature -> it.isWebPagesEnabled()
        }
    }

    val secondaryModules = configuration.exploreFeature?.secondaryModules?.filter(isTabVisible) ?: emptyList()
    val exploreModule = configuration.exploreFeature
    // Explore shows when it has at least one visible secondary module or has mobile navigation
    // enabled, so with zero visible modules and navigation on it still appears.
    val isExploreFeatureDisplayed = exploreModule != null &&
        (secondaryModules.isNotEmpty() || exploreModule.isMobileNavigationEnabled)
    val exploreHighlightedTab =
        highlightedFeatures.find { it.feature == AppSection.EXPLORE }?.state == Highlight.Highlighted
    // A secondary module with no highlight entry maps to UnknownHighlighted, which does not count;
    // one Highlighted module is enough to badge the explore tab.
    val isSecondaryTabHighlighted = secondaryModules
        .map { tab -> highlightedFeatures.find { it.feature == tab.feature }?.state ?: Highlight.UnknownHighlighted }
        .any { it == Highlight.Highlighted }
    val exploreTab = exploreModule
        .takeIf { isExploreFeatureDisplayed }
        ?.let { HomeTab.HomeExploreTab(it, exploreHighlightedTab || isSecondaryTabHighlighted) }

    val mainTabFeatures = configuration.mainFeatures.filter(isTabVisible)
        .map {
            HomeTab.HomeMainFeatureTab(
                featureModule = it,
                hasNewBadge = highlightedFeatures.find { tab -> tab.feature == it.feature }?.state == Highlight.Highlighted
            )
        }

    // Adding the nullable explore tab and then filtering nulls drops it when hidden; when it is
    // shown it is always last, e.g. two visible main features give three tabs with explore third.
    val tabs = (mainTabFeatures + exploreTab).filterNotNull()

    // A tab resolved from an incoming URL wins; otherwise the receiver's selectedTab is used, and
    // failing that the id of the first configured main feature, which need not be visible.
    val selectedTab =
        urlReceived?.let {
            urlToTabConverter.resolveSelectedTabFromUrl(
                mobileConfiguration = configuration,
                url = it
            )
        } ?: selectedTab
            ?: configuration.mainFeatures.first().id

    return HomeState.MainLevel(
        isLoading = refreshingNewsFeatureState,
        owner = owner,
        logoUrl = branding?.logo?.logoUrl,
        tabs = tabs,
        selectedTab = selectedTab,
        hasUnreadNotifications = unreadNotifications.isNullOrEmpty().not(),
        showSearch = showSearch,
        permissionState = permissionState
    )
}
