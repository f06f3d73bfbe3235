/*
 * Renders one homepage shortcuts section and turns its navigation state into actions on screen.
 * ShortcutsSection gets a ViewModel for the section, observes its LiveData state, and draws a
 * two-column grid, an empty view, an error view or a loading skeleton. It also sends an Init event
 * when sectionId or directoryId changes. HandleNavigation reads the navigation part of the Data
 * and Empty states. It starts an activity, opens a web link or shows a micro app sheet, then
 * dispatches an event back to the ViewModel so that state can move on. intentForShortcut maps each
 * feature kind to the intent for its screen.
 */
package app.player.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import analytics3.AnalyticsScreen
import analytics3.AnalyticsScreen2
import app.deeplink2.LinkResolver
import app.feature2.FeatureKind
import app.launcher.ResultLauncher
import connector.ConnectorArguments
import connector.ConnectorResult
import app.links.CalviNorIntents
import app.media3.NameResolver
import app.pixelperfect.PixelPerfectViewModel
import app.refresh.SectionEvent
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity
import com.calvinor.android.features.community.ui.feed.FeedActivity
import com.calvinor.android.features.contentlegacy.StreamListActivity
import com.calvinor.android.features.history.screen.main.HistoryActivity
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity
import com.calvinor.android.features.valdenor.screen.ValdeNorActivity
import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity
import com.calvinor.android.features.shortcut.ManageShortcutsActivity
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity
import com.calvinor.android.features.user.directory.UserDirectoryActivity
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import homepage.ui.HomepageSectionHeader
import homepage.ui.VerticalGrid
import app.microapp.MicroAppRenderer
import microapp.ui.MicroAppBottomSheet
import shortcuts.model.ShortcutNavigation
import shortcuts.model.ShortcutsSectionUiState
import iv.ShortcutItem
import iv.ShortcutsSectionSkeleton
import ui.theme.DesignSystemTheme

@Composable
fun BoxScope.ShortcutsSection(
    sectionId: String,
    directoryId: String?,
    analyticsScreen: AnalyticsScreen.DefaultScreen? = null,
    assistedFactory: ViewModelProvider.Factory,
    pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
    viewModelStoreOwner: ViewModelStoreOwner,
    calviNorIntents: CalviNorIntents,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<ConnectorArguments, ConnectorResult>,
) {
    // The ViewModel is keyed by sectionId within the given owner, so each section gets its own
    // instance. Two sections with the same id on the same owner would share one ViewModel and its
    // state.
    val viewModel: ShortcutsSectionViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        key = sectionId,
        factory = assistedFactory,
    )
    val uiState by viewModel.state.observeAsState()

    // Nothing is drawn until a first state has been emitted.
    uiState?.let { dataState ->
        when (dataState) {
            is ShortcutsSectionUiState.Data -> {
                // Navigation is handled only in the Data and Empty branches. The Error, Idle and
                // Loading branches never call HandleNavigation, so nothing is launched while the
                // section is in those states.
                ShortcutsSectionView(dataState)

                HandleNavigation(
                    viewModel = viewModel,
                    navigationState = dataState.navigationState,
                    viewModelStoreOwner = viewModelStoreOwner,
                    pixelPerfectViewModelAssistedFactory = pixelPerfectViewModelAssistedFactory,
                    calviNorIntents = calviNorIntents,
                    linkResolver = linkResolver,
                    microAppRenderer = microAppRenderer,
                    connector = connector,
                )
            }

            is ShortcutsSectionUiState.Empty -> {
                // An empty section still shows its header, followed by the empty message instead
                // of the grid.
                HomepageSectionHeader(uiSectionHeader = dataState.sectionHeader)
                EmptyView(uiEmpty = dataState.emptyMessage)

                HandleNavigation(
                    viewModel = viewModel,
                    navigationState = dataState.navigationState,
                    viewModelStoreOwner = viewModelStoreOwner,
                    pixelPerfectViewModelAssistedFactory = pixelPerfectViewModelAssistedFactory,
                    calviNorIntents = calviNorIntents,
                    linkResolver = linkResolver,
                    microAppRenderer = microAppRenderer,
                    connector = connector,
                )
            }

            is ShortcutsSectionUiState.Error -> {
                // The error branch shows the header and error content only; it has no navigation
                // handling.
                HomepageSectionHeader(uiSectionHeader = dataState.sectionHeader)
                ErrorView(uiError = dataState.errorContent)
            }

            // Idle and Loading look the same to the user: both show the skeleton placeholder.
            ShortcutsSectionUiState.Idle,
            ShortcutsSectionUiState.Loading,
            -> ShortcutsSectionSkeleton()
        }
    }

    // The effect runs after the first composition and runs again whenever sectionId or directoryId
    // changes. analyticsScreen is not a key, so a change to it alone sends no new Init. The first
    // frame therefore shows whatever state the ViewModel already holds.
    LaunchedEffect(sectionId, directoryId) {
        viewModel.dispatch(SectionEvent.Init(sectionId, directoryId, analyticsScreen))
    }
}

@Composable
fun BoxScope.HandleNavigation(
    viewModel: ShortcutsSectionViewModel,
    navigationState: ShortcutNavigation,
    viewModelStoreOwner: ViewModelStoreOwner,
    pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory,
    calviNorIntents: CalviNorIntents,
    linkResolver: LinkResolver,
    microAppRenderer: MicroAppRenderer,
    connector: ResultLauncher<ConnectorArguments, ConnectorResult>,
) {
    // This context is used both to build intents and to start activities. It is read from the
    // composition and not from any parameter.
    val context = LocalContext.current
    // The launches below run directly in the composable body, not inside an effect. Dispatching
    // OnNavigationHandled is what lets the state leave the branch. If the state stayed the same,
    // each recomposition would start the activity or open the link again.
    when (navigationState) {
        // Idle means there is nothing to do, and no event is sent back.
        ShortcutNavigation.Idle -> Unit
        is ShortcutNavigation.OpenFeature -> {
            // intentForShortcut can return null, for example for LEARNING with no base path. In
            // that case no activity starts, but OnNavigationHandled is still dispatched, so the
            // tap is used up without any screen opening.
            intentForShortcut(context, navigationState.type, viewModel.learningWebLinkUrlBuilder)
                ?.let { context.startActivity(it) }
            viewModel.dispatch(SectionEvent.OnNavigationHandled)
        }

        is ShortcutNavigation.OpenWebLink -> {
            // The URL, web link and organization id all come from the navigation state.
            // LocalContext.current here gives the same context already held in context.
            calviNorIntents.openWebLinkFromContext(
                url = navigationState.url,
                calviNorWebLink = navigationState.calviNorWebLink,
                organizationId = navigationState.organizationId,
                context = LocalContext.current,
            )
            viewModel.dispatch(SectionEvent.OnNavigationHandled)
        }

        is ShortcutNavigation.OpenMicroApp -> {
            // The micro app stays on screen for as long as the state is OpenMicroApp. No
            // OnNavigationHandled is sent here; only onDismissRequest moves the state on, by dispatching
            // CloseMicroApp.
            MicroAppBottomSheet(
                modifier = Modifier.align(Alignment.Center),
                scopeId = navigationState.runId,
                microApp = navigationState.microAppLink,
                viewModelStoreOwner = viewModelStoreOwner,
                pixelPerfectViewModelAssistedFactory = pixelPerfectViewModelAssistedFactory,
                appIntents = calviNorIntents,
                linkResolver = linkResolver,
                requestContextKey = navigationState.organizationId,
                icon = navigationState.organizationColor?.let { Color(it.toInt()) },
                microAppRenderer = if (navigationState.useNative) microAppRenderer else null,
                onDismissRequest = {
                    viewModel.dispatch(SectionEvent.CloseMicroApp)
                },
                connector = connector,
            )
        }

        is ShortcutNavigation.OpenManageShortcuts -> {
            // The directory id comes from the navigation state, not from the directoryId passed to
            // ShortcutsSection.
            val intent = ManageShortcutsActivity.createIntent(context, navigationState.directoryId)
            context.startActivity(intent)
            viewModel.dispatch(SectionEvent.OnNavigationHandled)
        }
    }
}

@Composable
fun ShortcutsSectionView(dataState: ShortcutsSectionUiState.Data) {
    // The column fills the width, with the header stacked above the grid and aligned to the start.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HomepageSectionHeader(uiSectionHeader = dataState.sectionHeader)
        // The grid uses a fixed count of two columns. The same theme item spacing applies both
        // between columns and between rows, and the theme content padding surrounds the whole
        // grid.
        VerticalGrid(
            modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.contentPadding),
            items = dataState.shortcuts,
            columns = 2,
            horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.itemSpacing),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.itemSpacing),
        ) { shortcut ->
            ShortcutItem(uiShortcut = shortcut)
        }
    }
}

/**
 * The when is used as an expression with no else branch, so it must cover every FeatureKind value.
 * Adding a value will not compile until a case is added here. Every branch builds an intent except
 * LEARNING, which can yield null.
 */
private fun intentForShortcut(
    context: Context,
    feature: FeatureKind,
    learningLinkUrlBuilder: NameResolver,
): Intent? {
    return when (feature) {
        FeatureKind.CHAT -> ChatChannelListActivity.createIntent(context)
        FeatureKind.CONTENT_STREAM -> StreamListActivity.createIntent(context)
        FeatureKind.COMMUNITIES -> FeedActivity.createIntent(context)
        // App directory and user directory build their intents with newIntent, while most other
        // screens use createIntent.
        FeatureKind.APP_DIRECTORY -> AppDirectoryActivity.newIntent(context)
        FeatureKind.HISTORY -> HistoryActivity.createIntent(context)
        FeatureKind.INVITE_MY_COLLEAGUES -> GarlaRiaActivity.createIntent(context)
        FeatureKind.JOURNEYS -> JourneyHomeActivity.createIntent(context)
        // LEARNING opens the web page screen at the builder's basePath, tagged with the LEARNING
        // analytics screen. When basePath is null, let is skipped and the whole result is null.
        FeatureKind.LEARNING -> learningLinkUrlBuilder.basePath?.let {
            WebpagesActivity.createIntent(
                context = context,
                analyticsScreenName = AnalyticsScreen2.LEARNING,
                url = it,
            )
        }

        FeatureKind.USER_DIRECTORY -> UserDirectoryActivity.newIntent(context)
        FeatureKind.PERSONAL_FEED -> ValdeNorActivity.createIntent(context)
        FeatureKind.SAVED_ITEMS -> SavedItemActivity.createIntent(context)
        // Social advocacy is the one screen built with createDefaultIntent.
        FeatureKind.SOCIAL_ADVOCACY -> SocialDashboardActivity.createDefaultIntent(context)
        FeatureKind.VIDEO -> VideoGalleryActivity.createIntent(context)
    }
}
