/*
 * Shows a learning-object list for one section in Compose and hands the section and title to a
 * LearningViewModel. onCreateView parses its arguments, observes the view model's LiveData state,
 * and draws RalleTecListScreen in AppTheme. When the state becomes Finished, it closes the host
 * activity instead of drawing. newInstance stores the section by enum name, and onCreateView reads
 * it back with valueOf.
 */
package com.calvinor.android.features.learningObject.ui.screen.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.calvinor.android.features.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import ui.theme.DesignSystemTheme
import ralletec.ui.list.RalleTecListView
import ralletec.ui.list.LearningViewModel
import app.ui.modifiers.testTag
import learning.overview.state.ViewState
import app.learning.search.SearchAction
import learning.objects.LearningObjectSection as LearningObjectsSection
import theme.AppTheme
import app.topbar.TopNavigation

@AndroidEntryPoint
class RalleTecListFragment : Hilt_RalleTecListFragment() {

    private val viewModel: LearningViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val title = arguments?.getString(EXTRA_LEARNING_OBJECTS_LIST_TITLE)
        val section = arguments?.getString(EXTRA_LEARNING_OBJECTS_LIST_SECTION)
            ?.let { LearningObjectsSection.valueOf(it) }

        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view lifecycle is destroyed, not the
            // fragment itself, so a view rebuilt from the back stack gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // observeAsState yields null until the LiveData has a value, so nothing is drawn
                // before the first emission.
                val state = viewModel.liveState.observeAsState().value

                if (state != null) {
                    // Finished ends the whole host activity, for example RalleTecListActivity,
                    // rather than only removing this fragment.
                    when (state) {
                        is ViewState.Finished -> requireActivity().finish()
                        else -> AppTheme {
                            RalleTecListScreen(state)
                        }
                    }
                }
            }

            if (section != null) {
                // This runs on every onCreateView, so the view model, which outlives the view,
                // receives Init again whenever the view is recreated. It is skipped when no
                // section argument exists.
                viewModel.dispatch(SearchAction.Init(screenTitle = title, ralleTecSection = section))
            }
        }
    }

    @Composable
    fun RalleTecListScreen(state: ViewState) {
        // Passed as contentWindowInsets, so the Scaffold's innerPadding includes the system bar
        // insets around the list.
        val systemBarsPadding = WindowInsets.systemBars
        Scaffold(
            modifier = Modifier.testTag("RalleTecListScreen"),
            topBar = {
                if (activity !is HomeActivity) {
                    // The top bar appears only when the host is not HomeActivity and the state
                    // supplies a uiTopNavigation; otherwise the bar slot stays empty.
                    state.uiTopNavigation?.let {
                        TopNavigation(uiTopNavigation = it)
                    }
                }
            },
            containerColor = DesignSystemTheme.colors.background.main,
            content = { innerPadding ->
                Box(
                    modifier = Modifier.padding(innerPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    // The view model is passed on, so the list view can send its own actions to
                    // the same instance that produces state.
                    RalleTecListView(
                        modifier = Modifier.fillMaxWidth(),
                        viewModel = viewModel,
                        state = state,
                    )
                }
            },
            contentWindowInsets = systemBarsPadding,
        )
    }

    companion object {

        private const val EXTRA_LEARNING_OBJECTS_LIST_TITLE = "frag:ralleTecListTitle"
        private const val EXTRA_LEARNING_OBJECTS_LIST_SECTION = "frag:ralleTecSection"

        /**
         * The title may be null, but a section is required; its name is what onCreateView parses
         * back, so a missing section argument means no Init is dispatched.
         */
        fun newInstance(title: String?, section: LearningObjectsSection) = RalleTecListFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(EXTRA_LEARNING_OBJECTS_LIST_TITLE, title)
                    putString(EXTRA_LEARNING_OBJECTS_LIST_SECTION, section.name)
                }
            }
    }
}
