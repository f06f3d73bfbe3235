/*
 * Shows a community's tags as a selectable list and turns taps into tag-filter commands on the
 * activity-scoped OwnerSpacesViewModel. Data goes one way: filteredSpaces emits a
 * CommunityFilterData, applyState splits it into every tag and the selected tags, and refreshUi
 * pushes both into TagAdapter and shows the reset menu item only while something is selected. Tag
 * taps and the reset button never edit the local lists; they send UpdateTags and the next emission
 * redraws the screen. The toolbar's navigation icon is forwarded to whatever listener the host has
 * set.
 */
package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics3.TrackingScreenData
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.CommunityTag
import app.community.CommunityFilterAction
import app.community.CommunityFilterData
import app.di3.AppResourceIds
import app.di3.IntegerIds
import app.di3.LayoutResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import app.helpers.LanguageProvider
import app.spaces2.OwnerSpacesViewModel
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CommunityFilterTagFragment : Hilt_CommunityFilterTagFragment() {

    /**
     * Scoped to the activity, so any other fragment of the same activity that uses this view model
     * reads and changes the same filter state.
     */
    private val viewModel: OwnerSpacesViewModel by activityViewModels()

    @Inject
    lateinit var languageProvider: LanguageProvider

    private var listener: NavigationClickListener? = null

    /**
     * Every non-null tag of the current community; stays empty until the first emission.
     */
    private var allTags: List<CommunityTag> = emptyList()
    /**
     * Despite its name, this holds the selected tags, the subset of allTags whose ids are in the
     * query.
     */
    private var visibleTags: List<CommunityTag> = emptyList()

    private val screenTracker: TrackingScreenData = TrackingScreenData("community_filter_tag")

    // region Views
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var tagAdapter: TagAdapter
    // endregion

    interface NavigationClickListener {
        fun onNavigationClick()
    }

    fun setListener(listener: NavigationClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppResourceIds.fragment_community_filter_tag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.requireViewById(ViewIds.toolbar)
        toolbar.setTitle(ResourceIds.community_filter_tag_title)
        toolbar.setOnNavigationClickListener { onNavigationClicked(it) }
        toolbar.inflateMenu(LayoutResourceIds.community_filter_tag_menu)
        // The reset control is a custom action view inside the menu item, so the click listener
        // goes on the inner button; if the action view or button is missing, nothing is attached.
        with(toolbar.menu.findItem(ViewIds.reset_menu_item).actionView?.findViewById<View>(ViewIds.reset_button)) {
            this?.setOnClickListener(actionClickListener)
        }

        recyclerView = view.requireViewById(ViewIds.recycler_view)

        val margin = resources.getDimensionPixelSize(IntegerIds.list_item_spacing)
        recyclerView.addItemDecoration(SpacingItemDecoration(margin))

        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        tagAdapter = TagAdapter(languageProvider).apply {
            this.listener = tagClickListener
        }
        recyclerView.adapter = tagAdapter

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // applyState only touches views of the current view.
        viewModel.filteredSpaces.observe(viewLifecycleOwner) {
            applyState(it)
        }
    }

    /**
     * Runs after onViewCreated, so toolbar and adapter exist; it redraws from the fields, which
     * outlive a recreated view, and before any emission it shows an empty list with reset hidden.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        refreshUi()
    }

    private fun applyState(state: CommunityFilterData) {
        // A null community, null tag list or null entries all end up as an empty or shorter list
        // rather than a crash.
        allTags = state.community?.tags?.filterNotNull() ?: emptyList()
        // Keeps only the tags whose ids are part of the current query
        visibleTags = allTags.filter { state.query?.tagIds.orEmpty().contains(it.id) }

        refreshUi()
    }

    private fun onNavigationClicked(view: View) {
        listener?.onNavigationClick()
    }

    private val actionClickListener = View.OnClickListener { onActionButtonClicked(it) }

    private fun onActionButtonClicked(view: View) {
        when (view.id) {
            ViewIds.reset_button -> {
                // Sends a null tag list; since the reset item is hidden when no tag is selected,
                // this only fires while at least one tag is selected.
                viewModel.onCommand(CommunityFilterAction.UpdateTags(null))
                return
            }
        }
    }

    private fun refreshTags() {
        tagAdapter.selectedTags = visibleTags
    }

    private fun refreshUi() {
        tagAdapter.tags = allTags
        refreshTags()
        // Reset is offered only when at least one tag is selected.
        updateFilterVisibility(visibleTags.isNotEmpty())
    }

    private fun updateFilterVisibility(visible: Boolean) {
        toolbar.setMenuItemVisibility(ViewIds.reset_menu_item, visible)
    }

    /**
     * Toggles one tag against the current selection and sends the full id list: with A and B
     * selected, tapping B sends the id of A only, tapping C sends the ids of A, B and C. Matching
     * uses CommunityTag equality.
     */
    private val tagClickListener = object : TagAdapter.TagClickListener {
        override fun onTagClick(view: View, tag: CommunityTag) {
            val newList = visibleTags.toMutableList()
            if (newList.contains(tag)) {
                newList.remove(tag)
            } else {
                newList.add(tag)
            }

            viewModel.onCommand(CommunityFilterAction.UpdateTags(newList.map { it.id }))
        }
    }

}
