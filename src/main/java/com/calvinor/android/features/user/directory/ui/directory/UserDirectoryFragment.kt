/*
 * Shows the activity's user directory as a scrolling list inside a StatefulView, with placeholder
 * rows until the first data arrives, a search entry and tap-to-open profile details. onCreateView
 * builds the views and a ConcatAdapter holding a placeholder adapter followed by the profile
 * adapter. onViewCreated then observes the view model's directory list. Each emission goes to
 * updateProfiles, which picks the empty or data state, drops the placeholder adapter and hands the
 * list to the profile adapter. The analytics screen event is sent each time the fragment comes to
 * the foreground.
 */
package com.calvinor.android.features.user.directory.ui.directory

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature4.FeatureToggle
import app.owner.viewmodel.OwnerDirectoryViewModel
import app.resources.R
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.user.directory.ui.search.SearchUserActivity
import com.calvinor.android.widget.BottomSpaceItemDecoration
import com.calvinor.android.widget.StatefulView
import javax.inject.Inject
import user.UserProfile
import user.directory.ui.ProfileListAdapter
import user.directory.ui.ProfilePlaceholderAdapter

class UserDirectoryFragment : Hilt_UserDirectoryFragment() {
    /**
     * activityViewModels shares this view model with the host activity, so the directory list
     * outlives this fragment's view.
     */
    private val viewModel by activityViewModels<OwnerDirectoryViewModel>()

    @Inject
    lateinit var trackingManager: AnalyticsListener
    private val trackingScreen = TrackingScreenData("user_directory")
    companion object {
        fun newInstance(): UserDirectoryFragment {
            return UserDirectoryFragment()
        }
    }

    private lateinit var statefulView: StatefulView
    private lateinit var recyclerView: RecyclerView

    private lateinit var compositeAdapter: ConcatAdapter
    private lateinit var profileAdapter: ProfileListAdapter

    /**
     * Must run only after onCreateView, since it touches lateinit views and adapters; the observer
     * in onViewCreated keeps that order. Example: an empty list gives state 2 (empty screen),
     * while three profiles give state 1 (list).
     */
    private fun updateProfiles(list: List<UserProfile>) {
        // 2 shows the empty state, 1 shows the data
        val state = if (list.isEmpty()) 2 else 1
        statefulView.state = state
        // Only the first emission finds a placeholder adapter to remove, whether the list is empty
        // or not, so placeholder rows never come back; later calls remove nothing.
        compositeAdapter.adapters.filterIsInstance<ProfilePlaceholderAdapter>()
            .forEach { compositeAdapter.removeAdapter(it) }
        profileAdapter.profiles = list
    }

    private fun openSearch(view: View) {
        startActivity(SearchUserActivity.createIntent(requireContext()))
    }

    /**
     * With the toggle off, tapping a profile does nothing; a null organizationId is passed on as
     * is.
     */
    private fun openUserProfile(userId: String, organizationId: String?) {
        if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
            startActivity(
                UserProfileDetailsActivity.createIntent(
                    requireContext(),
                    userId,
                    organizationId,
                ),
            )
        }
    }

    /**
     * Only the move into the foreground sends the screen event; going to the background sends
     * nothing.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            trackingManager.onScreen(AnalyticsEvent2.UserDirectory)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_user_directory, container, false)

        recyclerView = root.requireViewById(R.id.adapters_recycler_view)

        val listLayoutManager = LinearLayoutManager(recyclerView.context)
        listLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = listLayoutManager

        val bottomSpaceDecoration = BottomSpaceItemDecoration(
            recyclerView.resources.getDimensionPixelSize(R.dimen.user_fragment_user_recyclerview_bottom),
        )
        recyclerView.addItemDecoration(bottomSpaceDecoration)

        statefulView = root.requireViewById(R.id.adapters_stateful_view)
        // The recycler view is what StatefulView shows in the data state; setting state 1 below
        // makes the placeholder rows visible before any data arrives.
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyImageResource(R.drawable.ic_user_directory_empty)
        statefulView.setEmptyTitle(R.string.user_directory_empty_title)
        statefulView.setEmptySubtitle(R.string.user_directory_empty_subtitle)
        statefulView.state = 1

        val placeholderAdapter = ProfilePlaceholderAdapter()
        profileAdapter = ProfileListAdapter()
        profileAdapter.setListener(object : ProfileListAdapter.ProfileSelectionListener {
            override fun onUserSelected(user: UserProfile) {
                openUserProfile(user.id, user.organizationId)
            }
        })

        // The clickable view is looked up inside the search container, and requireViewById throws
        // if either view is missing from the layout.
        root.requireViewById<View>(R.id.adapters_user_search_container)
            .requireViewById<View>(R.id.adapters_user_search_container_player)
            .setOnClickListener(::openSearch)

        compositeAdapter = ConcatAdapter()
        // Added before the profile adapter, so placeholder rows come first until updateProfiles
        // removes them.
        compositeAdapter.addAdapter(placeholderAdapter)
        compositeAdapter.addAdapter(profileAdapter)

        recyclerView.adapter = compositeAdapter

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing on viewLifecycleOwner stops updates once the view is destroyed, so
        // updateProfiles never touches views from a destroyed layout.
        viewModel.userDirectory.observe(viewLifecycleOwner) { updateProfiles(it) }
    }
}
