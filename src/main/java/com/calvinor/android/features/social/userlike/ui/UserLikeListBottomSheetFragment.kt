/*
 * Shows the paged list of users who liked an entity, driving an activity-scoped
 * UserLikeListViewModel with UserListIntent values and rendering each UserListState it emits. The
 * entity id, type and refresh flag travel through the fragment arguments written by newInstance
 * and are read back in onCreate into a UserLikeListQuery. onViewCreated wires a StatefulView over
 * a RecyclerView whose ConcatAdapter stacks a header, the user items and a load-more footer, then
 * starts observing state before it sends Init. Scrolling, retries and item clicks are all turned
 * into intents, and render maps each new state onto the stateful view, the item list, the footer
 * and profile navigation.
 */
package com.calvinor.android.features.social.userlike.ui

import app.auth.Owner
import analytics3.TrackingScreenData
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.widget.EndlessScrollListener
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedBorderlessButton
import app.message.resolveText
import app.helpers.ErrorUtils
import javax.inject.Inject
import app.livedata.observeNonNull
import app.store3.SimpleLoadingState
import app.feed2.ParseResult
import resources.R
import app.feature3.SocialSharingRepository
import app.entities.EntityType
import userlike.UserLikeListQuery
import comment.ui.DataItemAdapter
import app.text.ResourceOrString
import userlikeviewmodel.UserLikeListViewModel
import userlist.UserListIntent
import userliststate.UserListState
import app.customer.User2

open class UserLikeListBottomSheetFragment : Hilt_UserLikeListBottomSheetFragment() {

    /* <Injection> */

    @Inject
    lateinit var tracker: SocialSharingRepository

    /* </Injection> */

    /* <State> */

    private val viewModel: UserLikeListViewModel by activityViewModels()

    private val trackingScreenData = TrackingScreenData("user_like_list")

    /**
     * Built in onCreate from the arguments and sent with Init in onViewCreated, so it is always
     * set before it is read because onCreate runs first.
     */
    private lateinit var userLikeListQuery: UserLikeListQuery

    private lateinit var statefulView: StatefulView

    private lateinit var recyclerView: RecyclerView

    /**
     * Overwritten from the arguments in onCreate; getBoolean yields false when the key is absent.
     */
    private var forceRefresh: Boolean = false

    private lateinit var itemsAdapter: UserLikeAdapter

    private lateinit var loadMoreNetworkStateAdapter: NetworkStateAdapter

    /**
     * Last rendered state, compared in onStateChanged so that an equal state emitted again is not
     * rendered twice; it starts null, so the first non-null state always renders.
     */
    private var state: UserListState? = null

    /* </State> */

    /* <Lifecycle> */

    companion object {

        /**
         * Stores the values under the keys onCreate reads, with the type saved by its enum name so
         * EntityType.valueOf can rebuild it; keeping them in arguments lets a recreated fragment
         * read them again.
         */
        fun newInstance(
            entityId: String,
            entityType: EntityType,
            forceRefresh: Boolean
        ): UserLikeListBottomSheetFragment {
            val fragment = UserLikeListBottomSheetFragment()
            fragment.arguments = Bundle().apply {
                putString("arg:entityId", entityId)
                putString("arg:entityType", entityType.name)
                putBoolean("arg:forceRefresh", forceRefresh)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = requireArguments()
        // requireNotNull throws IllegalArgumentException when a key is missing, as happens for an
        // instance built without newInstance, and valueOf throws for a name that matches no
        // EntityType constant.
        val entityId: String = requireNotNull(bundle.getString("arg:entityId"))
        val entityType = EntityType.valueOf(requireNotNull(bundle.getString("arg:entityType")))
        userLikeListQuery = UserLikeListQuery(entityId, entityType)
        forceRefresh = bundle.getBoolean("arg:forceRefresh")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_like_list, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup the stateful view.
        statefulView = view.findViewById(R.id.stateful_view)!!
        // Both lookups are asserted with !!, so a layout lacking these ids throws
        // NullPointerException here.
        recyclerView = view.findViewById(R.id.recycler_view)!!
        statefulView.dataView = recyclerView
        statefulView.setCustomErrorView(R.layout.user_like_list_error)
        statefulView.setCustomEmptyView(R.layout.user_like_list_empty)
        statefulView.setErrorTitle(R.string.user_like_list_error_title)
        statefulView.setErrorActionText(R.string.user_like_list_error_action)
        // The retry button lives inside the custom error view, so it can only be looked up after
        // setCustomErrorView has installed that layout.
        val errorActionButton: ThemedBorderlessButton =
            statefulView.customErrorView.findViewById(R.id.error_action_button)!!
        errorActionButton.setOnClickListener(this@UserLikeListBottomSheetFragment::onRetryClicked)

        // Setup the recycler-view.
        val context: Context = view.context
        val itemSpacing: Int = context.resources.getDimensionPixelSize(R.dimen.user_like_list_item_spacing)
        recyclerView.addItemDecoration(SpacingItemDecoration(itemSpacing))
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // Whenever the listener decides more rows are needed it asks for the next page; its page
        // and count arguments are ignored, leaving paging to the view-model.
        recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.handle(UserListIntent.LoadNextPage)
            }
        })

        // Setup the data adapter.
        itemsAdapter = UserLikeAdapter()
        // A click only records a selection in the view-model; navigation happens later in render,
        // when a Success state carries selectedUser.
        itemsAdapter.setOnUserClick(this@UserLikeListBottomSheetFragment::onUserItemClicked)

        // Add a header.
        val headerAdapter = DataItemAdapter()
        headerAdapter.data = ResourceOrString.ofText(resources.getString(R.string.user_like_list_header))

        // Setup the loading more message.
        loadMoreNetworkStateAdapter = NetworkStateAdapter(layoutManager)
        // The footer's retry sends Refresh, whereas the error view's button sends Retry.
        loadMoreNetworkStateAdapter.retryListener = object : NetworkStateAdapter.OnRetryClickListener {
            override fun onRetryClick(view: View) {
                viewModel.handle(UserListIntent.Refresh)
            }
        }

        // Adapter order sets row order: the header first, then the users, with the load-more
        // footer last.
        recyclerView.adapter = ConcatAdapter(
            headerAdapter,
            itemsAdapter,
            loadMoreNetworkStateAdapter
        )

        // We start listening to the view-model state changes.
        viewModel.state.observeNonNull(viewLifecycleOwner, this::onStateChanged)

        // Then we start the view-model.
        viewModel.handle(UserListIntent.Init(userLikeListQuery, forceRefresh))
    }

    /**
     * Returns without effect for a null user; otherwise Close is sent before the profile activity
     * starts, passing the user id together with owner.organizationInfo.id.
     */
    private fun navigateToProfile(user: User2?, owner: Owner) {
        // Check if an user have been selected or not.
        user ?: return

        // If yes, then we close the list and navigate to the user profile page.
        viewModel.handle(UserListIntent.Close)

        val context: Context = requireContext()
        startActivity(UserProfileDetailsActivity.createIntent(context, user.getId(), owner.organizationInfo.id))
    }

    /* </Lifecycle> */

    /* <Users Selection> */

    private fun onRetryClicked(view: View) {
        viewModel.handle(UserListIntent.Retry)
    }

    private fun onUserItemClicked(view: View, user: User2) {
        // The clicked view is not used; only the user is forwarded.
        viewModel.handle(UserListIntent.SelectUser(user))
    }

    /* </Users Selection> */

    /* <Render> */

    private fun onStateChanged(newState: UserListState) {
        if (newState != state) {
            state = newState
            render(newState)
        }
    }

    private fun bindLoadMoreState(loadMoreState: SimpleLoadingState) {
        // Idle is bound to the Empty result and Loading to the Loading result; this mapping is
        // what the load-more footer receives, so changing it changes which footer the list shows.
        val parsedState = when (loadMoreState) {
            SimpleLoadingState.Idle -> ParseResult.Empty
            SimpleLoadingState.Loading -> ParseResult.Loading
            is SimpleLoadingState.Error -> ParseResult.Error(loadMoreState.errorMessage.resolveText(requireContext()))
        }
        // For example, Loading puts ParseResult.Loading on the footer, while an Error resolves its
        // message with requireContext, which throws if the fragment is detached.
        loadMoreNetworkStateAdapter.networkState = parsedState
    }

    private fun render(state: UserListState) {
        when (state) {
            UserListState.Idle -> ErrorUtils.report()
            is UserListState.Error -> {
                // Error and Empty both reset the footer with the Empty result, so a previous
                // load-more error is not kept after the whole list fails or empties.
                statefulView.state = 3
                loadMoreNetworkStateAdapter.networkState = ParseResult.Empty
            }
            UserListState.Empty -> {
                statefulView.state = 4
                loadMoreNetworkStateAdapter.networkState = ParseResult.Empty
            }
            is UserListState.Success -> {
                // The list and footer are updated before navigateToProfile runs, and because
                // onStateChanged skips equal states, re-emitting an identical Success with the
                // same selectedUser does not open the profile a second time.
                statefulView.state = 1
                itemsAdapter.submitList(state.items)
                bindLoadMoreState(state.loadMoreState)
                navigateToProfile(state.selectedUser, state.owner)
            }
        }
    }

    /* </Render> */
}
