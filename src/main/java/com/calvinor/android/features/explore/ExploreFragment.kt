/*
 * Shows the explore screen: one RecyclerView that lists feature module tiles first and content
 * items after them, both fed from ExploreViewModel state. The view model is scoped to the host
 * activity, so its state outlives this fragment's view, and the fragment reports lifecycle, click,
 * refresh and dismissal events back to it. Each state emission is compared with the last one
 * rendered; a changed state updates the refresh indicator and both adapters, and shows at most one
 * load error in a snackbar. Clicks first send an event to the view model, then build an intent for
 * the clicked module or item and start it.
 */
package com.calvinor.android.features.explore

import app.links.CalviNorIntents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.message.ErrorMessages.resolveText
import app.ui.modules.FeatureModulesAdapter as ExploreFeaturesAdapter
import app.ui.modules.SectionSpacingDecoration as SpacingItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity
import com.calvinor.android.features.community.ui.feed.FeedActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.contentlegacy.StreamListActivity
import com.calvinor.android.features.homepage.screen.HomepageActivity
import com.calvinor.android.features.learning.screen.learningpage.LearningPageActivity
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity
import com.calvinor.android.features.valdenor.screen.ValdeNorActivity
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.UserDirectoryActivity
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import dagger.hilt.android.AndroidEntryPoint
import app.content5.ContentIdentifier
import javax.inject.Inject
import app.helpers.LanguageProvider
import app.deeplink2.LinkResolver
import app.di3.R
import app.navigation7.ContentRequest
import analytics3.ScreenName
import analytics3.AnalyticsScreen2 as WebpageType
import app.content2.LoadResult
import app.customer.ExploreFeature
import app.media3.NameResolver
import app.navigation6.NavigationNodeListIdentifier
import app.navigation6.NavigationTarget
import app.util3.ErrorMessage
import app.feature4.FeatureToggle as FeatureFlag
import w10.itemType
import w10.toListItems
import x10.ListItem
import app.home.viewmodel.ExploreFeatureModule
import app.home.viewmodel.ExploreState
import app.home.viewmodel.ExploreViewModel
import app.list2.ExploreItemsAdapter
import app.directory6.AppDirectoryParams
import app.state6.ExploreEvent
import app.content13.SpaceId
import app.content13.SpaceLocator as SpaceTarget

@AndroidEntryPoint
class ExploreFragment : Hilt_ExploreFragment() {
    /**
     * Obtained from the host activity's ViewModelStore, so the same instance and its state are
     * shared with the activity and survive this fragment's view being destroyed and recreated.
     */
    private val viewModel: ExploreViewModel by activityViewModels()

    /**
     * Reports ScreenVisible only when the fragment comes to the foreground and isHelperEnabled is
     * true; going to the background sends nothing.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground && isHelperEnabled) {
            viewModel.onEvent(ExploreEvent.ScreenVisible)
        }
    }

    private val exploreTracker = ScreenName("explore")

    private lateinit var container: ViewGroup
    private lateinit var listView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var concatAdapter: ConcatAdapter
    private lateinit var featuresAdapter: ExploreFeaturesAdapter
    /**
     * Built once per fragment instance, unlike featuresAdapter and concatAdapter, which are
     * rebuilt in every onViewCreated, so this one adapter is reused by each new view.
     */
    private val itemsAdapter: ExploreItemsAdapter = ExploreItemsAdapter()

    @Inject lateinit var learningWebLinkUrlBuilder: NameResolver
    @Inject lateinit var calviNorIntents: CalviNorIntents
    @Inject lateinit var linkResolver: LinkResolver
    @Inject lateinit var languageProvider: LanguageProvider

    // Last rendered state, used to skip identical updates
    private var state: ExploreState? = null

    // Last error shown, so the same error is not shown twice in a row
    private var lastError: ErrorMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sent from onCreate, so it fires once per fragment instance rather than once per view
        // creation.
        viewModel.onEvent(ExploreEvent.ScreenCreated)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_explore, container, /* attachToRoot= */ false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.container = view.requireViewById(R.id.explore_container)
        listView = view.requireViewById<RecyclerView>(R.id.explore_list).apply {
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager
        }

        val context = requireContext()
        val resources = context.resources

        val spacingVertical = resources.getDimensionPixelSize(R.dimen.explore_item_spacing)
        // Reads the same dimension as spacingVertical, so the decoration gets equal values for
        // both of its arguments.
        val spacing = resources.getDimensionPixelSize(R.dimen.explore_item_spacing)

        listView.addItemDecoration(SpacingItemDecoration(spacingVertical, spacing))

        featuresAdapter = ExploreFeaturesAdapter(languageProvider).apply {
            // The module click listener is set on each new featuresAdapter, while the items
            // listener below is reset on the long-lived itemsAdapter.
            setModuleClickListener { item -> onFeatureClicked(item) }
        }
        itemsAdapter.setClickListener { item -> onItemClicked(item) }

        // Isolated view types keep each child adapter's view type numbers apart, so the two
        // adapters may reuse the same numbers without their view holders getting mixed up.
        val concatConfig = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        // Order of the list decides display order: all feature modules, then all items.
        concatAdapter = ConcatAdapter(concatConfig, listOf(featuresAdapter, itemsAdapter))
        listView.adapter = concatAdapter

        swipeRefreshLayout = view.requireViewById(R.id.explore_swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener { onRefresh() }

        // Bound to the view lifecycle, so observation ends in onDestroyView and restarts with the
        // next view; LiveData then delivers its latest value to the new observer.
        viewModel.state.observe(viewLifecycleOwner) { newState -> renderState(newState) }
    }

    override fun onDestroyView() {
        // Detaches the reused itemsAdapter from the ConcatAdapter that belongs to the destroyed
        // view before the next onViewCreated adds it to a new one.
        concatAdapter.removeAdapter(itemsAdapter)
        // Clearing the last rendered state makes the next view render the first emission, even
        // when it equals the state the old view showed.
        state = null
        super.onDestroyView()
    }

    private fun onFeatureClicked(feature: ExploreFeatureModule) {
        viewModel.onEvent(ExploreEvent.ModuleClicked(feature))

        // Runs after the click event is sent, so the event is recorded even when navigateTo starts
        // no activity.
        navigateTo(feature.featureModule, learningWebLinkUrlBuilder)
    }

    private fun onItemClicked(item: ListItem) {
        // The click event carries the item's type from itemType, its level and its id, and is sent
        // for every item kind, placeholders included.
        viewModel.onEvent(ExploreEvent.ItemClicked(itemType(item), item.level, item.id))

        handleItem(item)
    }

    private fun onRefresh() {
        viewModel.onEvent(ExploreEvent.Refresh)
    }

    private fun renderState(newState: ExploreState) {
        // Equality check skips re-rendering when the LiveData re-emits an equal state for the same
        // view. Adapters, the refresh indicator and the snackbar are then
        // left untouched.
        if (newState == state) {
            return
        }
        state = newState
        // Mirrors the view model's refresh flag, so the spinner also stops after a refresh started
        // by the swipe gesture.
        swipeRefreshLayout.isRefreshing = newState.isRefreshing

        // A null module list is submitted as an empty list, which clears the tiles.
        val secondaryModules = newState.secondaryModules ?: emptyList()
        featuresAdapter.submitList(secondaryModules.toList())

        updateItems(newState.content, newState.openedNodes ?: emptyMap())

        // Only the first error is shown, checked in the order modules, content, nodes; for
        // example, if both modules and content fail, only the modules error reaches the snackbar.
        when {
            newState.modulesResult is LoadResult.Error ->
                showSnackbar((newState.modulesResult as LoadResult.Error).error)

            newState.contentResult is LoadResult.Error ->
                showSnackbar((newState.contentResult as LoadResult.Error).error)

            newState.nodesResult is LoadResult.Error ->
                showSnackbar((newState.nodesResult as LoadResult.Error).error)
        }
    }

    /**
     * Placeholder items have no destination.
     */
    private fun handleNoOp(item: ListItem.Placeholder) {
        // no-op
    }

    private fun openSpaceDetails(item: ListItem.Space) {
        val id = SpaceId(item.id)
        val spaceTarget = SpaceTarget.ById(id)
        val intent = SpaceDetailsActivity.createIntent(requireContext(), spaceTarget)
        startActivity(intent)
    }

    private fun openContentDetails(item: ListItem.Content) {
        val id = ContentIdentifier.ById(item.id)
        val intent = ContentDetailsActivity.createIntent(requireContext(), id)
        startActivity(intent)
    }

    private fun openAppDirectory(item: ListItem.AppDirectory) {
        // The directory is opened with the item's id and the raw value of its label.
        val params = AppDirectoryParams(item.id, item.label.value)
        startActivity(AppDirectoryActivity.newIntent(requireContext(), params))
    }

    private fun navigateTo(feature: ExploreFeature, urlBuilder: NameResolver) {
        val context = requireContext()
        // The when covers each feature case, and its result is nullable because the learning
        // branch can produce no intent.
        val intent = when (feature) {
            is ExploreFeature.AppDirectoriesFeature -> {
                AppDirectoryActivity.newIntent(context)
            }

            is ExploreFeature.ChatFeature -> ChatChannelListActivity.createIntent(context)
            is ExploreFeature.CommunitiesFeature -> FeedActivity.createIntent(context)
            is ExploreFeature.NewsFeature -> StreamListActivity.createIntent(context)
            is ExploreFeature.GarriLioFeature -> SocialDashboardActivity.createDefaultIntent(context)
            is ExploreFeature.UserDirectoryFeature -> UserDirectoryActivity.newIntent(context)
            is ExploreFeature.VideoGalleryFeature ->
                VideoGalleryActivity.createIntent(context)

            is ExploreFeature.WebpagesFeature -> {
                // Web page modules open the URL from their own configuration, with the feature
                // passed along.
                WebpagesActivity.createNotificationIntent(
                    context,
                    WebpageType.WEBPAGES,
                    feature.configuration.getUrl(),
                    feature,
                )
            }

            is ExploreFeature.ValdeNorFeature -> ValdeNorActivity.createModuleIntent(context, feature)
            is ExploreFeature.LearningFeature -> {
                // With the flag on, the native learning page opens; otherwise the learning web
                // page opens at the builder's basePath.
                if (FeatureFlag.LEARNING_PAGE_NATIVE.isEnabled()) {
                    LearningPageActivity.createIntent(context)
                } else {
                    // A null basePath yields no intent, so the click starts nothing.
                    urlBuilder.basePath?.let { basePath ->
                        WebpagesActivity.createNotificationIntent(
                            context,
                            WebpageType.LEARNING,
                            basePath,
                            feature,
                        )
                    }
                }
            }

            is ExploreFeature.HomepageFeature -> HomepageActivity.createIntent(context)
        }

        // Starts the activity only when an intent was built.
        intent?.let(::startActivity)
    }

    private fun openNavigationNodes(item: ListItem.NavigationNode) {
        // Only level 2 nodes open a node list, targeted by their root node id and name; nodes at
        // any other level start nothing here.
        if (item.level == 2) {
            val target = NavigationTarget.MobileNavigation(
                NavigationNodeListIdentifier(item.rootNodeId, item.rootNodeName),
            )
            val intent = NavigationNodeListActivity.createIntent(requireContext(), target)
            startActivity(intent)
        }
    }

    private fun handleItem(item: ListItem) {
        when (item) {
            is ListItem.Content -> openContentDetails(item)
            is ListItem.Placeholder -> handleNoOp(item)
            is ListItem.Space -> openSpaceDetails(item)
            is ListItem.AppDirectory -> openAppDirectory(item)
            is ListItem.Link -> {
                val context = requireContext()
                // The URL is first resolved to an in-app destination; when that fails or no intent
                // is built for it, openLink is given the raw URL instead.
                val destination = linkResolver.resolve(item.url)
                val intent = destination?.let { calviNorIntents.createIntent(context, it, null) }
                if (intent != null) {
                    startActivity(intent)
                } else {
                    calviNorIntents.openLink(context, item.url)
                }
            }

            is ListItem.NavigationNode -> openNavigationNodes(item)
        }
    }

    private fun showSnackbar(error: ErrorMessage) {
        // The same error is not shown again while it stays equal to the last one shown. lastError
        // is cleared when its snackbar is dismissed, so an identical error that comes back later is shown.
        if (error == lastError) {
            return
        }
        // Recorded before showing, so errors from later renders that equal this one are skipped
        // while the snackbar is up.
        lastError = error
        Snackbar.make(container, resolveText(error, requireContext()), Snackbar.LENGTH_LONG)
            .addCallback(
                object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // Clears lastError only if no other error has replaced it meanwhile, so a
                        // newer error keeps its deduplication.
                        if (lastError == error) {
                            lastError = null
                        }
                        // Every dismissal is reported with the error it showed, whether or not
                        // lastError was cleared.
                        viewModel.onEvent(ExploreEvent.ErrorDismissed(error))
                    }
                },
            )
            .show()
    }

    private fun updateItems(contentRequest: ContentRequest.ContentRequestIgnored?, openedNodes: Map<String, Boolean>) {
        // toListItems receives openedNodes, which maps a node key to whether it is opened. That
        // decides how the tree of navigation items is expanded. A null response clears the item list.
        val items = contentRequest?.let { toListItems(it, openedNodes) }?.toMutableList()
        itemsAdapter.submitList(items ?: emptyList())
    }

    companion object {
        /**
         * Takes no arguments and sets none, so the fragment needs no bundle to start.
         */
        fun newInstance(): ExploreFragment {
            return ExploreFragment()
        }
    }
}
