/*
 * Hosts the Compose list UI in a fragment: onCreateView builds a ComposeView that renders the view
 * model's LiveData state, then sends an Init action carrying the title and category identifier
 * from the arguments. newInstance is how those arguments get in, and the hosting activity closes
 * once the state reports Finished.
 */
package com.calvinor.android.features.cybeRex.ui.list

import app.learning6.SearchAction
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import cyberex.list.CybeRexViewModel
import cyberex.list.CybeRexListView
import app.zalberen.CategoryId
import app.ui.modifiers.testTag
import ui.theme.DesignSystemTheme
import app.theme.DSTheme
import app.topbar.TopNavigation
import app.learning.ui.ViewState

class CybeRexListFragment :
    Hilt_CybeRexListFragment() {

    /**
     * Scoped to this fragment rather than its activity, so the view model outlives view recreation
     * but not the fragment itself.
     */
    private val viewModel: CybeRexViewModel by viewModels<CybeRexViewModel>(ownerProducer = { this })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val title = arguments?.getString(PARAM_LEARNING_CATALOG_LIST_TITLE)
        val composeView = ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // ComposeView detaching from its window.
            val viewCompositionStrategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            setViewCompositionStrategy(viewCompositionStrategy)

            setContent {
                // Null until the LiveData first emits, and nothing is drawn in that case.
                val state = viewModel.state.observeAsState().value

                // A Finished state ends the hosting activity instead of rendering anything; every
                // other state goes to the themed screen.
                state?.let { state ->
                    when (state) {
                        is ViewState.Finished -> {
                            // Close the hosting activity
                            requireActivity().finish()
                        }
                        else -> {
                            DSTheme {
                                CybeRexListScreen(state)
                            }
                        }
                    }
                }
            }
        }

        val identifierValue = arguments?.getString(PARAM_LEARNING_CATALOG_LIST_IDENTIFIER)
        val identifier = identifierValue?.let { CategoryId(it) }
        // Runs on each onCreateView, so a recreated view dispatches Init again with the same
        // arguments.
        viewModel.dispatch(SearchAction.Init(title, identifier))
        return composeView
    }

    @Composable
    fun CybeRexListScreen(state: ViewState) {
        // The top bar appears only when the state carries a top navigation model, and the content
        // is padded by the scaffold's inner padding, which follows the system bar insets.
        Scaffold(
            modifier = Modifier.testTag("CybeRexListScreen"),
            topBar = {
                state.uiTopNavigation?.let {
                    TopNavigation(uiTopNavigation = it)
                }
            },
            containerColor = DesignSystemTheme.colors.background.main,
            contentWindowInsets = WindowInsets.systemBars,
        ) { padding ->
            Box(modifier = Modifier.padding(padding)) {
                // Also receives the view model, so the list view can reach it directly.
                CybeRexListView(
                    modifier = Modifier.fillMaxWidth(),
                    viewModel = viewModel,
                    state = state,
                )
            }
        }
    }

    companion object {
        private const val PARAM_LEARNING_CATALOG_LIST_TITLE = "frag:cybeRexListTitle"
        private const val PARAM_LEARNING_CATALOG_LIST_IDENTIFIER = "frag:learningCategoryListIdentifier"

        /**
         * A null title or identifier is stored as null and reads back as null in onCreateView, so
         * the Init action then carries nulls.
         */
        fun newInstance(title: String?, categoryIdentifier: CategoryId?): CybeRexListFragment {
            val frag = CybeRexListFragment()

            val bundle = Bundle()
            bundle.putString(PARAM_LEARNING_CATALOG_LIST_TITLE, title)
            bundle.putString(PARAM_LEARNING_CATALOG_LIST_IDENTIFIER, categoryIdentifier?.value)

            frag.arguments = bundle

            return frag
        }
    }
}
