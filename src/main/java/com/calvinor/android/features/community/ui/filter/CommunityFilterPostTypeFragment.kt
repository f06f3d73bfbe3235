/*
 * Shows the community's supported post types as a vertical list and lets the user toggle which
 * ones filter the spaces query. The fragment never edits its own selection: each tap or clear
 * sends an UpdatePostTypes command to the activity-scoped OwnerSpacesViewModel. The new state
 * comes back through filteredSpaces into applyViewState, which rebuilds the available and selected
 * lists and pushes them to the adapter and the clear action. The host learns of up-navigation
 * through the listener passed to setNavigationListener.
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
import app.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingItemDecoration
import app.community.CommunityFilterAction
import app.community.CommunityFilterData
import dagger.hilt.android.AndroidEntryPoint
import app.chat.model.PostType
import app.spaces2.OwnerSpacesViewModel

@AndroidEntryPoint
class CommunityFilterPostTypeFragment : Hilt_CommunityFilterPostTypeFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var communityFilterPostTypeAdapter: PostTypeAdapter
    private var navigationListener: OnNavigateUpListener? = null
    /**
     * Scoped to the activity, so the filter state is shared with anything else in the same
     * activity that obtains this view model.
     */
    private val viewModel: OwnerSpacesViewModel by activityViewModels()
    private var availablePostTypes: List<PostType> = emptyList()

    /**
     * Mirrors the query's selection and is replaced only in applyViewState; click handling reads
     * it but never changes it.
     */
    private var selectedPostTypes: List<PostType> = emptyList()

    private val screenTracker = TrackingScreenData(
        screenTag = "community_filter_post_type",
    )

    fun setNavigationListener(listenerIn: OnNavigateUpListener?) {
        navigationListener = listenerIn
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_community_filter_post_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.requireViewById(R.id.toolbar)

        toolbar.setTitle(R.string.filter_content_type_title)
        toolbar.setOnNavigationClickListener(::onNavigateUp)
        toolbar.inflateMenu(R.menu.community_filter_action_menu)

        // The clear action uses a custom action view, so its click is wired on the inner button
        // rather than through the menu's item-click handling.
        val actionView = toolbar.menu.findItem(R.id.action_clear).actionView
        val clearButton = actionView?.findViewById<View>(R.id.icon_clear_button)
        clearButton?.setOnClickListener(clearClickListener)

        recyclerView = view.requireViewById(R.id.recycler_view)
        val spacing = resources.getDimensionPixelSize(R.dimen.card_margin)
        recyclerView.addItemDecoration(SpacingItemDecoration(spacing))
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false,
        )
        communityFilterPostTypeAdapter = PostTypeAdapter()
        communityFilterPostTypeAdapter.listener = postTypeClickListener
        recyclerView.adapter = communityFilterPostTypeAdapter

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewModel.filteredSpaces.observe(viewLifecycleOwner, ::applyViewState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Runs after onViewCreated has created the adapter, and pushes whatever lists are held; on
        // first creation both are still empty.
        updateViews()
    }

    private val clearClickListener = View.OnClickListener(::onClearClick)
    private val postTypeClickListener = object : PostTypeAdapter.PostTypeClickListener {
        override fun onItemClick(view: View, postType: PostType) {
            // Toggles on a copy and sends the result: with [A] selected, tapping A sends an empty
            // list and tapping B sends [A, B]. The screen changes only when the view model emits
            // again.
            val mutablePostTypes = selectedPostTypes.toMutableList()
            if (mutablePostTypes.contains(postType)) {
                mutablePostTypes.remove(postType)
            } else {
                mutablePostTypes.add(postType)
            }
            viewModel.onCommand(CommunityFilterAction.UpdatePostTypes(mutablePostTypes))
        }
    }

    private fun onClearClick(view: View) {
        if (view.id == R.id.icon_clear_button) {
            // Sends null rather than an empty list, which is what toggling off the last item
            // sends.
            viewModel.onCommand(CommunityFilterAction.UpdatePostTypes(null))
        }
    }

    private fun onNavigateUp(view: View) {
        navigationListener?.onNavigateUp()
    }

    private fun applyViewState(communityFilterData: CommunityFilterData) {
        // Keep only the community's post types that the app supports
        availablePostTypes = communityFilterData.community?.postTypes
            ?.filter { PostType.availablePostTypes().contains(it) }
            ?: emptyList()
        // The query stores raw values that are mapped back to PostType; a value fromValue cannot
        // map throws IllegalArgumentException. A missing query or post-type list gives an empty
        // selection.
        selectedPostTypes = communityFilterData.query?.postTypes?.map {
            requireNotNull(PostType.fromValue(it)) { "Required value was null." }
        } ?: emptyList()
        updateViews()
    }

    private fun setToolbarMenuVisible(isVisible: Boolean) {
        toolbar.setMenuItemVisibility(R.id.action_clear, isVisible)
    }

    private fun updateViews() {
        communityFilterPostTypeAdapter.postTypes = availablePostTypes
        communityFilterPostTypeAdapter.selectedPostTypes = selectedPostTypes
        // The clear action is visible only while at least one type is selected.
        setToolbarMenuVisible(selectedPostTypes.isNotEmpty())
    }

    interface OnNavigateUpListener {
        fun onNavigateUp()
    }
}
