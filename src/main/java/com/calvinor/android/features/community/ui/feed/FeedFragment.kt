/*
 * Shows the community feed screen and turns user taps into actions on the activity-scoped
 * FeedViewModel. onViewCreated looks up the views, sets up the empty and error views, the
 * community carousels and the buttons. It then observes viewModel.createFeedState() and dispatches
 * Init and then Reload. Each new ScreenState goes through updateStateFulView, which picks the
 * StatefulView state and the Compose content. A Data state also binds the FeedState: the
 * more-posts button, error snackbars, the loader and pending file-open requests. The mutable
 * fields uiState, lastState, lastErrorShown and registrationState carry the last seen values
 * between emissions, so repeated or equal states do not redo their side effects.
 */
package com.calvinor.android.features.community.ui.feed

import app.links.CalviNorIntents
import app.media3.TextFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.Community
import feedback.vote.VoteType
import app.message.ErrorMessages.resolveText
import app.account2.OwnerUseCase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.R
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.ui.feed.widget.MorePostsButton
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.widget.StatefulView
import app.auth.AuthState
import app.feed3.FeedViewModel
import app.feed4.MenuState
import app.feed4.ScreenState
import app.feed.like.FeedLikingState
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import javax.inject.Inject
import timber.log.Timber
import app.datetime.DateTimeFormatter
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.helpers.doNothing
import app.markdown.MarkdownRenderer
import app.player2.StringMapper
import app.menu2.MenuBottomSheetDialog
import app.community.events.PostPermission
import coil.ImageLoader
import app.video.state.PlaylistOrVideo
import theme.AppTheme as CalviNorTheme
import voting.VotingAction as VoteAction
import community.post.PostVoteSummary.UserVote
import analytics3.AnalyticsEvent2
import analytics3.TrackingScreenData
import analytics3.AnalyticsScreen2 as TrackingSource
import app.store3.SimpleLoadingState
import ui.resourceitem.ResourceItem as FeedItemUi
import app.reaction.ContentKey
import app.reaction.Reaction
import community.feed.CommunityFeedAdapter
import community.feed.FeedHeadAdapter
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.event.mapper.toActions
import app.event.mapper.toReplyItem
import app.event.mapper.toEventFeedItem
import app.event.mapper.toFooter
import app.event.mapper.toHeader
import app.event.mapper.toCoverItem
import app.event.mapper.toMediaSection
import app.event.mapper.toEventInfoItem
import app.event.mapper.toSubHeader
import app.util3.ErrorMessage
import app.registration.events.RegistrationEvent
import app.model.enums.UserInfo.SimpleUserInfo as UserSummary
import app.feature4.FeatureToggle
import identifier.EventIdentifier
import app.feed.items.FeedItem
import app.feed.items.skeleton
import app.files.OpenRequest
import app.files.FileOpenResult
import app.files.LoadState
import app.feed.item.Content as FeedItemActions
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent as FeedSpace
import app.content13.Media as FileAttachment
import app.content13.Identified
import app.content13.SpaceId
import app.content13.SpaceLocator

class FeedFragment : Hilt_FeedFragment() {

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var markdown: MarkdownRenderer

    /**
     * Used by openWebPage to turn an article content id and a site id into a web URL; a null
     * result means no page is opened.
     */
    @Inject
    lateinit var articleWebLinkUrlBuilder: StringConverter

    /**
     * Event counterpart of articleWebLinkUrlBuilder, used by openWebPageFromEvent with the same
     * null-means-nothing rule.
     */
    @Inject
    lateinit var eventWebLinkUrlBuilder: SuffixConverter

    /**
     * Passed together with videoThumbnailUrlBuilder into toMediaSection when post media is mapped
     * in buildFeedItem.
     */
    @Inject
    lateinit var mediaUrlBuilder: TextTransform

    @Inject
    lateinit var videoThumbnailUrlBuilder: StringMapper

    /**
     * Used for event cards (toEventFeedItem) and for post event info and cover items
     * (toEventInfoItem, toCoverItem).
     */
    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var textFormatter: TextFormatter

    @Inject
    lateinit var dateTimeFormatter: DateTimeFormatter

    /**
     * Handles the outward navigation of this screen: web links from ScreenState.WebLink, opening
     * downloaded files or file URLs, and the store URL from the open-file dialog.
     */
    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Scoped to the host activity rather than the fragment, so the same instance outlives view
     * recreation and is shared with the activity's other fragments; observers still use
     * viewLifecycleOwner.
     */
    private val viewModel: FeedViewModel by activityViewModels()

    /**
     * Last ScreenState taken from the observer; null until the first emission. It is compared
     * against to skip equal emissions and is read back by applyMoreRecentPosts.
     */
    private var uiState: ScreenState? = null

    /**
     * Receives state.communities on every Data state, alongside collapsedCommunitiesAdapter.
     */
    private lateinit var headAdapter: FeedHeadAdapter

    /**
     * Backs the horizontal recyclerView in COLLAPSED display mode; its items are replaced with
     * state.communities on each Data state.
     */
    private lateinit var collapsedCommunitiesAdapter: CommunityFeedAdapter

    private lateinit var container: View

    private lateinit var globalLoaderView: View

    private lateinit var motionLayout: MotionLayout

    /**
     * Switched between its displays by the integer code passed to setState in updateStateFulView.
     */
    private lateinit var stateFulView: StatefulView

    private lateinit var composeView: ComposeView

    private lateinit var recyclerView: RecyclerView

    private lateinit var gapView: View

    private lateinit var morePostsButton: MorePostsButton

    private lateinit var newPostButton: FloatingActionButton

    /**
     * Owner and auth state copied from the latest Data state; the WebLink branch reads it to pass
     * the organization slug, which is null unless the state is AuthState.Authenticated.
     */
    private var registrationState: AuthState? = null

    /**
     * Click handler of the collapsed carousel: tracks the reduced-community tap and opens the
     * space by SpaceId(community.id); taps in headAdapter use the extended-tap event instead.
     */
    private val communityClickHandler: (Community) -> Unit = { community ->
        viewModel.dispatch(FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedReducedCommunityTap))
        startActivity(SpaceDetailsActivity.createIntent(requireContext(), SpaceLocator.ById(SpaceId(community.id))))
    }

    /**
     * Last FeedState bound by bindState, so an equal state neither re-toggles the more-posts
     * button nor re-reports its errors.
     */
    private var lastState: FeedState? = null

    /**
     * Error of the snackbar shown most recently, shared by both snackbar methods. An equal error
     * is not shown again until a different one has been shown, even after the first snackbar is
     * gone.
     */
    private var lastErrorShown: ErrorMessage? = null

    private val feedScreenTracker = TrackingScreenData("community_post_feed")

    companion object {
        // Returns a new instance without an arguments Bundle; the fragment reads no arguments.
        fun create(): FeedFragment {
            return FeedFragment()
        }
    }

    /**
     * Each switch to the foreground sends the CommunityFeed tracking action; a switch to the
     * background only forwards to super.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (inForeground) {
            viewModel.dispatch(FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeed))
        }
    }

    /**
     * The view is not attached here (false); the fragment machinery adds the returned view to the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_community_feed, container, false)
    }

    /**
     * Runs again each time the view is recreated, so Init and Reload are dispatched again to the
     * same activity-scoped view model. The observer is registered only after every lateinit view
     * and adapter is assigned, because updateStateFulView reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.container = view.requireViewById(R.id.container)
        this.globalLoaderView = view.requireViewById(R.id.global_loader_view)
        this.motionLayout = view.requireViewById(R.id.feeds_motion_layout)
        this.stateFulView = view.requireViewById(R.id.stateful_view_feeds)
        // Empty action opens the community list as ReadOnly; error action dispatches Reload. The
        // error title is not set here, but per error state in updateStateFulView.
        this.stateFulView.apply {
            setDataView(view.findViewById(R.id.space_feed_recyclerview))
            setEmptyActionText(R.string.community_list_empty_action_button)
            setEmptyImageResource(R.drawable.ic_no_community)
            setEmptySubtitle(R.string.list_feed_empty_subtitle)
            setEmptyTitle(R.string.list_feed_empty_title)

            setErrorImageResource(R.drawable.ic_error_image)
            setErrorActionText(R.string.text_retry)

            setOnActionClickListener(object : StatefulView.OnActionClickListener {
                override fun onEmptyActionClick(view: StatefulView) {
                    startActivity(CommunityListActivity.createIntent(requireContext(), PostPermission.ReadOnly))
                }

                override fun onErrorActionClick(view: StatefulView) {
                    viewModel.dispatch(FeedUserAction.Reload)
                }
            })
        }

        this.composeView = view.requireViewById(R.id.compose_view)

        this.morePostsButton = view.requireViewById(R.id.recent_posts_button)
        // Tracks the tap-to-refresh event before applyMoreRecentPosts dispatches Idle and rebuilds
        // the list.
        this.morePostsButton.setOnClickListener {
            viewModel.dispatch(FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedTapToRefresh))
            applyMoreRecentPosts()
        }
        // Starts hidden; bindMorePostsButton shows it only in the Idle refresh state with a
        // positive count of new publications.
        this.morePostsButton.hide()

        // Built with requireContext(), so this must run while the fragment is attached; the shared
        // communityClickHandler is used for item taps.
        this.collapsedCommunitiesAdapter = CommunityFeedAdapter(
            requireContext(),
            languageProvider,
            imageLoader,
            CommunityFeedAdapter.DisplayMode.COLLAPSED
        ).apply {
            onCommunityClickListener = communityClickHandler
        }

        this.gapView = view.requireViewById(R.id.gap_view)
        this.recyclerView = view.requireViewById<RecyclerView>(R.id.community_feed_recycler_view).apply {
            // 0 is the horizontal orientation
            layoutManager = LinearLayoutManager(context).apply {
                orientation = 0
            }
            adapter = collapsedCommunitiesAdapter
        }

        // Head adapter callbacks: a community tap tracks the extended tap and opens that space;
        // onLoadMore opens the community list with PostPermission.Writable(false), the same target
        // as newPostButton.
        headAdapter = FeedHeadAdapter(requireContext(), languageProvider, imageLoader).apply {
            callbacks = (
                object : FeedHeadAdapter.Listener {
                    override fun onCommunityClicked(community: Community) {
                        viewModel.dispatch(FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedExtendedCommunityTap))
                        startActivity(SpaceDetailsActivity.createIntent(requireContext(), SpaceLocator.ById(SpaceId(community.id))))
                    }

                    override fun onLoadMore() {
                        startActivity(CommunityListActivity.createIntent(requireContext(), PostPermission.Writable(false)))
                    }
                }
            )
        }

        newPostButton = view.requireViewById(R.id.post_feed)
        // Tracks the contribute tap, then opens the community list as Writable(false) rather than
        // a post editor.
        newPostButton.setOnClickListener {
            viewModel.dispatch(FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedContributeTap))
            startActivity(
                CommunityListActivity.createIntent(
                    requireContext(),
                    PostPermission.Writable(false)
                )
            )
        }

        // Equal emissions are dropped by comparing with uiState, so repeats do not rebind adapters
        // or reset the Compose content; a new state is stored before it is applied.
        viewModel.createFeedState().observe(viewLifecycleOwner) { state ->
            if (state != uiState) {
                this.uiState = state
                updateStateFulView(state!!)
            }
        }

        // The image-ratio toggle is read once per view creation and sent in Init, which is
        // dispatched before Reload asks for content.
        val imageRatio = FeatureToggle.IMAGE_RATIO_EXPERIMENTAL.isEnabled()
        viewModel.dispatch(
            FeedUserAction.Init(
                isImageRatioExperimental = imageRatio
            )
        )

        viewModel.dispatch(
            FeedUserAction.Reload
        )
    }

    /**
     * Maps each ScreenState to a StatefulView code plus Compose content. WebLink is a one-off
     * navigation followed by OnReload, and Data does the full binding of feed, communities, loader
     * and file requests.
     */
    private fun updateStateFulView(state: ScreenState) {
        when (state) {
            is ScreenState.Loading -> {
                // Loading and Data pass the same code 1; on screen they differ by Compose content,
                // the skeleton from state.skeleton here versus the feed list for Data.
                stateFulView.setState(1)
                composeView.setContent {
                    LoadingState(uiSkeleton = state.skeleton)
                }
            }
            ScreenState.Empty -> {
                stateFulView.setState(2)
                composeView.setContent { EmptyState.Content() }
            }
            is ScreenState.Error -> {
                stateFulView.setState(3)

                // Resolved on every error state, because the text depends on state.error; image
                // and retry label were set once in onViewCreated.
                stateFulView.setErrorTitle(resolveText(state.error, requireContext()))

                composeView.setContent { ErrorState.Content() }
            }
            is ScreenState.WebLink -> {
                // The slug is only non-null when the last Data state carried an Authenticated
                // owner; with no Data state yet, registrationState is null and so is the slug.
                calviNorIntents.navigate(
                    state.url,
                    state.platformWebLink,
                    (registrationState as? AuthState.Authenticated)?.owner?.organizationInfo?.slug,
                    requireActivity()
                )
                // Dispatched right after navigating; since the observer skips equal states, the
                // same WebLink state only navigates again after a different state has come in
                // between.
                viewModel.dispatch(FeedUserAction.OnReload)
            }

            is ScreenState.Data -> {
                // Stored first, so a later WebLink state sees the owner from this Data state.
                registrationState = state.ownerState
                stateFulView.setState(1)
                // bindState returns early for an unchanged FeedState, yet the adapters, loader and
                // Compose content below are still refreshed for every new Data state.
                bindState(state.feedState)

                headAdapter.setCommunities(state.communities)
                collapsedCommunitiesAdapter.items = state.communities

                // The global loader follows downloadLoadingState, separate from the StatefulView
                // code.
                updateLoaderVisibility(state.feedState.downloadLoadingState)

                composeView.setContent {
                    CalviNorTheme {
                        DataState(
                            state = state
                        )
                    }
                }

                // Pending file request of the feed. Every non-Empty branch acts and then reports
                // back through dispatchShared.
                when (val fileState = state.feedState.fileLevel) {
                    OpenRequest.Empty -> {
                        doNothing()
                    }
                    is OpenRequest.OpenFile -> {
                        val file = fileState.remoteFileInfo
                        // With a download URI the file is opened with its MIME type, and the
                        // trailing lambda reports OnCantOpen for this file; without one, file.url
                        // is opened as a link and open_file_error is the fallback message.
                        if (fileState.downloadUri != null) {
                            calviNorIntents.openFile(
                                requireActivity(),
                                fileState.downloadUri,
                                file.mimeType?.mimeType
                            ) {
                                viewModel.dispatchShared(FileOpenResult.OnCantOpen(file))
                            }
                        } else {
                            calviNorIntents.openLink(requireActivity(), file.url, R.string.open_file_error)
                        }
                        // Sent right after the open call in both sub-cases, whether or not the
                        // OnCantOpen callback also fires.
                        viewModel.dispatchShared(FileOpenResult.OnOpenHandled(file))
                    }
                    is OpenRequest.OpenStore -> {
                        // Asks before opening fileState.uri as a URL; OK opens it and dismisses,
                        // Cancel only dismisses.
                        MaterialAlertDialogBuilder(requireActivity(), R.style.alertDialog)
                            .setMessage(R.string.open_file_dialog_message)
                            .setPositiveButton(R.string.dialog_ok) { di, _ ->
                                calviNorIntents.openUrl(requireActivity(), fileState.uri.toString())
                                di.dismiss()
                            }
                            .setNegativeButton(R.string.dialog_cancel) { di, _ ->
                                di.dismiss()
                            }
                            .show()
                        // Dispatched right after show(), before the user has pressed either
                        // button.
                        viewModel.dispatchShared(FileOpenResult.Closed)
                    }
                }
            }
        }
    }

    /**
     * Lays out the skeleton item taken from ScreenState.Loading, aligned to the top of a Column.
     */
    @Composable
    fun LoadingState(
        uiSkeleton: FeedItem
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            skeleton(uiItem = uiSkeleton)
        }
    }

    /**
     * FeedList gets buildFeedItem as its item mapper, and its onEnd callback dispatches Retry. The
     * header stays null for both callers in this class. The registration menu sheet is composed
     * next to the list from the same Data state.
     */
    @Composable
    private fun DataState(
        state: ScreenState.Data,
        header: (@Composable () -> Unit)? = null
    ) {
        CalviNorTheme {
            FeedList(
                state = state,
                header = header,
                onEnd = { viewModel.dispatch(FeedUserAction.Retry) },
                itemMapper = ::buildFeedItem
            )
            MenuRegisterEventBottomSheet(state = state.menuRegisterEventState)
        }
    }

    /**
     * Shows the sheet only when the state is MenuState.Open with a non-null menu; any dismissal
     * sends RegistrationEvent.Idle through dispatchShared.
     */
    @Composable
    private fun MenuRegisterEventBottomSheet(state: MenuState) {
        (state as? MenuState.Open)?.menu?.let { menu ->
            MenuBottomSheetDialog(
                menu = menu,
                onDismiss = { _ ->
                    viewModel.dispatchShared(RegistrationEvent.Idle)
                }
            )
        }
    }

    /**
     * Hands the tapped media file to the view model as a WithMedia document result instead of
     * opening it here.
     */
    private fun onFileSelected(file: FileAttachment) {
        viewModel.dispatchShared(FileOpenResult.WithDocumentResult.WithMedia(file))
    }

    /**
     * Idle (which shows the latest loaded posts) is dispatched first. Compose content is then rebuilt from the last stored
     * Data state; if no Data state has arrived yet, only the dispatch happens.
     */
    private fun applyMoreRecentPosts() {
        viewModel.dispatch(FeedUserAction.Idle)
        val state = uiState as? ScreenState.Data ?: return
        composeView.setContent {
            CalviNorTheme {
                DataState(state = state)
            }
        }
    }

    /**
     * Order of work: more-posts button, then voting errors, liking errors and event registration
     * errors. Each check can raise a snackbar, subject to the lastErrorShown rule.
     */
    private fun bindState(state: FeedState) {
        if (state == this.lastState) return
        this.lastState = state

        bindMorePostsButton(state)

        val loadingStates = state.votingStates
        showFirstErrorFromMap(loadingStates)

        showFirstError(state.likingStates)

        val errors = state.eventRegisterStates
        showLoadingErrors(errors)
    }

    /**
     * Example: Idle with newPublicationsCount 3 gives setPostCount(3) and show; with 0 the button
     * stays hidden. Loading hides it, and Error hides it and shows the error snackbar.
     */
    private fun bindMorePostsButton(state: FeedState) {
        when (state.refreshLoadState) {
            SimpleLoadingState.Idle -> {
                morePostsButton.hide()
                val count = state.newPublicationsCount
                if (count > 0) {
                    morePostsButton.setPostCount(count)
                    morePostsButton.show()
                }
            }
            SimpleLoadingState.Loading -> {
                morePostsButton.hide()
            }
            is SimpleLoadingState.Error -> {
                morePostsButton.hide()
                showSnackbarError((state.refreshLoadState as SimpleLoadingState.Error).errorMessage)
            }
        }
    }

    /**
     * Keeps only the Error entries and takes the first one's message and key, in map iteration
     * order. Example: {a: Idle, b: Error(e1), c: Error(e2)} shows e1 with key "b". The key is what
     * the snackbar reports back on dismissal.
     */
    private fun showLoadingErrors(errors: Map<String, SimpleLoadingState>) {
        val errorKeysAndValues = errors.filterValues { it is SimpleLoadingState.Error }
        if (errorKeysAndValues.isEmpty()) return
        val error = (errorKeysAndValues.values.firstOrNull() as SimpleLoadingState.Error).errorMessage
        val type = errorKeysAndValues.keys.first()
        if (errors.values.firstOrNull { it is SimpleLoadingState.Error } != null) {
            showSnackbarErrorWithKey(error = error, type = type)
        }
    }

    /**
     * Each liking entry wraps a SimpleLoadingState; only the first Error in value order is shown,
     * so one pass shows at most one liking error.
     */
    private fun showFirstError(itemStates: Map<String, FeedLikingState>) {
        val error = itemStates.values.asSequence()
            .map { it.state }
            .firstOrNull { it is SimpleLoadingState.Error }
        if (error != null) {
            showSnackbarError((error as SimpleLoadingState.Error).errorMessage)
        }
    }

    /**
     * Same first-Error rule applied to the voting states map.
     */
    private fun showFirstErrorFromMap(loadingStates: Map<String, SimpleLoadingState>) {
        val error = loadingStates.values.firstOrNull { it is SimpleLoadingState.Error }
        if (error != null) {
            showSnackbarError((error as SimpleLoadingState.Error).errorMessage)
        }
    }

    /**
     * On dismissal for any reason (timeout, swipe or replacement) ErrorHandled(error) is
     * dispatched. lastErrorShown is not cleared then, so the same error is shown again only after
     * a different one has been shown.
     */
    private fun showSnackbarError(error: ErrorMessage) {
        if (error != lastErrorShown) {
            lastErrorShown = error

            val message = resolveText(error, requireContext())
            Snackbar.make(
                container,
                message,
                Snackbar.LENGTH_LONG
            ).apply {
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        viewModel.dispatch(FeedUserAction.ErrorHandled(error))
                    }
                })
            }.show()
        }
    }

    /**
     * Same dedupe as showSnackbarError, but dismissal sends RegistrationEvent.OnErrorHandled with
     * the map key through dispatchShared.
     */
    private fun showSnackbarErrorWithKey(error: ErrorMessage, type: String) {
        if (error != lastErrorShown) {
            lastErrorShown = error
            val title = resolveText(error, requireContext())
            Snackbar.make(
                container,
                title,
                Snackbar.LENGTH_LONG
            ).apply {
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        viewModel.dispatchShared(RegistrationEvent.OnErrorHandled(type))
                    }
                })
            }.show()
        }
    }

    /**
     * Nothing opens when the builder returns null; the web page screen is started with
     * TrackingSource.NONE.
     */
    private fun openWebPage(contentId: String, siteId: String) {
        val webLinkUrl = articleWebLinkUrlBuilder.convert(contentId, siteId) ?: return
        startActivity(WebpagesActivity.createIntent(requireContext(), TrackingSource.NONE, webLinkUrl))
    }

    private fun openWebPageFromEvent(contentId: String, siteId: String) {
        val webLinkUrl = eventWebLinkUrlBuilder.convert(contentId, siteId) ?: return
        startActivity(WebpagesActivity.createIntent(requireContext(), TrackingSource.NONE, webLinkUrl))
    }

    /**
     * Starts the fullscreen gallery on the tapped index within the given image list.
     */
    private fun openGallery(list: List<String>, index: Int) {
        startActivity(ImageFullscreenGalleryActivity.newIntent(requireContext(), index, list))
    }

    /**
     * Opens nothing by itself; it only passes url, space id and post id to the view model as
     * OnWebLinkClicked.
     */
    private fun onLinkClicked(url: String, space: Identified, post: ContentId.PostId) {
        viewModel.dispatch(FeedUserAction.OnWebLinkClicked(url, space.id, post.id))
    }

    /**
     * Unwraps the nested id (space.id.id) into a SpaceId to open the space details.
     */
    private fun openSpace(space: FeedSpace) {
        startActivity(SpaceDetailsActivity.createIntent(requireContext(), SpaceLocator.ById(SpaceId(space.id.id))))
    }

    /**
     * The parent id may be null (video is nullable) and is passed as is with the video id.
     */
    private fun openVideo(videoId: String, video: Identified?) {
        startActivity(
            VideoDetailsActivity.buildIntent(
                requireContext(),
                PlaylistOrVideo.Video(video?.id, videoId),
                true
            )
        )
    }

    /**
     * Only post.id reaches the details intent.
     */
    private fun openPostDetails(post: ContentId.PostId, isNew: Boolean = false) {
        startActivity(
            PostDetailsActivity
                .createPostIntent(
                    context = requireContext(),
                    postId = post.id
                )
        )
    }

    /**
     * Called with the name of the tapped item from the post mapping in buildFeedItem.
     */
    private fun openSearch(query: String) {
        startActivity(
            SearchActivity.createIntent(requireContext(), query)
        )
    }

    /**
     * Articles are liked as a THUMBS_UP reaction with selected=false, after tracking the
     * article-like event, not through RequestLikePost.
     */
    private fun onPostLiked(feature: ContentId.ArticleId) {
        viewModel.dispatch(
            FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedArticleLike(feature.id))
        )
        viewModel.dispatch(
            FeedUserAction.RequestReaction(ContentKey.Article(ArticleRef(feature.id)), Reaction.THUMBS_UP, false)
        )
    }

    /**
     * Event counterpart of onPostLiked: the reaction key is ContentKey.Event wrapping an
     * AttachmentId built from the event id.
     */
    private fun onEventLikedCard(feature: ContentId.EventId) {
        viewModel.dispatch(
            FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedEventLike(feature.id))
        )

        viewModel.dispatch(
            FeedUserAction.RequestReaction(ContentKey.Event(AttachmentId(feature.id)), Reaction.THUMBS_UP, false)
        )
    }

    /**
     * Toggle rule: isLiked true sends UNLIKE; false or null (no reactions) sends LIKE. The
     * tracking event is dispatched first either way.
     */
    private fun updateLikeState(feature: ContentId.PostId, like: Boolean?) {
        viewModel.dispatch(
            FeedUserAction.TrackFeedFeature(AnalyticsEvent2.CommunityFeedPostLike(feature.id))
        )
        viewModel.dispatch(
            FeedUserAction.RequestLikePost(
                feature,
                if (like == true) VoteType.UNLIKE else VoteType.LIKE
            )
        )
    }

    /**
     * While USER_DIRECTORY is disabled, author taps do nothing.
     */
    private fun openUserProfile(user: UserSummary) {
        if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.id.id))
        }
    }

    private fun updateLoaderVisibility(state: LoadState) {
        // The global loader is shown only for LoadState.Loading; every other state hides
        // it with GONE, so it takes no layout space.
        globalLoaderView.visibility = if (state is LoadState.Loading) View.VISIBLE else View.GONE
    }

    /**
     * Maps one ContentItem to a UI item for FeedList; subtypes other than Article, Event and Post
     * yield null. The closures capture item, so taps act on the item as it was when the UI item
     * was built.
     */
    private fun buildFeedItem(
        item: ContentItem,
        isExpanded: Boolean,
        isFocused: Boolean,
        reactions: List<Reaction>
    ): FeedItemUi? {
        return when (item) {
            is ContentItem.Article -> {
                val formatter = dateTimeFormatter
                val header = item.toHeader(
                    dateTimeFormatter = dateTimeFormatter,
                    onSpaceClick = { openSpace(it) },
                    onUserClick = { openUserProfile(it) }
                )
                val footer = item.toFooter(isFocused)
                // The like tap and the comment tap do nothing when item.site is null; the comment
                // tap opens the article web page.
                val actions = FeedItemActions(
                    item.toActions(
                        onLikeClick = { _ ->
                            if (item.site != null) {
                                onPostLiked(item.id)
                            }
                        },
                        onCommentClick = {
                            val site = item.site
                            if (site != null) {
                                openWebPage(item.id.id, site.id.id)
                            }
                        },
                        isFocused = isFocused,
                        reactions = reactions,
                        onReactionClick = { reaction, selected ->
                            viewModel.dispatch(
                                FeedUserAction.RequestReaction(ContentKey.Article(ArticleRef(item.id.id)), reaction, selected)
                            )
                        }
                    )
                )
                // The last argument repeats the comment-tap behaviour: it opens the article page
                // only when a site is present.
                item.toReplyItem(
                    header,
                    formatter,
                    true,
                    { openSpace(it) },
                    { openUserProfile(it) },
                    footer,
                    actions,
                    {
                        val site = item.site
                        if (site != null) {
                            openWebPage(item.id.id, site.id.id)
                        }
                    }
                )
            }
            is ContentItem.Event -> {
                val formatProvider = dateTimeFormatProvider
                val formatter = dateTimeFormatter
                val header = item.toHeader(
                    dateTimeFormatter = dateTimeFormatter,
                    onSpaceClick = { openSpace(it) },
                    onUserClick = { openUserProfile(it) }
                )
                val footer = item.toFooter(isFocused)
                // Same site null checks as for articles, but pages come from the event URL builder
                // and likes from onEventLikedCard.
                val actions = FeedItemActions(
                    item.toActions(
                        onLikeClick = { _ ->
                            if (item.site != null) {
                                onEventLikedCard(item.id)
                            }
                        },
                        onCommentClick = {
                            val site = item.site
                            if (site != null) {
                                openWebPageFromEvent(item.id.id, site.id.id)
                            }
                        },
                        isFocused = isFocused,
                        reactions = reactions,
                        onReactionClick = { reaction, selected ->
                            viewModel.dispatch(
                                FeedUserAction.RequestReaction(ContentKey.Event(AttachmentId(item.id.id)), reaction, selected)
                            )
                        }
                    )
                )
                // The registration callback passes the event id, the status it receives and
                // item.attendancy.spotsLeft to RequestMenuRegisterEvent.
                item.toEventFeedItem(
                    formatProvider,
                    formatter,
                    true,
                    header,
                    { openSpace(it) },
                    { openUserProfile(it) },
                    footer,
                    actions,
                    { actualRegistrationStatus ->
                        viewModel.dispatchShared(
                            RegistrationEvent.RequestMenuRegisterEvent(
                                EventIdentifier.ById(item.id.id),
                                actualRegistrationStatus,
                                item.attendancy.spotsLeft
                            )
                        )
                    },
                    {
                        val site = item.site
                        if (site != null) {
                            openWebPageFromEvent(item.id.id, site.id.id)
                        }
                    }
                )
            }
            is ContentItem.Post -> {
                val renderer = markdown
                val formatProvider = dateTimeFormatProvider
                val footer = item.toFooter(isFocused)
                // Post likes toggle through updateLikeState. Votes pass the current user vote,
                // null when there is no vote summary, and the vote pressed. Both comment taps open
                // post details.
                val actions = FeedItemActions(
                    item.toActions(
                        onLikeClick = { _ -> updateLikeState(item.id, item.reactions?.isLiked) },
                        onVoteDown = {
                            viewModel.dispatchShared(VoteAction.Vote(item.id, item.vote?.userVote, UserVote.DOWN))
                        },
                        onVoteUp = {
                            viewModel.dispatchShared(VoteAction.Vote(item.id, item.vote?.userVote, UserVote.UP))
                        },
                        onCommentClick = { openPostDetails(item.id) },
                        onCommentCountClick = { openPostDetails(item.id) },
                        isFocused = isFocused,
                        reactions = reactions,
                        onReactionClick = { reaction, selected ->
                            viewModel.dispatch(FeedUserAction.RequestReaction(ContentKey.Post(item.id), reaction, selected))
                        }
                    )
                )
                val header = item.toHeader(
                    dateTimeFormatter = dateTimeFormatter,
                    onSpaceClick = { openSpace(it) },
                    onUserClick = { openUserProfile(it) }
                )
                val subHeader = item.toSubHeader(
                    dateTimeFormatter = dateTimeFormatter,
                    onSpaceClick = { openSpace(it) },
                    onUserClick = { openUserProfile(it) }
                )
                // Media callbacks open the gallery at an index, open a video with the post's
                // parent id, or forward a file to onFileSelected.
                val content = item.toMediaSection(
                    isExpanded,
                    2,
                    markdown,
                    mediaUrlBuilder,
                    videoThumbnailUrlBuilder,
                    { gallery, index -> openGallery(gallery, index) },
                    { openVideo(it.videoId.value, item.parent.id) },
                    { file -> onFileSelected(file) }
                )
                // The cover item maps link taps to onLinkClicked, article taps to openWebPage and
                // event attachment taps to pages or registration. Both attachment callbacks need
                // eventAttachment's id.
                item.toEventInfoItem(
                    renderer,
                    formatProvider,
                    footer,
                    actions,
                    header,
                    subHeader,
                    item.toCoverItem(
                        dateTimeFormatProvider,
                        { onLinkClicked(it.url, item.parent.id, item.id) },
                        { openWebPage(it.id.id, item.site.id.id) },
                        { _ ->
                            val attachmentId = item.eventAttachment?.id?.id
                            if (attachmentId != null) {
                                openWebPageFromEvent(attachmentId, item.site.id.id)
                            }
                        },
                        { event ->
                            val attachmentId = item.eventAttachment?.id?.id
                            if (attachmentId != null) {
                                // Registration from a post is identified by post and attachment id
                                // together, and no spots-left count is passed (null).
                                viewModel.dispatchShared(
                                    RegistrationEvent.RequestMenuRegisterEvent(
                                        EventIdentifier.ByPostAndAttachment(item.id.id, attachmentId),
                                        event.registrationStatus,
                                        null
                                    )
                                )
                            } else {
                                // Without an attachment id no registration request is sent; only
                                // an error is logged.
                                Timber.e("Can't register to event : post event attachment ID is null")
                            }
                        }
                    ),
                    content,
                    { openSearch(it.name) },
                    { openPostDetails(item.id) }
                )
            }
            else -> null
        }
    }
}
