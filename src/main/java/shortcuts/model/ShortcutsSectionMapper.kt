/*
 * Maps the store's ShortcutsSectionState into a ShortcutsSectionUiState and wires UI clicks back
 * to the same store as SectionEvents. toUiState picks the UI case from the shortcut list and the
 * directory loading state. toNavigationState converts the pending navigation and takes
 * organization details from the owner, but only when the user is authenticated.
 * createSectionHeader builds a header whose "see all" click dispatches OnManageClicked. Every call
 * builds a new header and new click lambdas that capture the given store.
 */
package shortcuts.model

import app.auth.AuthState
import app.di3.ResourceIds
import app.feature2.Feature
import app.feed.content.UiClickableText
import app.media.DirectoryId
import app.refresh.NavigationState
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.refresh.ShortcutsSectionState
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import homepage.ui.UiHomepageSectionHeader
import shortcuts.mapping.toShortcut

/**
 * The visible text and the clickable part use the same resource, so the whole label acts as the
 * link.
 */
internal fun createSectionHeader(store: Store<ShortcutsSectionState, RefreshAction>): UiHomepageSectionHeader =
    UiHomepageSectionHeader(
        title = ResourceOrString.ofResource(
            resId = ResourceIds.refresh_homepage_access_title),
        clickableText = UiClickableText(
            text = ResourceOrString.ofResource(
                resId = ResourceIds.refresh_homepage_see_all),
            clickableText = ResourceOrString.ofResource(
                resId = ResourceIds.refresh_homepage_see_all),
            onClick = { dispatchSeeAllAction(store) }
        )
    )

private fun dispatchSeeAllAction(store: Store<ShortcutsSectionState, RefreshAction>) {
    store.dispatch(SectionEvent.OnManageClicked)
}

internal fun toUiState(
    store: Store<ShortcutsSectionState, RefreshAction>,
    shortcutsSectionState: ShortcutsSectionState
): ShortcutsSectionUiState {
    val features = shortcutsSectionState.shortcutsList

    // A non-empty list wins over any loading state. For example, 3 features while the directory
    // reloads give Data with directoryIsLoading true, not Loading.
    if (features != null && features.isNotEmpty()) {
        val navigationState = toNavigationState(
            authState = shortcutsSectionState.ownerState,
            navigationState = shortcutsSectionState.navigationState,
            directoryId = shortcutsSectionState.directoryId
        )

        return ShortcutsSectionUiState.Data(
            navigationState = navigationState,
            sectionHeader = createSectionHeader(store),
            shortcuts = features.mapNotNull {
                // mapNotNull drops any feature for which toShortcut yields null. So shortcuts can
                // be shorter than features, or even empty, while the state is still Data.
                it.toShortcut { dispatchShortcutOpen(store, it) } },
            directoryIsLoading = shortcutsSectionState.loadingDirectoryState is SimpleLoadingState.Loading
        )
    }

    // Empty needs both an empty list and an Idle load. An empty list while Loading or in Error
    // falls through to the when below, and so does a null list.
    if (features?.isEmpty() == true && shortcutsSectionState.loadingDirectoryState is SimpleLoadingState.Idle) {
        return ShortcutsSectionUiState.Empty(
            sectionHeader = createSectionHeader(store = store),
            navigationState = toNavigationState(
                authState = shortcutsSectionState.ownerState,
                navigationState = shortcutsSectionState.navigationState,
                directoryId = shortcutsSectionState.directoryId
            )
        )
    }

    // Reached for a null list, or for an empty list that is still loading or has failed. A null
    // list with Idle therefore shows Loading. The when has no else, so a new SimpleLoadingState
    // subtype forces a compile error here.
    return when (shortcutsSectionState.loadingDirectoryState) {
        is SimpleLoadingState.Error -> {
            ShortcutsSectionUiState.Error(
                sectionHeader = createSectionHeader(store = store)
            )
        }
        SimpleLoadingState.Idle, SimpleLoadingState.Loading -> {
            ShortcutsSectionUiState.Loading
        }
    }
}

private fun dispatchShortcutOpen(
    store: Store<ShortcutsSectionState, RefreshAction>,
    feature: Feature
) {
    store.dispatch(SectionEvent.OnShortcutsClicked(feature))
}

/**
 * The mapping is exhaustive over NavigationState. OpenFeature keeps only its feature type, while
 * the web link and micro app cases add organization data taken from authState.
 */
internal fun toNavigationState(
    authState: AuthState?,
    navigationState: NavigationState,
    directoryId: String?
): ShortcutNavigation =
    when (navigationState) {
        NavigationState.Idle -> ShortcutNavigation.Idle
        is NavigationState.OpenFeature -> {
            ShortcutNavigation.OpenFeature(type = navigationState.featureType)
        }
        NavigationState.OpenManageShortcuts -> {
            // A null directoryId stays null; otherwise the raw string is wrapped unchanged in
            // DirectoryId.
            ShortcutNavigation.OpenManageShortcuts(
                directoryId =directoryId?.let { DirectoryId(id = it) })
        }
        is NavigationState.OpenWebLink -> {
            // organizationId is null when authState is null or not Authenticated, or when the
            // owner or its organizationInfo is missing.
            ShortcutNavigation.OpenWebLink(
                url = navigationState.url,
                calviNorWebLink = navigationState.calviNorWebLink,
                organizationId = ((authState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id))
        }
        is NavigationState.OpenMicroApp -> {
            // organizationColor follows the same chain down to branding.theme.primaryColor, so any
            // missing link along it yields null. runId, microAppLink and useNative pass through
            // unchanged.
            ShortcutNavigation.OpenMicroApp(
                runId = navigationState.runId,
                microAppLink = navigationState.microAppLink,
                useNative = navigationState.useNative,
                organizationId = ((authState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.id),
                organizationColor = ((authState as? AuthState.Authenticated)
                    ?.owner
                    ?.organizationInfo
                    ?.branding
                    ?.theme
                    ?.primaryColor))
        }
    }
