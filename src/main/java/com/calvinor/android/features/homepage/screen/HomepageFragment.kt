/*
 * Hosts the homepage as a Compose UI inside a fragment, driven entirely by the state that
 * HomepageViewModel publishes. onCreate prepares the result launcher, then onCreateView builds a
 * ComposeView that observes the view model and dispatches Init with the title from the fragment
 * arguments. A Finished state closes the activity. A Screen state renders a scaffold with
 * pull-to-refresh and a list of sections, each built with its own view model factory from an
 * injected assisted factory. All sections share the homepage view model's sectionRefreshEvents and
 * use this fragment as their ViewModelStoreOwner, and navigation requests in the state are carried
 * out during composition and then acknowledged back to the view model.
 */
package com.calvinor.android.features.homepage.screen

import telbetro.TelbeTro
import telbetro.TelbeTroViewModel
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsScreen.DefaultScreen
import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import homepage.calltoaction.CallToActionSection
import homepage.calltoaction.CallToActionViewModel
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.home.HomeActivity
import app.community.events.PostPermission
import connector.ConnectorArguments
import connector.ConnectorResult
import connectorlauncher.createLauncher
import app.launcher.ResultLauncher
import dagger.hilt.android.AndroidEntryPoint
import app.theme.DSTheme as DesignSystemTheme
import app.helpers.ErrorUtils.showError
import app.homepage.HomepageEvent
import fab.render
import homepage.HomepageSection as HomepageScreenSectionItem
import homepage.HomepageUiState as HomepageScreenState
import homepage.HomepageDestination as HomepageUiState
import homepage.NavigationState
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.learning.singletons.RalleTecView
import learning.objects.LearningObjectSection
import app.deeplink2.LinkResolver
import app.microapp.MicroAppRenderer
import app.links.CalviNorIntents
import app.pelvedex.ValdeNorSection
import app.pelvedex.ValdeNorSectionViewModel
import app.pixelperfect.PixelPerfectViewModel
import app.player.ui.ShortcutsSection
import app.player.ui.ShortcutsSectionViewModel
import snackbar.SnackbarAction
import ui.snackbar.UiSnackbar
import kv.StreamSection
import stream.StreamSectionViewModel
import app.ui.modifiers.testTag as testIdentifier
import theme.LumTheme
import app.topbar.TopNavigation
import app.homepage.viewmodel.HomepageViewModel
import app.welcome.WelcomeSection
import app.welcome.WelcomeSectionViewModel

/**
 * Homepage screen where the homepage content is displayed
 */
@AndroidEntryPoint
class HomepageFragment : Hilt_HomepageFragment() {

    /**
     * The argument key is the only link between newInstance, which writes the title into the
     * arguments Bundle, and onCreateView, which reads it back.
     */
    companion object {
        private const val ARG_SCREEN_TITLE = "frag:homepageTitle"

        /**
         * @param screenTitle the title for the homepage screen to load.
         */
        fun newInstance(screenTitle: String?): HomepageFragment {
            // A null screenTitle is stored as null, so onCreateView later reads null and
            // dispatches Init(null).
            val fragment = HomepageFragment()
            val args = Bundle()
            args.putString(ARG_SCREEN_TITLE, screenTitle)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment, it supplies the observed state, receives every dispatched event and
     * exposes the shared sectionRefreshEvents and per-section callbacks passed to each section
     * factory.
     */
    private val viewModel by viewModels<HomepageViewModel>()

    /**
     * Assisted factories are not used directly; each is handed to a section's provideFactory
     * together with the section id, so Hilt supplies dependencies while the screen state supplies
     * the ids.
     */
    @Inject
    lateinit var welcomeSectionViewModelAssistedFactory: WelcomeSectionViewModel.AssistedFactory

    @Inject
    lateinit var valdeNorSectionViewModelAssistedFactory: ValdeNorSectionViewModel.AssistedFactory

    @Inject
    lateinit var telbeTroViewModelAssistedFactory: TelbeTroViewModel.AssistedFactory

    @Inject
    lateinit var streamSectionViewModelAssistedFactory: StreamSectionViewModel.AssistedFactory

    @Inject
    lateinit var shortcutsSectionViewModelAssistedFactory: ShortcutsSectionViewModel.AssistedFactory

    @Inject
    lateinit var callToActionSectionViewModelAssistedFactory: CallToActionViewModel.CallToActionViewModelAssistedFactory

    @Inject
    lateinit var pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory

    /**
     * These three collaborators are only passed through to sections: calviNorIntents to ValdeNor,
     * shortcuts and call-to-action, and linkResolver and microAppRenderer to the shortcuts section
     * alone.
     */
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    /**
     * Overwritten during composition every time a Screen state is rendered, so it holds the most
     * recently drawn screen state and stays null until the first one arrives.
     */
    private var state: HomepageScreenState? = null
    private val screenName = TrackingScreenData("Homepage")
    /**
     * Assigned in onCreate and read only when a DirectoryShortcut section composes, so that read
     * must come after onCreate or the lateinit access throws.
     */
    private lateinit var connector: ResultLauncher<ConnectorArguments, ConnectorResult>

    /**
     * Tracking fires only on calls with true, and it fires on every such call, so each move into
     * the foreground records one screen event.
     */
    override fun setInForeground(isInForeground: Boolean) {
        super.setInForeground(isInForeground)
        if (isInForeground) {
            // track HomepageScreen when foreground
            viewModel.dispatch(HomepageEvent.TrackHomepageFeature(AnalyticsEvent2.HomepageEvent.Screen))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView runs, so the launcher already exists when shortcut
        // sections receive it during composition.
        connector = createLauncher(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Null when the fragment has no arguments or the key is absent, for example when it was
        // built without newInstance.
        val title: String? = arguments?.getString(ARG_SCREEN_TITLE)

        return ComposeView(requireContext()).apply {
            // Dispose the composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // observeAsState starts as null until the LiveData emits, and while it is null the
                // let block is skipped and nothing is drawn.
                val uiState by viewModel.state.observeAsState()
                uiState?.let {
                    when (it) {
                        is HomepageUiState.Finished -> requireActivity().finish()
                        is HomepageUiState.Screen -> {
                            // A side effect inside composition: it runs again on every
                            // recomposition of this block, not only when the state changes.
                            state = it.homepageScreen
                            DesignSystemTheme {
                                HomepageScreen(state = it.homepageScreen)
                            }
                        }
                    }
                }
            }
        }.also {
            // Dispatched once per created view, right after the ComposeView is built; a recreated
            // view, for example after returning from the back stack, sends Init again.
            viewModel.dispatch(HomepageEvent.Init(title))
        }
    }

    /**
     * Reads everything from the given state: the top bar, error, FAB and navigation apply to any
     * state, while the list content and refreshing flag exist only for the Data variant.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun HomepageScreen(state: HomepageScreenState) {
        val scaffoldState = rememberScaffoldState()
        val coroutineScope = rememberCoroutineScope()
        // Any state other than Data, or Data with isRefreshing false, counts as not refreshing, so
        // the indicator is hidden.
        val isRefreshing = (state as? HomepageScreenState.Data)?.isRefreshing == true
        // The pull gesture only sends RequestRefresh; the spinner appears only when the view model
        // publishes Data with isRefreshing true and stops when it publishes false.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = {
                coroutineScope.launch {
                    viewModel.dispatch(HomepageEvent.RequestRefresh)
                }
            },
        )

        Scaffold(
            modifier = Modifier
                .testIdentifier("ValdeNorScreen"),
            scaffoldState = scaffoldState,
            topBar = {
                if (activity !is HomeActivity) {
                    // The top bar is skipped when the host activity is HomeActivity and drawn with
                    // the state's navigation model in any other activity.
                    TopNavigation(
                        uiTopNavigation = state.uiTopNavigation,
                    )
                }
            },
            snackbarHost = { snackBarHostState ->
                if (state is HomepageScreenState.Data) {
                    // A snackbar is shown only for Data with a non-null error; other states get an
                    // empty snackbar host.
                    state.error?.let { DisplayError(snackBarHostState, it) }
                }
            },
            floatingActionButton = { state.uiFloatingActionButton?.render() },
            content = { _ ->
                Box {
                    // Only Data draws list content; any other state leaves the box holding just
                    // the refresh indicator.
                    when (state) {
                        is HomepageScreenState.Data -> {
                            Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
                                // One list state is shared by the ValdeNor wrapper and the
                                // LazyColumn, so the wrapper sees the same scroll position as the
                                // list it adds items to.
                                val listState = rememberLazyListState()
                                // A non-null valdeNor selects the wrapping layout in which the
                                // ValdeNor feed is appended to the shared list; otherwise a plain
                                // list of the sections is used.
                                if (state.valdeNor != null) {
                                    // Keyed by the ValdeNor id and wired to the shared refresh
                                    // events and the homepage's ValdeNor callback.
                                    val valdeNorSectionViewModelFactory = ValdeNorSectionViewModel.provideFactory(
                                        valdeNorSectionViewModelAssistedFactory,
                                        state.valdeNor.id,
                                        viewModel.sectionRefreshEvents,
                                        viewModel.valdeNorSectionCallback,
                                    )
                                    // The trailing lambda receives a function from ValdeNorSection
                                    // that must be invoked inside the LazyColumn scope to add the
                                    // feed's items.
                                    ValdeNorSection(
                                        state.valdeNor.id,
                                        DefaultScreen("Homepage"),
                                        valdeNorSectionViewModelFactory,
                                        this@HomepageFragment,
                                        listState,
                                        calviNorIntents,
                                    ) {
                                        // Same styling and spacing as the plain list below, so
                                        // both branches look alike apart from the appended feed
                                        // items.
                                        LazyColumn(
                                            modifier = Modifier
                                                .background(LumTheme.Colors.surface)
                                                .fillMaxWidth(),
                                            state = listState,
                                            contentPadding = PaddingValues(top = LumTheme.dimensions.spacings.medium),
                                            verticalArrangement = Arrangement.spacedBy(LumTheme.dimensions.spacings.medium),
                                        ) {
                                            // the personal feed section is rendered by ValdeNorSection itself
                                            items(
                                                state.homepageSectionList.filter { section ->
                                                    section !is HomepageScreenSectionItem.ValdeNor
                                                },
                                            ) { section ->
                                                HomepageSection(section)
                                            }
                                            // Appends whatever ValdeNorSection passes into
                                            // this LazyColumn scope after the other sections, so
                                            // the feed items share the same list and listState
                                            // instead of nesting a second scrolling list.
                                            it(this)
                                        }
                                    }
                                } else {
                                    // No filtering here: if the list contains a ValdeNor item
                                    // while valdeNor is null, HomepageSection reaches its
                                    // showError branch for it.
                                    LazyColumn(
                                        modifier = Modifier
                                            .background(LumTheme.Colors.surface)
                                            .fillMaxWidth(),
                                        state = listState,
                                        contentPadding = PaddingValues(top = LumTheme.dimensions.spacings.medium),
                                        verticalArrangement = Arrangement.spacedBy(LumTheme.dimensions.spacings.medium),
                                    ) {
                                        // Items are keyed by position, so each section is rendered
                                        // in the order of homepageSectionList.
                                        items(state.homepageSectionList) { section ->
                                            HomepageSection(section)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Declared after the content in the outer Box, so it is drawn on top at the
                    // top center whatever state is shown.
                    PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
                }
            },
        )
        // Runs on every composition of this screen, so a pending navigation stays active until the
        // view model replaces it with Idle.
        handleNavigationEvent(state.uiNavigationState)
    }

    @Composable
    private fun DisplayError(snackBarHostState: SnackbarHostState, error: UiSnackbar) {
        // Shows the given error through the scaffold's snackbar host.
        SnackbarAction(snackBarHostState, error)
    }

    /**
     * Render the sections given the type.
     */
    @Composable
    fun BoxScope.HomepageSection(homepageScreenSectionItem: HomepageScreenSectionItem) {
        // Built before the branch for every section, whatever its type, but used only by the
        // Welcome branch.
        val welcomeSectionViewModelFactory = WelcomeSectionViewModel.provideFactory(
            welcomeSectionViewModelAssistedFactory,
            homepageScreenSectionItem.id,
            viewModel.sectionRefreshEvents,
            viewModel.welcomeSectionCallback,
        )
        // Each branch builds its factory from the section id and the shared sectionRefreshEvents
        // and passes this fragment as the ViewModelStoreOwner, so section view models are retained
        // with the fragment.
        when (homepageScreenSectionItem) {
            is HomepageScreenSectionItem.Welcome ->
                WelcomeSection(
                    homepageScreenSectionItem.id,
                    welcomeSectionViewModelFactory,
                    this@HomepageFragment,
                )
            is HomepageScreenSectionItem.AlertInfo -> {
                // Alert sections are keyed by both the section id and contentTypeId and report
                // back through the telbeTro callback.
                val telbeTroViewModelFactory = TelbeTroViewModel.provideFactory(
                    telbeTroViewModelAssistedFactory,
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.contentTypeId,
                    viewModel.sectionRefreshEvents,
                    viewModel.telbeTroCallback,
                )
                TelbeTro(
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.contentTypeId,
                    DefaultScreen("Homepage"),
                    telbeTroViewModelFactory,
                    this@HomepageFragment,
                )
            }
            is HomepageScreenSectionItem.ContentStream -> {
                // Content streams are identified by the section id plus streamId, and viewMode is
                // passed only to the composable, not to the factory.
                val streamSectionViewModelFactory = StreamSectionViewModel.provideFactory(
                    streamSectionViewModelAssistedFactory,
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.streamId,
                    viewModel.sectionRefreshEvents,
                    viewModel.streamSectionCallback,
                )
                StreamSection(
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.streamId,
                    DefaultScreen("Homepage"),
                    streamSectionViewModelFactory,
                    this@HomepageFragment,
                    homepageScreenSectionItem.viewMode,
                )
            }
            is HomepageScreenSectionItem.DirectoryShortcut -> {
                // Keyed by the section id and directoryId; the section also gets the pixel-perfect
                // factory, link and micro-app helpers and the result launcher created in onCreate.
                val shortcutsSectionViewModelFactory = ShortcutsSectionViewModel.provideFactory(
                    shortcutsSectionViewModelAssistedFactory,
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.directoryId,
                    viewModel.sectionRefreshEvents,
                    viewModel.shortcutsSectionCallback,
                )
                ShortcutsSection(
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.directoryId,
                    DefaultScreen("Homepage"),
                    shortcutsSectionViewModelFactory,
                    pixelPerfectViewModelAssistedFactory,
                    this@HomepageFragment,
                    calviNorIntents,
                    linkResolver,
                    microAppRenderer,
                    connector,
                )
            }
            is HomepageScreenSectionItem.CallToAction -> {
                // Unlike the other sections it uses createFactory with the callToActionData and no
                // homepage callback, so it only listens for refresh events.
                val callToActionViewModelFactory = CallToActionViewModel.createFactory(
                    callToActionSectionViewModelAssistedFactory,
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.callToActionData,
                    viewModel.sectionRefreshEvents,
                )
                CallToActionSection(
                    homepageScreenSectionItem.id,
                    homepageScreenSectionItem.callToActionData,
                    assistedFactory = callToActionViewModelFactory,
                    viewModelStoreOwner = this@HomepageFragment,
                    calviNorIntents = calviNorIntents,
                )
            }
            is HomepageScreenSectionItem.ValdeNor -> showError()
            is HomepageScreenSectionItem.LearningCurrentTraining ->
                RalleTecView(learningObjectSection = LearningObjectSection.CURRENT)
        }
    }

    /**
     * Called from composition, so it reacts to whatever navigation the current state holds.
     */
    private fun handleNavigationEvent(navigationState: NavigationState) {
        when (navigationState) {
            NavigationState.OpenCreatePost -> {
                // Builds the community list intent with a Writable(false) post permission, a value
                // fixed here rather than taken from the state.
                val intent = CommunityListActivity.createIntent(
                    requireContext(),
                    PostPermission.Writable(false),
                )
                startActivity(intent)
                // Acknowledging the navigation is what lets the view model return to Idle; without
                // it each recomposition would start the activity again.
                viewModel.dispatch(HomepageEvent.NavigationHandled)
            }
            // Idle means no navigation is pending, so nothing happens.
            NavigationState.Idle -> Unit
        }
    }
}
