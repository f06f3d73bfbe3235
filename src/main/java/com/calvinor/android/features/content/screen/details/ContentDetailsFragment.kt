package com.calvinor.android.features.content.screen.details

import app.account2.HostProvider
import app.comment.action.Action
import app.comment.action.CommentAction
import action.CommentOptionsState
import action.ContentOptionsState
import app.comment.action.ContentTranslationState
import app.comment.action.Navigation
import adapter.MessageState
import comment2.MetadataAdapter
import comment2.PlaceholderAdapter
import adapter.StateMessageAdapter
import comment2.WebContentViewAdapter
import analytics.ScreenTrackingData
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import attachment.Attachment
import base.R
import bookmark.BookmarkAction
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.comment.screen.comment.CommentOptionsBottomSheetFragment
import com.calvinor.android.features.comment.widget.CommentAdapter
import com.calvinor.android.features.content.screen.details.widget.AuthorAdapter
import com.calvinor.android.features.contentlegacy.widget.FullScreenProgressView
import com.calvinor.android.features.social.userlike.ui.UserLikeListBottomSheetFragment
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity
import com.calvinor.android.features.garrilio.ui.selectsharer.SelectSharerProviderBottomSheetFragment
import com.calvinor.android.features.widget.action.SocialActionView
import com.calvinor.android.widget.BottomSpaceItemDecoration
import com.calvinor.android.widget.SocialInformationAdapter
import com.calvinor.android.widget.SocialInformationItem
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.applyInsetPadding
import com.calvinor.android.widget.setVisible
import common.ConnectivityHelper
import app.helpers.DateTimeFormatProvider
import common.EntityIds
import app.helpers.LanguageProvider
import connector.Connector
import connectors.ConnectorFactory
import app.content5.ContentIdentifier
import app.links.CalviNorIntents
import app.links.TimeProvider
import errors.CommentErrorDispatcher
import event.CommentEvent
import app.feature4.FeatureToggle
import fileopening.FileAction
import app.files.LoadState
import globalaction.GlobalCommand
import image.ImageLoader
import java.util.Locale
import javax.inject.Inject
import app.deeplink2.LinkResolver
import livedata.observeNonNull
import localization.format
import microapp.MicroAppRenderer
import navigation.NavigationAction
import pixelperfect.PixelPerfectViewModel
import app.content3.ContentViewModel
import reaction.Reaction
import comment.ui.BaseHolderAdapter
import section.CommentActionListener
import comment.ui.DataItemAdapter
import comment.ui.SeeOriginalListener
import comment.ui.UserTranslationAdapter
import app.share.ShareableContent
import social.InformationItem
import social.ItemClickListener
import social.UiSocialInformation
import socialaction.SocialActionItem
import socialaction.SocialActionListener
import socialaction.UiSocialAction
import state.CommentState
import state.ContentState
import app.comments.ScreenState
import app.comments.UiMetadata
import app.comments.UiShareState
import app.text.ResourceOrString
import theme2.ThemeEngine
import tracking.EventTracker
import app.locale.TranslatedLocale
import ui.user.UserSimple

class ContentDetailsFragment : Hilt_ContentDetailsFragment() {

    companion object {
        /**
         * The argument key must match the one read back in onViewCreated, where a missing value
         * throws.
         */
        fun newInstance(contentIdentifier: ContentIdentifier) = ContentDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable("arg:contentIdentifier", contentIdentifier) }
        }
    }

    private val viewModel: ContentViewModel by activityViewModels()

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var timeProvider: TimeProvider

    @Inject
    lateinit var userImageUrlBuilder: HostProvider

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.Factory

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    private lateinit var connector: Connector

    private val userTranslationAdapter = UserTranslationAdapter()
    private val loadingAdapter = BaseHolderAdapter()
    private val headerAdapter = DataItemAdapter()
    private val recentHeaderAdapter = DataItemAdapter()
    private val footerAdapter = StateMessageAdapter()
    private val emptyStateAdapter = StateMessageAdapter()
    private val metadataAdapter = MetadataAdapter()
    private val placeholderAdapter = PlaceholderAdapter()
    private val analyticsTracker = ScreenTrackingData("content_details")

    private val refreshListener = object : SeeOriginalListener {
        override fun onSeeOriginalClicked() {
            viewModel.onAction(Action.OnSeeOriginalClicked)
        }
    }

    private val socialInformationListener = object : ItemClickListener {
        override fun onLikesClick(view: View) {
        }

        override fun onCommentsClick(view: View) {
        }

        override fun onReactionsClick(view: View) {
            viewModel.onAction(Action.OnReactionsCountClicked)
        }
    }

    private val themeChangeListener = ThemeEngine.ThemeListener { applyDynamicTheme() }

    private val commentActionListener = object : CommentActionListener {
        override fun onReplyClick(commentId: String) {
            viewModel.onAction(CommentAction.OnReplyClicked(commentId))
        }

        override fun onLikesCountClick(commentId: String) {
            viewModel.onAction(CommentAction.OnLikesCountClicked(commentId))
        }

        override fun onLinkClick(commentId: String, url: String) {
            viewModel.onAction(CommentAction.OnLinkClicked(commentId, url))
        }

        override fun onOptionsClick(commentId: String) {
            viewModel.onAction(CommentAction.OnOptionsClicked(commentId))
        }

        override fun onAuthorClick(author: UserSimple) {
            viewModel.onAction(CommentAction.OnCommentAuthorClicked(author))
        }

        override fun onMentionClick(userId: String) {
            viewModel.onAction(CommentAction.OnMentionClicked(userId))
        }

        override fun onReactionsCountClick(commentId: String) {
            viewModel.onAction(CommentAction.OnCommentReactionsCountClicked(commentId))
        }

        override fun onReactionClick(commentId: String, reaction: Reaction, isSelected: Boolean) {
            viewModel.onAction(CommentAction.OnCommentReactionClicked(commentId, reaction, isSelected))
        }

        override fun onFileClick(commentId: String, file: Attachment.Resource) {
            viewModel.onGlobalAction(FileAction.Open.FromAttachment(file))
        }

        override fun onLikeClick(commentId: String, isLiked: Boolean) {
            viewModel.onAction(CommentAction.OnCommentLikeClicked(commentId, isLiked))
        }

        override fun onImageClick(commentId: String, image: Attachment.Resource) {
            viewModel.onAction(CommentAction.OnImageClicked(commentId, image))
        }
    }

    private lateinit var container: MotionLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var statefulView: StatefulNestedScrollView
    private lateinit var authorAdapter: AuthorAdapter
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var toolbarTitleView: TextView
    private lateinit var toolbarTitleMultiLineView: TextView
    private lateinit var homeButtonView: ImageView
    private lateinit var moreButtonView: ImageView
    private lateinit var toolbarBackgroundView: View
    private lateinit var fullScreenProgressView: FullScreenProgressView
    private lateinit var actionWidget: SocialActionView
    private var toolbarBackground: Drawable? = null
    private lateinit var fullscreenVideoLayout: RelativeLayout
    private lateinit var webAdapter: WebContentViewAdapter
    private lateinit var socialInformationAdapter: SocialInformationAdapter
    private lateinit var relevantCommentsAdapter: CommentAdapter
    private lateinit var recentCommentsAdapter: CommentAdapter
    private lateinit var bottomSpaceItemDecorator: BottomSpaceItemDecoration
    private lateinit var dynamicTheme: ThemeEngine

    private var contentState: ContentState? = null
    private var lastThemeUpdateTime: Long = 0

    private fun showRefreshing(isRefreshing: Boolean) {
        swipeRefreshView.isRefreshing = isRefreshing
    }

    private fun onHomeClick(view: View) {
        viewModel.onGlobalAction(NavigationAction.Back)
    }

    private fun onMoreClick(view: View) {
        viewModel.onAction(Action.OnMoreClicked)
    }

    private fun onRefresh() {
        viewModel.onAction(Action.OnRefresh)
    }

    private fun onActionLayoutChange() {
        updateBottomSpace()
    }

    private fun onAuthorClick(author: UserSimple) {
        viewModel.onAction(Action.OnAuthorClicked(author))
    }

    private fun onGlobalStateChanged(globalState: ScreenState) {
        if (globalState !is ScreenState.Details) return
        // Identical states are skipped, so only a changed state re-renders the screen and re-runs
        // the one-shot handlers below.
        if (contentState == globalState.state) return

        // A reload is requested only on the move into DataState from any other state, not on each
        // data update, so repeated data states do not start repeated reloads.
        if (globalState.state is ContentState.DataState && contentState !is ContentState.DataState) {
            viewModel.onAction(Action.OnReload)
        }
        // The state is stored before rendering so a theme change during or after this call
        // re-renders the latest state.
        contentState = globalState.state
        renderState(globalState.state)
    }

    private fun openShareIntent(action: UiShareState.OpenLinkSharer) {
        calviNorIntents.openShare(
            this@ContentDetailsFragment.requireActivity(),
            action.title,
            action.textToShare,
            action.textPreview,
        ) { onShareResult(action) }
    }

    private fun onShareResult(action: UiShareState.OpenLinkSharer) {
        viewModel.onAction(Action.OnShareError(action.errorMessage))
    }

    private fun showComments(relevantComments: List<UiComment>?, recentComments: List<UiComment>?) {
        headerAdapter.setData(if (!relevantComments.isNullOrEmpty()) ResourceOrString.fromResource(R.string.relevant_comments) else null)
        relevantCommentsAdapter.submitList(relevantComments)

        recentHeaderAdapter.setData(if (!recentComments.isNullOrEmpty()) ResourceOrString.fromResource(R.string.recent_comments) else null)
        recentCommentsAdapter.submitList(recentComments)
    }

    private fun clearComments() {
        headerAdapter.setData(null)
        relevantCommentsAdapter.submitList(emptyList())
        recentHeaderAdapter.setData(null)
        recentCommentsAdapter.submitList(emptyList())
    }

    private fun showLoading() {
        loadingAdapter.setData(true)
    }

    private fun showNoContent() {
        emptyStateAdapter.setData(MessageState.Empty(ResourceOrString.fromResource(R.string.no_content), R.drawable.ic_empty))
    }

    private fun handleCommentEvent(event: CommentEvent?) {
        if (event == null) return
        Toast.makeText(
            requireContext(),
            CommentErrorDispatcher.resolveText(event.errorMessage, requireContext()),
            Toast.LENGTH_SHORT,
        ).show()

        // This when covers every CommentEvent subtype, and each branch names the action that
        // clears that event so the same toast is not shown again on the next render.
        val action = when (event) {
            is CommentEvent.Generic -> Action.OnErrorHandled
            is CommentEvent.Reply -> CommentAction.OnReplyErrorHandled(event.commentId)
            is CommentEvent.Like -> CommentAction.OnLikeErrorHandled(event.commentId)
            is CommentEvent.Translation -> CommentAction.OnTranslationErrorHandled(event.commentId)
            is CommentEvent.Hide -> CommentAction.OnHideErrorHandled(event.commentId)
            is CommentEvent.ContentLike -> Action.OnContentLikeErrorHandled
            is CommentEvent.Bookmark -> BookmarkAction.ErrorHandled
            is CommentEvent.Report -> Action.OnReportErrorHandled
            is CommentEvent.Delete -> Action.OnDeleteErrorHandled
        }
        // Results are sent to the matching entry point; a value that is neither an Action nor a
        // GlobalCommand matches no branch and is dropped without effect.
        when (action) {
            is Action -> viewModel.onAction(action)
            is GlobalCommand -> viewModel.onGlobalAction(action)
        }
    }

    private fun showNoComments() {
        footerAdapter.setData(
            MessageState.Loading(
                ResourceOrString.fromResource(R.string.loading),
            ),
        )
    }

    private fun hideLoading() {
        loadingAdapter.setData(null)
    }

    private fun clearEmptyState() {
        emptyStateAdapter.setData(null)
    }

    private fun clearErrorState() {
        footerAdapter.setData(null)
    }

    private fun showCommentOptions(comment: CommentOptionsState) {
        when (comment) {
            is CommentOptionsState.Open -> {
                val commentId: String = comment.commentId
                val listener = object : CommentOptionsBottomSheetFragment.CommentOptionsListener {
                    override fun canBeEdited() {
                        viewModel.onAction(CommentAction.OnEditClicked(commentId))
                    }

                    override fun canBeHidden() {
                        viewModel.onAction(CommentAction.OnHideClicked(commentId))
                    }

                    override fun canBeMarkedAsRelevant() {
                        viewModel.onAction(CommentAction.OnMarkAsRelevantClicked(commentId))
                    }

                    override fun canBeReported() {
                        viewModel.onAction(CommentAction.OnReportCommentClicked(commentId))
                    }

                    override fun isHidden() {
                        viewModel.onAction(CommentAction.OnSeeOriginalCommentClicked(commentId))
                    }
                }

                val mode = when (comment.isTranslationEnabled) {
                    true -> {
                        // The first configured locale is the one offered for translation; first()
                        // throws if the collection is empty.
                        val locale = languageProvider.locales.first().displayLanguage
                        CommentOptionsBottomSheetFragment.CommentOptionsMode.TranslationMode(
                            comment.canBeEdited,
                            comment.canBeHide,
                            comment.canBeMarkAsRelevant,
                            comment.canBeReported,
                            comment.isHidden,
                            comment.isMarkedAsRelevant,
                            locale,
                        )
                    }

                    false -> CommentOptionsBottomSheetFragment.CommentOptionsMode.NormalMode(
                        comment.canBeEdited,
                        comment.canBeHide,
                        comment.canBeMarkAsRelevant,
                        comment.canBeReported,
                        comment.isHidden,
                        comment.isMarkedAsRelevant,
                    )
                }

                val fragment = CommentOptionsBottomSheetFragment.create(mode)
                fragment.setListener(listener)
                fragment.show(requireActivity().supportFragmentManager, "frag:selectCommentOptions")

                // Reporting the sheet as shown moves the state back, so a later re-render does not
                // open a second sheet.
                viewModel.onAction(CommentAction.OnCommentOptionsShown)
            }
            CommentOptionsState.Closed -> {}
        }
    }

    // Keeps the list's bottom space equal to the visible action widget's height
    private fun updateBottomSpace() {
        // The decoration keeps its padding, so comparing with it tells whether the widget height
        // or visibility really changed.
        val lastPadding = bottomSpaceItemDecorator.padding
        val newPadding = when (actionWidget.isVisible) {
            true -> actionWidget.height
            else -> 0
        }
        // The layout listener fires on every layout of the widget; swapping the decoration only
        // when the padding differs avoids re-adding it, and the relayout that follows, on each
        // pass.
        if (lastPadding != newPadding) {
            recyclerView.removeItemDecoration(bottomSpaceItemDecorator)
            bottomSpaceItemDecorator = BottomSpaceItemDecoration(newPadding)
            recyclerView.addItemDecoration(bottomSpaceItemDecorator)
        }
    }

    private fun showContentOptions(
        contentOptions: ContentOptionsState,
        translationState: ContentTranslationState?,
        translationInfo: TranslatedLocale?,
    ) {
        when (contentOptions) {
            is ContentOptionsState.Open -> {
                val mode = when {
                    // The plain menu is used when translation is turned off, while a translation
                    // is loading, or when the content already shows a translation; only otherwise
                    // is a target language offered.
                    !FeatureToggle.END_USER_TRANSLATION.isEnabled() || translationState is ContentTranslationState.Loading || translationInfo != null -> ContentOptionsBottomSheetFragment.Mode.Normal(
                        false,
                        true,
                        true,
                        contentOptions.canShowWebVersion,
                    )
                    else -> {
                        ContentOptionsBottomSheetFragment.Mode.WithTranslation(
                            false,
                            true,
                            true,
                            contentOptions.canShowWebVersion,
                            languageProvider.locales.first(),
                        )
                    }
                }

                val fragment = ContentOptionsBottomSheetFragment.createFragment(mode)
                fragment.setCallback(object : ContentOptionsBottomSheetFragment.Callback {
                    override fun onLanguageSelected(locale: Locale) {
                        viewModel.onAction(Action.OnTranslateClicked(locale.format()))
                    }

                    override fun onOpenInWebSelected() {
                        viewModel.onAction(Action.OnTranslateCancelled)
                    }

                    override fun canBeShared() {
                        viewModel.onAction(Action.OnShareContentClicked)
                    }

                    override fun canBeReported() {
                        viewModel.onAction(Action.OnOpenInBrowser)
                    }

                    override fun canShowWebVersion() {
                        viewModel.onAction(Action.OnCopyContentLink)
                    }
                })
                fragment.show(requireActivity().supportFragmentManager, "frag:selectContentOptions")

                // Reporting the sheet as shown keeps it from opening again on the next render.
                viewModel.onAction(Action.OnContentOptionsShown)
            }
            ContentOptionsState.Closed -> {}
        }
    }

    private fun applyDynamicTheme() {
        // Nothing is redone unless the theme changed after the last applied update.
        if (!dynamicTheme.isStaleSince(lastThemeUpdateTime)) return

        val newColor = dynamicTheme.themeConfig.primaryColor
        toolbarBackground = ColorDrawable(newColor)
        toolbarBackgroundView.background = toolbarBackground
        // Colours are written into the MotionLayout constraint sets, since the scene applies them
        // to the toolbar views when it moves between sets.
        container.getConstraintSet(R.id.toolbar_layout)?.apply {
            val textColor = dynamicTheme.themeConfig.textColor
            setColorValue(R.id.toolbar_title, "TextColor", dynamicTheme.themeConfig.textColor)
            setColorValue(android.R.id.home, "ColorFilter", textColor)
            setColorValue(R.id.more_button, "ColorFilter", textColor)
        }

        // The default toolbar set always uses the fixed icon colour, whatever the theme.
        container.getConstraintSet(R.id.toolbar_layout_default)?.apply {
            val iconColor = ContextCompat.getColor(requireContext(), R.color.default_icon)
            setColorValue(android.R.id.home, "ColorFilter", iconColor)
            setColorValue(R.id.more_button, "ColorFilter", iconColor)
        }

        toolbarTitleView.requestLayout()

        // Re-render the current state with the new theme
        contentState?.let { renderState(it) }
        // The timestamp is taken after the re-render, so the next staleness check compares against
        // the end of this update.
        lastThemeUpdateTime = System.currentTimeMillis()
    }

    private fun renderState(state: ContentState) {
        // The progress overlay is updated for every state; non-data states pass nulls, which leave
        // it hidden.
        val dataState = state as? ContentState.DataState
        updateFullScreenProgress(dataState?.translationState, dataState?.localeChangeState)
        when (state) {
            is ContentState.DataState -> {
                statefulView.setState(1)
                setToolbarTitle(state.title)
                authorAdapter.setData(state.author)
                updateSocialInformation(state.socialInformation)

                swipeRefreshView.isRefreshing = false
                renderCommentsState(state.commentState)

                // Each of these calls acts on one-shot parts of the state and, where it opens
                // something, tells the view model right away so the same state does not reopen it.
                handleSocialList(state.navigation)
                showCommentOptions(state.commentOptions)
                showContentOptions(state.contentOptions, state.translationState, state.translationInfo)
                updateActionWidget(state.socialAction)
                showSharerSelection(state.shareState)
                showSnackbarFeedback(state.showErrorFeedback)
                renderActions(state.metadata)
                showTranslationInfo(state.translationInfo)
                state.commentEvent?.let { handleCommentEvent(it) }
            }
            is ContentState.ErrorState -> {
                val message = state.errorMessage
                statefulView.setErrorSubtitle(CommentErrorDispatcher.resolveText(message, requireContext()))
                statefulView.setState(3)
            }
            ContentState.IdleState -> {
                statefulView.setState(4)
            }
        }
    }

    /**
     * Each branch sets all four list sections, so switching comment states never leaves one from
     * an earlier state on screen.
     */
    private fun renderCommentsState(state: CommentState) {
        when (state) {
            is CommentState.Loaded -> {
                handleCommentEvent(state.commentEvent)
                showLoading()
                showComments(state.relevantComments, state.recentComments)
                clearEmptyState()
                clearErrorState()
            }

            CommentState.Idle -> {
                showLoading()
                clearComments()
                showNoContent()
                clearErrorState()
            }

            is CommentState.Failed -> {
                showLoading()
                clearComments()
                clearEmptyState()
                showNoComments()
            }
            CommentState.Empty -> {
                showLoading()
                clearComments()
                clearEmptyState()
                showNoComments()
            }
            CommentState.Loading -> {
                hideLoading()
                clearComments()
                clearEmptyState()
                clearErrorState()
            }
        }
    }

    private fun updateFullScreenProgress(translationState: ContentTranslationState?, localeChangeState: LoadState?) {
        fullScreenProgressView.setVisible(translationState is ContentTranslationState.Loading || localeChangeState is LoadState.Loading)
    }

    private fun handleSocialList(navigation: Navigation) {
        // Opening a list is followed by an action that closes it in the state, so the sheet or
        // screen opens once per request.
        when (navigation) {
            is Navigation.Open -> {
                UserLikeListBottomSheetFragment.newInstance(
                    navigation.entityId,
                    navigation.entityType,
                    navigation.forceRefresh,
                ).show(requireActivity().supportFragmentManager, "frag:userLikeListFragment")

                viewModel.onAction(CommentAction.OnUserListOpened(navigation.entityId))
            }
            is Navigation.OpenReaction -> {
                val intent = UserReactionListActivity.createIntent(
                    requireContext(),
                    navigation.reactionCounts,
                    navigation.readMask,
                )
                // The view model is told before the activity starts, so the state is cleared even
                // if launching fails.
                viewModel.onAction(CommentAction.OnUserListOpened(EntityIds.toEntityId(navigation.reactionCounts)))
                startActivity(intent)
            }
            Navigation.Close -> {}
        }
    }

    private fun showSnackbarFeedback(showErrorFeedback: Boolean) {
        when {
            // When the device is online the feedback is acknowledged without a snackbar; offline
            // with no feedback pending, nothing happens.
            ConnectivityHelper.isOnline() -> {
                viewModel.onAction(Action.OnNetworkFeedbackHandled)
            }
            showErrorFeedback -> {
                Snackbar.make(container, requireContext().getString(R.string.no_network), Snackbar.LENGTH_SHORT)
                    .show()

                viewModel.onAction(Action.OnNetworkFeedbackHandled)
            }
        }
    }

    private fun renderActions(metadata: UiMetadata) {
        metadataAdapter.setData(metadata)
    }

    private fun showSharerSelection(action: UiShareState) {
        when (action) {
            is UiShareState.ShareItem -> {
                val fragment = SelectSharerProviderBottomSheetFragment.create(action.shareableContent)
                fragment.setSharingPolicy(object : SelectSharerProviderBottomSheetFragment.SharingPolicy {
                    // The policy always answers false and only forwards the chosen network to the
                    // view model.
                    override fun canShareTo(shareableContent: ShareableContent, socialNetworkId: String) = false.also {
                        viewModel.onAction(Action.OnSocialNetworkSelected(socialNetworkId))
                    }

                    override fun canShareAll(shareableContent: ShareableContent) = false.also {
                        // Only link content can be shared to all networks; any other type throws
                        // here.
                        if (shareableContent !is ShareableContent.Link) {
                            throw UnsupportedOperationException(
                                "ShareableContent of type '${shareableContent::class.java.name}' not yet supported",
                            )
                        }
                        viewModel.onAction(Action.OnShareSaLinkClicked(shareableContent))
                    }
                })
                fragment.show(requireActivity().supportFragmentManager, "frag:selectSocialNetwork")

                // The share request is acknowledged at once, so re-rendering the same state does
                // not reopen the picker.
                viewModel.onAction(Action.OnShareHandled)
            }
            is UiShareState.OpenLinkSharer -> {
                openShareIntent(action)
                viewModel.onAction(Action.OnShareHandled)
            }
            UiShareState.Dismiss -> {}
        }
    }

    private fun updateSocialInformation(uiSocialInformation: UiSocialInformation?) {
        // Without social data the adapter gets null and the section is removed.
        if (uiSocialInformation == null) {
            socialInformationAdapter.setData(null)
            return
        }

        val socialInformationItem = SocialInformationItem(
            InformationItem(
                false,
                0,
                uiSocialInformation.likeCount,
                uiSocialInformation.commentCount,
                uiSocialInformation.reactionCount,
                uiSocialInformation.viewCount,
            ),
        )

        socialInformationAdapter.setData(socialInformationItem)
    }

    private fun updateActionWidget(uiSocialAction: UiSocialAction?) {
        // A null social action passes null to the widget.
        val item = uiSocialAction?.let { socialAction ->
            SocialActionItem(
                socialAction.commentsCount,
                socialAction.canAddComment,
                socialAction.isAccessRestricted,
                socialAction.selfReaction,
                socialAction.availableReactions,
                socialAction.likesCount,
                socialAction.reactionCounts,
                socialAction.permissions,
                socialAction.globalCommentQuota,
                socialAction.providerLogo,
                socialAction.providerName,
            )
        }
        actionWidget.setActionItem(item)
    }

    private fun setToolbarTitle(title: String?) {
        toolbarTitleView.text = title
        // Both title views get the same text; the motion scene decides which of them shows.
        toolbarTitleMultiLineView.text = title
    }

    private fun showTranslationInfo(translationInfo: TranslatedLocale?) {
        userTranslationAdapter.setData(translationInfo)
    }

    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        val action = when {
            // Returning to the foreground reloads only when content is already shown; in other
            // states nothing is sent.
            inForeground && contentState is ContentState.DataState -> Action.OnReload
            else -> null
        }
        if (action != null) {
            viewModel.onAction(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dynamicTheme = ThemeEngine.getInstance(requireContext())
        // The connector is made in onCreate, so it exists before onViewCreated passes it to the
        // web adapter.
        connector = ConnectorFactory.create(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.content_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets go to top and bottom so the toolbar and action widget stay clear of the system
        // bars.
        view.applyInsetPadding(top = true, bottom = true)

        // The identifier is required; a fragment made without newInstance fails here.
        val contentIdentifier: ContentIdentifier = requireArguments().getParcelable("arg:contentIdentifier")
            ?: throw IllegalArgumentException("Required value was null.")

        container = view.findViewById(R.id.content_container)
        fullscreenVideoLayout = view.findViewById(R.id.fullscreen_video)

        homeButtonView = view.findViewById<ImageView>(android.R.id.home)
            .apply {
                // Both toolbar buttons start at 0.54 alpha; the theme later tints them through the
                // constraint sets.
                alpha = 0.54F
                setOnClickListener(this@ContentDetailsFragment::onHomeClick)
            }

        moreButtonView = view.findViewById<ImageView>(R.id.more_button)
            .apply {
                alpha = 0.54F
                setOnClickListener(this@ContentDetailsFragment::onMoreClick)
            }

        fullScreenProgressView = view.findViewById(R.id.fullscreen_progress)
        toolbarTitleView = view.findViewById(R.id.toolbar_title)
        toolbarTitleMultiLineView = view.findViewById(R.id.toolbar_title_multiline)
        toolbarBackgroundView = view.findViewById(R.id.toolbar_background)

        statefulView = view.findViewById<StatefulNestedScrollView>(R.id.stateful_view).apply {
            setLoadingText(R.string.loading)
            setErrorActionText(R.string.retry)
            setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
                override fun onActionClick(view: StatefulNestedScrollView?) {
                    viewModel.onAction(Action.OnRefresh)
                }
            })
        }

        actionWidget = view.findViewById<SocialActionView>(R.id.action_widget).apply {
            setOnClickListener(object : SocialActionListener {
                override fun onCommentClick(view: View) {
                    viewModel.onAction(Action.OnCommentsClicked)
                }

                override fun onShareClick(view: View) {
                    viewModel.onAction(Action.OnShareClicked)
                }

                override fun onBookmarkClick(view: View, isBookmarked: Boolean) {
                    viewModel.onGlobalAction(BookmarkAction.Toggle(isBookmarked))
                }

                override fun onLikeClick(view: View, isLiked: Boolean) {
                    viewModel.onAction(Action.OnLikeClicked(isLiked))
                }

                override fun onReactionClick(reaction: Reaction, bookmarked: Boolean) {
                    viewModel.onAction(Action.OnReactionClicked(reaction, bookmarked))
                }
            })
        }
        // The list's bottom space follows the widget's size, so every layout change of the widget
        // re-checks it.
        actionWidget.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onActionLayoutChange() }

        swipeRefreshView = view.findViewById(R.id.swipe_refresh)
        swipeRefreshView.setOnRefreshListener(this::onRefresh)

        recyclerView = view.findViewById(R.id.recycler_view)
        // An anonymous subclass is used instead of a plain LinearLayoutManager instance.
        val linearLayoutManager = object : LinearLayoutManager(requireContext()) {}

        webAdapter = WebContentViewAdapter(
            requireContext(),
            this,
            viewModel,
            pixelPerfectViewModelAssistedFactory,
            this::showRefreshing,
            container,
            fullscreenVideoLayout,
            calviNorIntents,
            linkResolver,
            microAppRenderer,
            connector,
        )
        // The first argument tells the two comment adapters apart: true for relevant comments,
        // false for recent ones.
        relevantCommentsAdapter = CommentAdapter(
            true,
            dateTimeFormatProvider,
            languageProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
        ).apply { setListener(commentActionListener) }
        recentCommentsAdapter = CommentAdapter(
            false,
            dateTimeFormatProvider,
            languageProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
        ).apply { setListener(commentActionListener) }
        authorAdapter = AuthorAdapter().apply { setOnAuthorClickListener(this@ContentDetailsFragment::onAuthorClick) }
        // The placeholder is shown from the start, before any content state arrives.
        placeholderAdapter.setData(true)
        socialInformationAdapter = SocialInformationAdapter().apply { setListener(socialInformationListener) }
        userTranslationAdapter.setListener(refreshListener)

        recyclerView.layoutManager = linearLayoutManager
        // Padding starts at 0; updateBottomSpace replaces this decoration once the action widget
        // has a height.
        bottomSpaceItemDecorator = BottomSpaceItemDecoration(0)
        recyclerView.addItemDecoration(bottomSpaceItemDecorator)

        // The adapter order is the on-screen order: author and metadata first, then the web body,
        // then social counts and the comment sections, with the empty and footer messages last.
        recyclerView.adapter = ConcatAdapter(
            authorAdapter,
            metadataAdapter,
            userTranslationAdapter,
            placeholderAdapter,
            webAdapter,
            socialInformationAdapter,
            loadingAdapter,
            headerAdapter,
            relevantCommentsAdapter,
            recentHeaderAdapter,
            recentCommentsAdapter,
            emptyStateAdapter,
            footerAdapter,
        )

        // The theme is applied once here before the listener is added, so the first render uses
        // the current colours and later changes come through the listener.
        applyDynamicTheme()
        dynamicTheme.addListener(themeChangeListener)

        // The state is observed before Init is sent, so the first state produced for this content
        // is received.
        viewModel.state.observeNonNull(viewLifecycleOwner, this@ContentDetailsFragment::onGlobalStateChanged)
        viewModel.onAction(Action.Init(contentIdentifier))
    }
}
