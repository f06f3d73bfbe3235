/*
 * Shows the selectable languages as a radio list, sends each user action (a pick, Up,
 * pull-to-refresh) to a view model shared with the hosting activity, and redraws from the state it
 * publishes. Loading is requested once in onCreate. The views are bound in onViewCreated before
 * state is observed, so render always finds them set. Each new error appears once as a snackbar,
 * and its dismissal is reported back to the view model.
 */
package com.calvinor.android.features.preferredlang

import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.CalviNorToolbar
import app.message.ErrorMessages
import app.util3.ErrorMessage
import com.calvinor.android.features.preferredlang.store.PreferredLanguageAction
import app.settings.ui.RadioListAdapter
import com.calvinor.android.features.preferredlang.model.PreferredLanguageState
import app.store3.SimpleLoadingState
import app.common.LayoutIds
import app.di3.ResourceIds
import app.di3.ViewIds

class PickPreferredLanguageFragment : Hilt_PickPreferredLanguageFragment() {

    private lateinit var toolbar: CalviNorToolbar

    private lateinit var swipeToRefresh: SwipeRefreshLayout

    private lateinit var recyclerview: RecyclerView

    private lateinit var container: View

    /**
     * Scoped to the activity, so this is the same instance the activity observes, and step changes
     * caused here drive the activity's fragment switching.
     */
    private val viewModel: PreferredLanguageViewModel by activityViewModels()

    private val screenName = TrackingScreenData("preferred_lang_pick")

    /**
     * Built with the fragment rather than the view, so one adapter is reused if the view is
     * recreated; every selection goes straight to the view model.
     */
    private val adapter =
        RadioListAdapter().apply {
            setOnSelectedListener(::dispatchLanguageSelected)
        }

    private fun dispatchLanguageSelected(language: String) {
        viewModel.dispatch(PreferredLanguageAction.LanguageSelected(language))
    }

    private fun dispatchNavigateUp(view: View) {
        viewModel.dispatch(PreferredLanguageAction.NavigateUp)
    }

    private fun dispatchRefresh() {
        viewModel.dispatch(PreferredLanguageAction.Refresh)
    }

    // Last error shown, so the same error is not shown again
    private var lastMessage: ErrorMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatched here rather than in onViewCreated, so it runs once per fragment instance and
        // not again when only the view is rebuilt.
        viewModel.dispatch(PreferredLanguageAction.Load)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_pick_preferred_language, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root container is kept only as the anchor for error snackbars.
        this.container = view.requireViewById(ViewIds.container)

        toolbar = view.requireViewById(ViewIds.toolbar)
        toolbar.setTitle(ResourceIds.preferred_language_pick_title)
        toolbar.setOnNavigationClickListener(::dispatchNavigateUp)

        swipeToRefresh = view.requireViewById(ViewIds.swipe_to_refresh)
        swipeToRefresh.setOnRefreshListener(::dispatchRefresh)

        recyclerview = view.requireViewById<RecyclerView>(ViewIds.recycler_view).apply {
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            layoutManager = manager
        }
        recyclerview.adapter = adapter

        // Tied to the view lifecycle so render stops once the view is destroyed and never touches
        // the lateinit views afterwards.
        viewModel.state.observe(viewLifecycleOwner, ::render)
    }

    private fun render(state: PreferredLanguageState) {
        // The cast repeats the smart-cast check because uiState is read through another object's
        // property.
        if (state.content.uiState is SimpleLoadingState.Error) {
            showMessage((state.content.uiState as SimpleLoadingState.Error).errorMessage)
        }
        // The spinner is on only while Loading; Error and every other state clear it.
        swipeToRefresh.isRefreshing = state.content.uiState == SimpleLoadingState.Loading
        // With no selection, null is passed, so no radio item is marked.
        adapter.setItems(state.items, state.selection?.language)
    }

    private fun showMessage(error: ErrorMessage) {
        // Uses equals, so the same error arriving in several renders shows one snackbar; only a
        // different error replaces lastMessage and shows again.
        if (lastMessage != error) {
            lastMessage = error
            val context = requireContext()
            Snackbar.make(container, ErrorMessages.resolveText(error, context), Snackbar.LENGTH_LONG)
                .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // onDismissed fires for any dismiss event (timeout, swipe, replacement),
                        // so the view model always learns the error was displayed.
                        viewModel.dispatch(PreferredLanguageAction.ErrorShown(error))
                    }
                })
                .show()
        }
    }

    companion object {

        fun newInstance(): PickPreferredLanguageFragment {
            return PickPreferredLanguageFragment()
        }
    }
}
