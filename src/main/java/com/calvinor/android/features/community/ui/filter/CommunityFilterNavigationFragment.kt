/*
 * Hosts a stack of child filter screens in one container and ties them to two view models. Child
 * callbacks never touch the fragment manager directly: they send commands to navigationViewModel,
 * whose resultState effects are handled by handleNavigationEffect, which adds a child or pops the
 * back stack. At the root level, a Back effect hands the current query to the host listener
 * instead. The query comes from the arguments or from saved state, and filterViewModel updates it
 * as the user edits filters.
 */
package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.community.CommunityFilterAction
import app.community.CommunityFilterData
import app.community.CommunityFilterEvent
import app.community.CommunityFilterNavigationViewState
import app.community.CommunityFilterQuery
import app.community.CommunityFilterType
import app.community.FilterNavigationEvent
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.helpers.ErrorUtils
import app.livedata.observeNonNull
import app.spaces2.OwnerSpacesViewModel
import app.spaces2.SearchKeywordViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CommunityFilterNavigationFragment : Hilt_CommunityFilterNavigationFragment() {

    /**
     * Each child tag serves both for findFragmentByTag in onCreate and as the back stack entry
     * name, so renaming one stops restored children from being found again.
     */
    companion object {
        private const val ARG_FILTER_QUERY = "arg:filterQuery"
        private const val STATE_FILTER_QUERY = "state:filterQuery"
        private const val STATE_NAVIGATION_VIEW_STATE = "state:navigationViewState"
        private const val TAG_FILTER_FRAGMENT = "frag:community_filter"
        private const val TAG_POST_TYPE_FILTER_FRAGMENT = "frag:post_type_filter"
        private const val TAG_TAG_FILTER_FRAGMENT = "frag:tag_filter"
        private const val TAG_RELEVANT_COMMENT_FILTER_FRAGMENT = "frag:relevant_comment_filter"

        /**
         * The query travels in the arguments bundle, so it survives recreation; onCreate throws
         * through requireNotNull if it is absent.
         */
        fun newInstance(filterQuery: CommunityFilterQuery) = CommunityFilterNavigationFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_FILTER_QUERY, filterQuery) }
        }
    }

    /**
     * Called only from a Back effect with one or no back stack entries, with the latest query.
     */
    interface FilterListener {
        fun onFilterChanged(query: CommunityFilterQuery)
    }

    @Inject
    lateinit var trackingManager: AnalyticsListener

    /**
     * Held only in memory and not saved, so after recreation the host must call setFilterListener
     * again; while it is null, a root-level Back reaches no one.
     */
    private var listener: FilterListener? = null

    private lateinit var query: CommunityFilterQuery
    /**
     * Mirrors keywordState so onSaveInstanceState can store it; after recreation it is replayed as
     * a Restore command.
     */
    private var navigationViewState: CommunityFilterNavigationViewState? = null

    /**
     * Activity-scoped, so filter data is shared with other fragments of the same activity;
     * navigationViewModel below lives only as long as this fragment.
     */
    private val filterViewModel: OwnerSpacesViewModel by activityViewModels()

    private val navigationViewModel: SearchKeywordViewModel by viewModels()

    private val trackingScreenData = TrackingScreenData("community_filter_navigation")

    // Fragments
    private var communityFilterFragment: CommunityFilterFragment? = null
    private var postTypeFilterFragment: CommunityFilterPostTypeFragment? = null
    private var tagFilterFragment: CommunityFilterTagFragment? = null
    private var relevantCommentFilterFragment: CommunityFilterRelevantCommentFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the arguments, so edits picked up through updateQuery survive
        // recreation instead of falling back to the initial query.
        query = if (savedInstanceState != null) {
            requireNotNull(savedInstanceState.getParcelable<CommunityFilterQuery>(STATE_FILTER_QUERY))
        } else {
            requireNotNull(requireArguments().getParcelable<CommunityFilterQuery>(ARG_FILTER_QUERY))
        }

        // Retrieve and restore fragments state
        communityFilterFragment =
            childFragmentManager.findFragmentByTag(TAG_FILTER_FRAGMENT) as CommunityFilterFragment?
        communityFilterFragment?.setFilterListener(filterListener)

        // Children that the fragment manager restored belong to this new instance, whose listener
        // objects are new, so each one found by tag is pointed at them again; a tag never shown
        // yields null and is skipped.
        postTypeFilterFragment =
            childFragmentManager.findFragmentByTag(TAG_POST_TYPE_FILTER_FRAGMENT) as CommunityFilterPostTypeFragment?
        postTypeFilterFragment?.setNavigationListener(postTypeListener)

        tagFilterFragment =
            childFragmentManager.findFragmentByTag(TAG_TAG_FILTER_FRAGMENT) as CommunityFilterTagFragment?
        tagFilterFragment?.setListener(tagListener)

        relevantCommentFilterFragment =
            childFragmentManager.findFragmentByTag(TAG_RELEVANT_COMMENT_FILTER_FRAGMENT) as CommunityFilterRelevantCommentFragment?
        relevantCommentFilterFragment?.setNavigationListener(relevantCommentListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResourceIds.communityFilterNavigationLayout, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_FILTER_QUERY, query)
        outState.putParcelable(STATE_NAVIGATION_VIEW_STATE, navigationViewState)
    }

    /**
     * Covers the getParcelable(String) overload that takes no class argument.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore state
        if (savedInstanceState == null) {
            // On first creation, navigating to KEYWORD adds CommunityFilterFragment as the first
            // back stack entry. On recreation the fragment manager already restores the children,
            // so only the view model state is restored and no second root is added.
            navigationViewModel.handleCommand(CommunityFilterEvent.NavigateTo(CommunityFilterType.KEYWORD))
        } else {
            navigationViewState = savedInstanceState.getParcelable<CommunityFilterNavigationViewState>(STATE_NAVIGATION_VIEW_STATE)
            navigationViewState?.let {
                navigationViewModel.handleCommand(CommunityFilterEvent.Restore(it))
            }
        }

        // Runs on every view creation, so the shared view model always starts from the query this
        // fragment holds.
        filterViewModel.onCommand(CommunityFilterAction.InitFilter(query))

        // Observe viewState update
        filterViewModel.filteredSpaces.observe(viewLifecycleOwner, Observer { updateQuery(it) })

        navigationViewModel.keywordState.observe(viewLifecycleOwner, Observer { setNavigationViewState(it) })

        // Observe navigation event
        navigationViewModel.resultState.observeNonNull(viewLifecycleOwner, ::handleNavigationEffect)
    }

    /**
     * Always reports the press as consumed; the actual pop or listener call happens in
     * handleNavigationEffect once the view model emits a Back effect.
     */
    fun handleBackPress(): Boolean {
        navigationViewModel.handleCommand(CommunityFilterEvent.Back)
        return true
    }

    private fun handleNavigationEffect(effect: FilterNavigationEvent?) {
        when (effect) {
            is FilterNavigationEvent.NavigateTo -> showFilter(effect.filterType)
            FilterNavigationEvent.Back -> {
                // Every child, the root included, is added with addToBackStack, so the root is
                // entry one. For example, keyword plus tag gives a count of 2 and pops the tag
                // screen, while keyword alone gives a count of 1 and calls the listener.
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                } else {
                    // We are at the root level,
                    // call the listener.
                    listener?.onFilterChanged(query)
                }
            }
            // A null effect is reported as an error rather than ignored.
            null -> ErrorUtils.reportError()
        }

        // Sent after every effect of any kind, including null.
        navigationViewModel.handleCommand(CommunityFilterEvent.Dismiss)
    }

    private fun setNavigationViewState(state: CommunityFilterNavigationViewState?) {
        navigationViewState = state
    }

    private fun updateQuery(data: CommunityFilterData) {
        // A null query in the data keeps the previous query.
        query = data.query ?: query
    }

    private fun showFilter(filterType: CommunityFilterType) {
        when (filterType) {
            CommunityFilterType.KEYWORD -> showCommunityFilter()
            CommunityFilterType.POST_TYPE -> showPostTypeFilter()
            CommunityFilterType.TAG -> showTagFilter()
            CommunityFilterType.RELEVANT_COMMENT -> showRelevantCommentFilter()
            else -> throw UnsupportedOperationException("Filter ${filterType.name} not yet supported")
        }
    }

    /**
     * Uses add, not replace, so lower screens stay in the container under the new one; the
     * listener is attached before the commit.
     */
    private fun showPostTypeFilter() {
        val fragment = CommunityFilterPostTypeFragment().also {
            it.setNavigationListener(postTypeListener)
        }

        childFragmentManager.commit {
            add(ViewIds.filterContainer, fragment, TAG_POST_TYPE_FILTER_FRAGMENT)
            addToBackStack(TAG_POST_TYPE_FILTER_FRAGMENT)
        }

        postTypeFilterFragment = fragment
    }

    /**
     * Same pattern as showPostTypeFilter, under the relevant comment tag.
     */
    private fun showRelevantCommentFilter() {
        val fragment = CommunityFilterRelevantCommentFragment().also {
            it.setNavigationListener(relevantCommentListener)
        }

        childFragmentManager.commit {
            add(ViewIds.filterContainer, fragment, TAG_RELEVANT_COMMENT_FILTER_FRAGMENT)
            addToBackStack(TAG_RELEVANT_COMMENT_FILTER_FRAGMENT)
        }

        relevantCommentFilterFragment = fragment
    }

    /**
     * The root screen: first shown from onViewCreated, and the entry a root-level Back leaves in
     * place.
     */
    private fun showCommunityFilter() {
        val fragment = CommunityFilterFragment().also {
            it.setFilterListener(filterListener)
        }

        childFragmentManager.commit {
            add(ViewIds.filterContainer, fragment, TAG_FILTER_FRAGMENT)
            addToBackStack(TAG_FILTER_FRAGMENT)
        }

        communityFilterFragment = fragment
    }

    /**
     * Same pattern as showPostTypeFilter, but this child takes its listener through setListener.
     */
    private fun showTagFilter() {
        val fragment = CommunityFilterTagFragment().also {
            it.setListener(tagListener)
        }

        childFragmentManager.commit {
            add(ViewIds.filterContainer, fragment, TAG_TAG_FILTER_FRAGMENT)
            addToBackStack(TAG_TAG_FILTER_FRAGMENT)
        }

        tagFilterFragment = fragment
    }

    /**
     * Replaces any earlier listener.
     */
    fun setFilterListener(listener: FilterListener) {
        this.listener = listener
    }

    /**
     * Reports the screen with the query's communityId only when the fragment comes to the
     * foreground, not when it leaves.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)

        if (inForeground) {
            val event = AnalyticsEvent2.FilterPostsOfCommunity(query.communityId)
            trackingManager.onScreen(event)
        }
    }

    /**
     * onFilterChanged ignores its query argument, because the query already arrives through
     * filterViewModel; it only sends Back, which pops a child or, at the root, notifies the host.
     */
    private val filterListener = object : CommunityFilterFragment.FilterListener {
        override fun onFilterChanged(query: CommunityFilterQuery?) {
            // Pop on filter changed
            navigationViewModel.handleCommand(CommunityFilterEvent.Back)
        }

        // Leads to a NavigateTo effect, which adds the matching child screen above the current
        // one.
        override fun onFilterTypeSelected(filterType: CommunityFilterType) {
            navigationViewModel.handleCommand(CommunityFilterEvent.NavigateTo(filterType))
        }
    }

    /**
     * This listener and the two below all send the same Back command as the system back press.
     */
    private val postTypeListener = object : CommunityFilterPostTypeFragment.OnNavigateUpListener {
        override fun onNavigateUp() {
            navigationViewModel.handleCommand(CommunityFilterEvent.Back)
        }
    }

    private val relevantCommentListener = object : CommunityFilterRelevantCommentFragment.OnNavigateUpListener {
        override fun onNavigateUp() {
            navigationViewModel.handleCommand(CommunityFilterEvent.Back)
        }
    }

    private val tagListener = object : CommunityFilterTagFragment.NavigationClickListener {
        override fun onNavigationClick() {
            navigationViewModel.handleCommand(CommunityFilterEvent.Back)
        }
    }
}
