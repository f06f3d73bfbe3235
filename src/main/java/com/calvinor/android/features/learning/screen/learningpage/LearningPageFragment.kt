/*
 * Hosts a Compose screen inside a fragment and drives it from the view model's LiveData state.
 * onCreateView reads the title argument and builds a ComposeView whose composition follows the
 * view lifecycle. It then dispatches Init with that title. Each state either finishes the host
 * activity or is drawn as LearningPageScreen inside AppTheme. Pulling to refresh dispatches
 * RequestRefresh, and each section's callback dispatches OnRequestRefreshHandled back to the same
 * view model.
 */
package com.calvinor.android.features.learning.screen.learningpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import learning.objects.LearningObjectSection
import app.topbar.TopNavigation
import com.calvinor.android.features.home.HomeActivity
import app.garmemex.ui.GarmeMexView
import dagger.hilt.android.AndroidEntryPoint
import learningpage.LearningPageViewModel
import app.learning.singletons.RalleTecView
import learningpage.LearningPageState
import app.learning2.ScreenAction
import ui.theme.DesignSystemTheme
import app.ui.modifiers.testTag
import theme.AppTheme
import app.cyberex.ui.CybeRexView
import app.view2.SwipeRefresh

@AndroidEntryPoint
class LearningPageFragment : Hilt_LearningPageFragment() {

    /**
     * Keeps the title in the arguments Bundle, which the system restores when it re-creates the
     * fragment.
     */
    companion object Factory {

        private const val ARG_LEARNING_PAGE_TITLE = "frag:learningPageTitle"
        /**
         * A null title is stored as is, so onCreateView reads null and passes it into Init.
         */
        fun newInstance(title: String?): LearningPageFragment {
            return LearningPageFragment().apply {
                arguments =
                    Bundle().apply { putString(ARG_LEARNING_PAGE_TITLE, title) }
            }
        }
    }

    /**
     * Scoped to this fragment by viewModels(), so the state outlives configuration changes while
     * the fragment exists.
     */
    private val viewModel: LearningPageViewModel by viewModels()

    @Composable
    fun LearningPageScreen(state: LearningPageState) {
        // Passed as contentWindowInsets, so scaffoldPaddingValues include the system bar insets,
        // and the Column applies them.
        val systemBars = WindowInsets.systemBars

        Scaffold(
            modifier = Modifier.testTag("LearningPageScreen"),
            topBar = {
                // The home screen provides its own top bar
                if (activity !is HomeActivity) {
                    TopNavigation(uiTopNavigation = state.topAppBarState)
                }
            },
            containerColor = DesignSystemTheme.colors.background.main,
            contentWindowInsets = systemBars,
        ) { scaffoldPaddingValues ->
            val isLoaded = state is LearningPageState.Loaded
            // The sections reload when the page's refresh starts, and each reports it handled.
            val isRefreshing = (state as? LearningPageState.Loaded)?.isRefreshing == true
            // The gesture works only in the Loaded state. For any other state, isLoaded and
            // isRefreshing are both false, so no spinner shows.
            SwipeRefresh(
                enabled = isLoaded,
                refreshing = isRefreshing,
                onRefresh = {
                    viewModel.dispatch(ScreenAction.RequestRefresh)
                },
            ) {
                // Padding comes before verticalScroll, so the insets stay fixed around the
                // scrolling content instead of scrolling with it.
                Column(
                    modifier = Modifier
                        .padding(scaffoldPaddingValues)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Every section below gets isRefreshing and sends the same handled action. One
                    // refresh can therefore produce several OnRequestRefreshHandled dispatches,
                    // one from each section that calls back.
                    GarmeMexView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(DesignSystemTheme.dimensions.spacing.medium),
                        retry = isRefreshing,
                        onRefreshed = {
                            viewModel.dispatch(ScreenAction.OnRequestRefreshHandled)
                        },
                    )
                    // This call and the next differ only in LearningObjectSection: CURRENT is
                    // placed above MANDATORY.
                    RalleTecView(
                        modifier = Modifier.fillMaxWidth(),
                        learningObjectSection = LearningObjectSection.CURRENT,
                        showTitle = isRefreshing,
                        onFinished = {
                            viewModel.dispatch(ScreenAction.OnRequestRefreshHandled)
                        },
                    )
                    RalleTecView(
                        modifier = Modifier.fillMaxWidth(),
                        learningObjectSection = LearningObjectSection.MANDATORY,
                        showTitle = isRefreshing,
                        onFinished = {
                            viewModel.dispatch(ScreenAction.OnRequestRefreshHandled)
                        },
                    )
                    CybeRexView(
                        modifier = Modifier.fillMaxSize(),
                        showLoading = isRefreshing,
                        actionCallback = {
                            viewModel.dispatch(ScreenAction.OnRequestRefreshHandled)
                        },
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Read before the ComposeView is built so it can be captured for Init below. It is null
        // when the fragment was not created through newInstance.
        val title = arguments?.getString(ARG_LEARNING_PAGE_TITLE)
        return ComposeView(requireContext()).apply {
            // Disposal follows the view lifecycle rather than the fragment's. The composition is
            // released when the view is destroyed, for example on the back stack, while the
            // fragment and view model remain.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            setContent {
                // observeAsState starts from the LiveData's current value, so it is null until the
                // first state is posted. The let below draws nothing until then.
                val state = viewModel.state.observeAsState().value
                state?.let {
                    // Finished ends the host activity instead of drawing a screen; every other
                    // state is drawn.
                    if (state is LearningPageState.Finished) {
                        requireActivity().finish()
                    } else {
                        AppTheme {
                            LearningPageScreen(state = state)
                        }
                    }
                }
            }
            // Runs on every onCreateView, so a re-created view sends Init again to the same view
            // model.
            viewModel.dispatch(ScreenAction.Init(screenTitle = title))
        }
    }
}
