/*
 * Shows one content item as a single scrolling list and sends every user gesture as a command to a
 * view model shared with the host activity. The view model publishes a Destination.
 * onGlobalStateChanged keeps only Details states that differ from the last one, stores that state
 * in contentState and passes it to renderState. renderState spreads each part of the ScreenState
 * over the list adapters, the toolbar, the action widget and the bottom sheets. One-shot parts,
 * such as an open options sheet, a share request or a likes list, are acted on and then
 * acknowledged with a follow-up command, because every render re-reads them. onViewCreated builds
 * the views and adapters, subscribes to the state and only then sends Init; a theme change can
 * re-run the last render.
 */
package com.calvinor.android.features.content.screen.details

import app.account2.HostProvider
import app.comment.action.ContentDetailsCommand
import app.comment.action.CommentAction
import app.comment.action.CommentState as CommentOptionsState
import app.comment.action.ReportAvailability as ContentOptionsState
import app.comment.action.ContentTranslationState
import app.comment.action.Navigation
import comment2.MetadataAdapter
import comment2.PlaceholderAdapter
import comment2.WebContentViewAdapter
import analytics3.TrackingScreenData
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
import app.documents3.LocalizedDocument
import base.R
import saveditem.FetchRegistrationStatusAction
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
import com.calvinor.android.widget.EmptyOrError
import com.calvinor.android.widget.EmptyOrErrorAdapter
import com.calvinor.android.widget.SocialInformationAdapter
import com.calvinor.android.widget.SocialInformationItem
import commentlist.CommentItemListener
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.applyInsetPadding
import common.Connectivity
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.launcher.ResultLauncher
import connector.ConnectorArguments
import connector.ConnectorResult
import connectorlauncher.createLauncher
import app.content5.ContentIdentifier
import app.links.CalviNorIntents
import app.links.TimeProvider
import app.message.ErrorMessages
import app.errors.CommentError
import app.feature4.FeatureToggle
import app.files.FileState
import player.store.toItemModel
import app.files.LoadState
import coil.ImageLoader
import java.util.Locale
import javax.inject.Inject
import app.deeplink2.LinkResolver
import app.livedata.observeNonNull
import app.microapp.MicroAppRenderer
import app.pixelperfect.PixelPerfectViewModel
import app.content3.ContentViewModel
import app.reaction.Reaction
import app.result3.UserNameFormatter
import comment.ui.BaseHolderAdapter
import comment.ui.DataItemAdapter
import comment.ui.SeeOriginalListener
import comment.ui.UserTranslationAdapter
import app.share.ShareableContent
import app.comments.CommentState
import app.comments.Destination
import information.InformationItem
import listeners.ItemClickListener
import socialaction.SocialAction as UiSocialAction
import socialinfo.SocialInformation as UiSocialInformation
import widgetaction.ActionDataWidget
import widgetaction.ActionListener
import app.comments.ScreenState
import app.comments.UiMetadata
import app.comments.UiShareState
import app.text.ResourceOrString
import theme2.ThemeEngine
import tracking.EventTracker
import app.locale.TranslatedLocale
import ui.comment.UiComment
import user.UserSimple

class ContentDetailsFragment : Hilt_ContentDetailsFragment() {

    companion object {
        /**
         * Stores the identifier under the key that onViewCreated reads back through
         * requireArguments. A fragment created without this factory has no arguments bundle and
         * fails there.
         */
        fun newInstance(contentIdentifier: ContentIdentifier) = ContentDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable("arg:contentIdentifier", contentIdentifier) }
        }
    }

    /**
     * Scoped to the host activity, so the state and the command channel outlive this fragment's
     * view and are shared with the activity's other fragments that ask for the same type.
     */
    private val viewModel: ContentViewModel by activityViewModels()

    /**
     * The injected helpers are handed on in onViewCreated: the formatters, image loader and time
     * provider go to both comment adapters, and the intents, link resolver, micro-app renderer and
     * pixel-perfect factory go to the web content adapter.
     */
    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var timeProvider: TimeProvider

    @Inject
    lateinit var contentRouter: HostProvider

    @Inject
    lateinit var userImageUrlBuilder: UserNameFormatter

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var pixelPerfectViewModelAssistedFactory: PixelPerfectViewModel.AssistedFactory

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var microAppRenderer: MicroAppRenderer

    /**
     * Built in onCreate, before any view exists, and passed to the web adapter. It is lateinit, so
     * it must not be read before onCreate runs.
     */
    private lateinit var connector: ResultLauncher<ConnectorArguments, ConnectorResult>

    /**
     * These adapters are created with the fragment instance, not with its view. They therefore
     * keep their last data when the view is rebuilt after a back-stack return, while the lateinit
     * adapters further down are rebuilt in each onViewCreated.
     */
    private val userTranslationAdapter = UserTranslationAdapter()
    private val loadingAdapter = BaseHolderAdapter()
    private val headerAdapter = DataItemAdapter()
    private val recentHeaderAdapter = DataItemAdapter()
    private val footerAdapter = EmptyOrErrorAdapter()
    private val emptyStateAdapter = EmptyOrErrorAdapter()
    private val metadataAdapter = MetadataAdapter()
    private val placeholderAdapter = PlaceholderAdapter()
    private val analyticsTracker = TrackingScreenData("content_details")

    /**
     * Backs the "see original" link on the translation banner row: tapping it cancels the content
     * translation.
     */
    private val refreshListener = object : SeeOriginalListener {
        override fun onSeeOriginalClicked() {
            viewModel.dispatchCommand(ContentDetailsCommand.OnTranslateCancelled)
        }
    }

    private val socialInformationListener = object : ItemClickListener {
        override fun onLikesClick(view: View) {
        }

        override fun onCommentsClick(view: View) {
        }

        // Only the reactions summary opens a list; the view model answers with a Navigation state
        // that handleSocialList turns into the reactions screen.
        override fun onReactionsClick(view: View) {
            viewModel.dispatchCommand(ContentDetailsCommand.OpenContentLikes)
        }
    }

    /**
     * Registered on the theme engine in onViewCreated. applyDynamicTheme returns early unless the
     * theme is stale, so a notification that changes nothing costs only that check.
     */
    private val themeChangeListener = ThemeEngine.ThemeListener { applyDynamicTheme() }

    /**
     * One listener serves both the relevant and the recent comment adapters. Each callback wraps
     * the gesture and the comment id in a CommentAction and leaves the outcome to the view model,
     * so this fragment changes nothing itself.
     */
    private val commentActionListener = object : CommentItemListener {
        override fun onReplyClick(commentId: String) {
            viewModel.dispatchCommand(CommentAction.OnReplyClicked(commentId))
        }

        override fun onLikesClick(commentId: String) {
            viewModel.dispatchCommand(CommentAction.OnInfoLikeClicked(commentId))
        }

        override fun onLinkClick(commentId: String, url: String) {
            viewModel.dispatchCommand(CommentAction.OnLinkClicked(commentId, url))
        }

        override fun onMoreActionsClick(commentId: String) {
            viewModel.dispatchCommand(CommentAction.OnMoreClicked(commentId))
        }

        override fun onAuthorClick(author: UserSimple) {
            viewModel.dispatchCommand(CommentAction.OnUserClicked(author))
        }

        override fun onMentionClick(userId: String) {
            viewModel.dispatchCommand(CommentAction.OnMentionClicked(userId))
        }

        override fun onSeeOriginalClick(commentId: String) {
            viewModel.dispatchCommand(CommentAction.OnSeeOriginalClicked(commentId))
        }

        override fun onReactionChanged(commentId: String, reaction: Reaction, selected: Boolean) {
            viewModel.dispatchCommand(CommentAction.OnEmojiReactionClicked(commentId, reaction, selected))
        }

        override fun onFileClick(commentId: String, file: LocalizedDocument.FileDocument) {
            // A file that toItemModel cannot turn into an item model gives null and the tap is
            // dropped. Otherwise the file goes through dispatchMenuCommand as a FileState rather
            // than through the comment action channel.
            file.toItemModel(languageProvider)?.let { viewModel.dispatchMenuCommand(FileState(it)) }
        }

        override fun onLikeClick(commentId: String, isLiked: Boolean) {
            viewModel.dispatchCommand(CommentAction.OnLikeClicked(commentId, isLiked))
        }

        override fun onImageClick(commentId: String, image: LocalizedDocument.FileDocument) {
            viewModel.dispatchCommand(CommentAction.OnImageClicked(commentId, image))
        }
    }

    /**
     * All view fields are assigned in onViewCreated. Reading one before that, for example from a
     * callback that fires early, throws UninitializedPropertyAccessException.
     */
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
    /**
     * Null until applyDynamicTheme first builds a colour drawable from the theme's primary colour.
     */
    private var toolbarBackground: Drawable? = null
    private lateinit var fullscreenVideoLayout: RelativeLayout
    private lateinit var webAdapter: WebContentViewAdapter
    private lateinit var socialInformationAdapter: SocialInformationAdapter
    private lateinit var relevantCommentsAdapter: CommentAdapter
    private lateinit var recentCommentsAdapter: CommentAdapter
    /**
     * updateBottomSpace replaces this decoration instead of changing it, so the field always
     * points at the instance currently added to the list.
     */
    private lateinit var bottomSpaceItemDecorator: BottomSpaceItemDecoration
    private lateinit var dynamicTheme: ThemeEngine

    /**
     * The last screen state rendered into the current view. Null means nothing has been rendered
     * yet, so the next Details state always counts as new and is rendered.
     */
    private var contentState: ScreenState? = null
    /**
     * Set to the wall-clock time after each applied theme and passed to isStaleSince on the next
     * call to decide whether the colours must be set again.
     */
    private var lastThemeUpdateTime: Long = 0

    /**
     * Passed to the web adapter so the web content can drive the pull-to-refresh spinner.
     */
    private fun showRefreshing(isRefreshing: Boolean) {
        swipeRefreshView.isRefreshing = isRefreshing
    }

    /**
     * The View parameter is unused. It only gives the method the View.OnClickListener shape, so it
     * can be passed as a method reference in onViewCreated.
     */
    private fun onHomeClick(view: View) {
        viewModel.dispatchCommand(ContentDetailsCommand.OnBackClicked)
    }

    private fun onMoreClick(view: View) {
        viewModel.dispatchCommand(ContentDetailsCommand.OnMoreClicked)
    }

    private fun onRefresh() {
        viewModel.dispatchCommand(ContentDetailsCommand.OnRefresh)
    }

    private fun onActionLayoutChange() {
        updateBottomSpace()
    }

    private fun onAuthorClick(author: UserSimple) {
        viewModel.dispatchCommand(ContentDetailsCommand.OnAuthorClicked(author))
    }

    /**
     * Ignores any destination other than Details, and any state equal to the one last rendered, so
     * repeated emissions of the same state do no work. Example: IdleState followed by Data
     * dispatches OnReloadClicked and renders; a later Data with new comments only renders.
     */
    private fun onGlobalStateChanged(globalState: Destination) {
        if (globalState !is Destination.Details) return
        if (contentState == globalState.screenState) return

        // A reload is requested only on the move into Data from any other state, not on each
        // data update, so repeated data states do not start repeated reloads.
        if (globalState.screenState is ScreenState.Data && contentState !is ScreenState.Data) {
            viewModel.dispatchCommand(ContentDetailsCommand.OnReloadClicked)
        }
        // contentState is updated before rendering, so a theme change that fires during the render
        // re-renders the new state, not the old one.
        contentState = globalState.screenState
        renderState(globalState.screenState)
    }

    /**
     * The trailing lambda is handed to openShare. Whenever openShare calls it, onShareResult
     * reports the action's error message to the view model.
     */
    private fun openShareIntent(action: UiShareState.OpenLinkSharer) {
        calviNorIntents.openShare(
            this@ContentDetailsFragment.requireActivity(),
            action.title,
            action.textToShare,
            action.textPreview,
        ) { onShareResult(action) }
    }

    private fun onShareResult(action: UiShareState.OpenLinkSharer) {
        viewModel.dispatchCommand(ContentDetailsCommand.OnShareError(action.errorMessage))
    }

    /**
     * Each section header appears only when its list has at least one comment. Example: two
     * relevant comments and an empty recent list show the "relevant" header and hide the "recent"
     * one. Each list is still submitted as given.
     */
    private fun showComments(relevantComments: List<UiComment>?, recentComments: List<UiComment>?) {
        headerAdapter.data = if (!relevantComments.isNullOrEmpty()) ResourceOrString.ofResource(R.string.relevant_comments) else null
        relevantCommentsAdapter.submitList(relevantComments)

        recentHeaderAdapter.data = if (!recentComments.isNullOrEmpty()) ResourceOrString.ofResource(R.string.recent_comments) else null
        recentCommentsAdapter.submitList(recentComments)
    }

    /**
     * Hides both headers and empties both lists. The renderCommentsState branches that show no
     * comments call it so rows from an earlier Data state do not linger.
     */
    private fun clearComments() {
        headerAdapter.data = null
        relevantCommentsAdapter.submitList(emptyList())
        recentHeaderAdapter.data = null
        recentCommentsAdapter.submitList(emptyList())
    }

    /**
     * The loading row is shown while the adapter holds true and is removed when hideLoading sets
     * it to null.
     */
    private fun showLoading() {
        loadingAdapter.data = true
    }

    private fun showNoContent() {
        emptyStateAdapter.data = EmptyOrError(ResourceOrString.ofResource(R.string.no_content), R.drawable.ic_empty)
    }

    /**
     * A null event returns at once. Otherwise the error is shown as a short toast, and the
     * matching "handled" action, where there is one, is dispatched after the toast so the view
     * model can drop the error.
     */
    private fun handleCommentEvent(event: CommentError?) {
        if (event == null) return
        // This when covers every CommentError case: its message, and the action that clears that
        // error where the store has one, so the same toast is not shown again on the next render.
        val (message, action) = when (event) {
            is CommentError.ActionFailed -> event.error to null
            is CommentError.KeyedLoadFailed -> event.error to CommentAction.OnLikeErrorHandled(event.key)
            is CommentError.RelevantFailed -> event.error to CommentAction.OnHideErrorHandled(event.key)
            is CommentError.NotRelevantFailed -> event.error to CommentAction.OnMarkAsRelevantErrorHandled(event.key)
            is CommentError.TranslationFailed -> event.throwable to CommentAction.OnTranslationErrorHandled(event.key)
            is CommentError.ShareFailed -> event.error to null
            is CommentError.ContentLoadFailed -> event.errorMessage to null
            is CommentError.ContentUnavailable -> event.errorMessage to null
            is CommentError.ContentForbidden -> event.errorMessage to null
        }
        // requireContext throws if the fragment is detached, so this must run only while the
        // fragment is attached, which holds during renders driven by the view-lifecycle observer.
        Toast.makeText(
            requireContext(),
            ErrorMessages.resolveText(message, requireContext()),
            Toast.LENGTH_SHORT,
        ).show()
        action?.let { viewModel.dispatchCommand(it) }
    }

    private fun showNoComments() {
        footerAdapter.data = EmptyOrError(
            ResourceOrString.ofResource(R.string.loading),
        )
    }

    private fun hideLoading() {
        loadingAdapter.data = null
    }

    private fun clearEmptyState() {
        emptyStateAdapter.data = null
    }

    private fun clearErrorState() {
        footerAdapter.data = null
    }

    /**
     * Only the Open state does anything. Its listener captures commentId, so every option chosen
     * in the sheet is dispatched for the comment the sheet was opened for, even if the state
     * changes while the sheet is showing.
     */
    private fun showCommentOptions(comment: CommentOptionsState) {
        when (comment) {
            is CommentOptionsState.Open -> {
                val commentId: String = comment.commentId
                val listener = object : CommentOptionsBottomSheetFragment.CommentOptionsListener {
                    override fun onEditClicked() {
                        viewModel.dispatchCommand(CommentAction.OnEditClicked(commentId))
                    }

                    override fun onHideToggled() {
                        viewModel.dispatchCommand(CommentAction.OnHideClicked(commentId))
                    }

                    override fun onRelevantToggled() {
                        viewModel.dispatchCommand(CommentAction.OnMarkAsRelevantClicked(commentId))
                    }

                    override fun onReportClicked() {
                        viewModel.dispatchCommand(CommentAction.OnReportCommentClicked(commentId))
                    }

                    override fun onTranslationClicked() {
                        viewModel.dispatchCommand(CommentAction.OnTranslateClicked(commentId))
                    }
                }

                // Translation mode also passes the display language of the provider's first
                // locale, so this path needs at least one locale. Apart from that language, both
                // modes copy the same six edit, hide, relevance and report flags.
                val mode = when (comment.canBeTranslated) {
                    true -> {
                        val locale = languageProvider.locales.first().displayLanguage
                        CommentOptionsBottomSheetFragment.CommentOptionsMode.WithTranslation(
                            canBeEdited = comment.canBeEdited,
                            canBeHidden = comment.canBeHide,
                            canBeMarkedAsRelevant = comment.canBeMarkAsRelevant,
                            canBeReported = comment.canBeReported,
                            isHidden = comment.isHidden,
                            isMarkedAsRelevant = comment.isMarkedAsRelevant,
                            language = locale,
                        )
                    }

                    false -> CommentOptionsBottomSheetFragment.CommentOptionsMode.Normal(
                        canBeEdited = comment.canBeEdited,
                        canBeHidden = comment.canBeHide,
                        canBeMarkedAsRelevant = comment.canBeMarkAsRelevant,
                        canBeReported = comment.canBeReported,
                        isHidden = comment.isHidden,
                        isMarkedAsRelevant = comment.isMarkedAsRelevant,
                    )
                }

                val fragment = CommentOptionsBottomSheetFragment.create(mode)
                fragment.listener = listener
                // The sheet is attached to the activity's fragment manager, so it is not tied to
                // this fragment's view lifecycle.
                fragment.show(requireActivity().supportFragmentManager, "frag:selectCommentOptions")

                // Acknowledges the open request right after showing the sheet. Every renderState
                // call passes commentMoreState here, so an Open state that stayed in place would
                // open another sheet on the next render.
                viewModel.dispatchCommand(CommentAction.Empty)
            }
            CommentOptionsState.Closed -> {}
        }
    }

    // Keeps the list's bottom space equal to the visible action widget's height
    private fun updateBottomSpace() {
        // Replaces the decoration only when the padding changes. Example: a visible widget 56 px
        // tall with the current padding at 0 installs a 56 px decoration, and hiding the widget
        // brings it back to 0. Because this runs from a layout-change listener, re-adding the
        // decoration on every pass would keep requesting new layouts.
        val lastPadding = bottomSpaceItemDecorator.padding
        val newPadding = when (actionWidget.isVisible) {
            true -> actionWidget.height
            else -> 0
        }
        if (lastPadding != newPadding) {
            recyclerView.removeItemDecoration(bottomSpaceItemDecorator)
            bottomSpaceItemDecorator = BottomSpaceItemDecoration(newPadding)
            recyclerView.addItemDecoration(bottomSpaceItemDecorator)
        }
    }

    /**
     * As in showCommentOptions, only Open does anything. The sheet is built, given a callback
     * whose methods each dispatch one ContentDetailsCommand, shown, and the request is then
     * acknowledged.
     */
    private fun showContentOptions(
        contentOptions: ContentOptionsState,
        translationState: ContentTranslationState?,
        translationInfo: TranslatedLocale?,
    ) {
        when (contentOptions) {
            is ContentOptionsState.Open -> {
                val mode = when {
                    // Normal mode, without a language choice, is used when the translation toggle
                    // is off, when a translation is loading or when the content is already
                    // translated. Example: toggle on, no translation running, no translated locale
                    // gives WithTranslation with the first provider locale.
                    !FeatureToggle.END_USER_TRANSLATION.isEnabled() || translationState is ContentTranslationState.Loading || translationInfo != null -> ContentOptionsBottomSheetFragment.Mode.Normal(
                        true,
                        true,
                        true,
                        contentOptions.isReportEnabled,
                    )
                    else -> {
                        ContentOptionsBottomSheetFragment.Mode.WithTranslation(
                            true,
                            true,
                            true,
                            contentOptions.isReportEnabled,
                            languageProvider.locales.first(),
                        )
                    }
                }

                val fragment = ContentOptionsBottomSheetFragment.newInstance(mode)
                fragment.callback = object : ContentOptionsBottomSheetFragment.Callback {
                    override fun onLanguageSelected(locale: Locale) {
                        // Only the language code of the chosen Locale is kept. Example: a locale
                        // for French in Canada gives TranslatedLocale("fr").
                        viewModel.dispatchCommand(ContentDetailsCommand.OnTranslateClicked(TranslatedLocale(locale.language)))
                    }

                    override fun onOpenInWebSelected() {
                        viewModel.dispatchCommand(ContentDetailsCommand.OnPlayClicked)
                    }

                    override fun canBeShared() {
                        viewModel.dispatchCommand(ContentDetailsCommand.OnCloseClicked)
                    }

                    override fun canBeReported() {
                        viewModel.dispatchCommand(ContentDetailsCommand.OnFileChooserOpened)
                    }

                    override fun canShowWebVersion() {
                        viewModel.dispatchCommand(ContentDetailsCommand.OnNextClicked)
                    }
                }
                fragment.show(requireActivity().supportFragmentManager, "frag:selectContentOptions")

                // Acknowledges the request after showing the sheet. Without it, each later render
                // of the same Open state would show another sheet.
                viewModel.dispatchCommand(ContentDetailsCommand.OnDismissed)
            }
            ContentOptionsState.Closed -> {}
        }
    }

    private fun applyDynamicTheme() {
        // Returns early when the theme has not changed since the last applied update, so the
        // listener and onViewCreated can call this freely.
        if (!dynamicTheme.isStaleSince(lastThemeUpdateTime)) return

        val newColor = dynamicTheme.themeConfig.primaryColor
        toolbarBackground = ColorDrawable(newColor)
        toolbarBackgroundView.background = toolbarBackground
        // getConstraintSet gives null for an id the MotionLayout does not know, and then that set
        // is skipped. The colours are MotionLayout custom attributes, applied by name to each view
        // through the matching setter when the set is in effect.
        container.getConstraintSet(R.id.toolbar_layout)?.apply {
            val textColor = dynamicTheme.themeConfig.textPrimaryColor
            setColorValue(R.id.toolbar_title, "TextColor", dynamicTheme.themeConfig.textPrimaryColor)
            setColorValue(android.R.id.home, "ColorFilter", textColor)
            setColorValue(R.id.more_button, "ColorFilter", textColor)
        }

        // The default set keeps the icons in the fixed default icon colour whatever the theme is,
        // so only the other toolbar set follows the theme.
        container.getConstraintSet(R.id.toolbar_layout_default)?.apply {
            val iconColor = ContextCompat.getColor(requireContext(), R.color.default_icon)
            setColorValue(android.R.id.home, "ColorFilter", iconColor)
            setColorValue(R.id.more_button, "ColorFilter", iconColor)
        }

        // Asks for a new layout so the toolbar title is measured and drawn again after its colour
        // attributes change.
        toolbarTitleView.requestLayout()

        // Re-render the current state with the new theme
        contentState?.let { renderState(it) }
        // The timestamp is taken after the re-render, so isStaleSince is later checked against the
        // end of this update.
        lastThemeUpdateTime = System.currentTimeMillis()
    }

    /**
     * The full-screen progress is updated for every state type. For Error and IdleState both
     * inputs are null, so the progress is hidden.
     */
    private fun renderState(state: ScreenState) {
        val dataState = state as? ScreenState.Data
        updateFullScreenProgress(dataState?.contentTranslationState, dataState?.fileDownloadLoadingState)
        when (state) {
            is ScreenState.Data -> {
                statefulView.setState(1)
                setToolbarTitle(state.title)
                authorAdapter.data = state.uiAuthor
                updateSocialInformation(state.uiSocialInformation)

                // Stops the pull-to-refresh spinner once data arrives, whatever started it.
                swipeRefreshView.isRefreshing = false
                renderCommentsState(state.commentScreenState)

                // The next handlers read the one-shot parts of the state: likes lists, option
                // sheets and share requests. Each acts only on its open variant and then
                // acknowledges it to the view model.
                handleSocialList(state.infoLikeState)
                showCommentOptions(state.commentMoreState)
                showContentOptions(state.contentMoreState, state.contentTranslationState, state.translatedLocale)
                updateActionWidget(state.uiSocialAction)
                showSharerSelection(state.uiShareState)
                showSnackbarFeedback(false)
                renderActions(state.uiMetadata)
                showTranslationInfo(state.translatedLocale)
                // A screen-level error in a Data state is shown the same way as a comment error,
                // as a toast plus its handled action where there is one.
                state.errorMessage?.let { handleCommentEvent(it) }
            }
            is ScreenState.Error -> {
                val message = state.errorMessage
                // The subtitle is set before switching the view to its error state, so the error
                // text is already in place when that state is drawn.
                statefulView.setErrorSubtitle(ErrorMessages.resolveText(message, requireContext()))
                statefulView.setState(3)
            }
            ScreenState.IdleState -> {
                statefulView.setState(4)
            }
        }
    }

    /**
     * Every branch sets all four parts of the comment section: the loading row, both comment
     * lists, the empty state and the footer. A change from any state to any other therefore leaves
     * no row from the earlier one. In the Data branch, a pending comment error is handled first.
     */
    private fun renderCommentsState(state: CommentState) {
        when (state) {
            is CommentState.Data -> {
                handleCommentEvent(state.error)
                hideLoading()
                showComments(state.relevantCommentList, state.notRelevantCommentList)
                clearEmptyState()
                clearErrorState()
            }

            // Idle shows the no-content empty state, while Error and Empty show the footer message
            // instead.
            CommentState.Idle -> {
                hideLoading()
                clearComments()
                showNoContent()
                clearErrorState()
            }

            is CommentState.Error -> {
                hideLoading()
                clearComments()
                clearEmptyState()
                showNoComments()
            }
            CommentState.Empty -> {
                hideLoading()
                clearComments()
                clearEmptyState()
                showNoComments()
            }
            CommentState.Loading -> {
                showLoading()
                clearComments()
                clearEmptyState()
                clearErrorState()
            }
        }
    }

    /**
     * Visible while either the content translation or the file download is loading. Example:
     * translation Loading with a null download state shows it; both null hides it.
     */
    private fun updateFullScreenProgress(translationState: ContentTranslationState?, localeChangeState: LoadState?) {
        fullScreenProgressView.isVisible = (translationState is ContentTranslationState.Loading || localeChangeState is LoadState.Loading)
    }

    /**
     * Open shows the likes sheet and then acknowledges it with the entity id. OpenReaction
     * acknowledges with the resource key before starting the reactions screen. Close does nothing.
     */
    private fun handleSocialList(navigation: Navigation) {
        when (navigation) {
            is Navigation.Open -> {
                UserLikeListBottomSheetFragment.newInstance(
                    navigation.entityId,
                    navigation.entityType,
                    navigation.forceRefresh,
                ).show(requireActivity().supportFragmentManager, "frag:userLikeListFragment")

                viewModel.dispatchCommand(CommentAction.OnInfoLikeHandled(navigation.entityId))
            }
            is Navigation.OpenReaction -> {
                val intent = UserReactionListActivity.createIntent(
                    requireContext(),
                    navigation.resource,
                    navigation.reactionCounts,
                )
                viewModel.dispatchCommand(CommentAction.OnInfoLikeHandled(navigation.resource.key))
                startActivity(intent)
            }
            Navigation.Close -> {}
        }
    }

    /**
     * When online, this only dispatches OnDismissed. When offline it shows the no-network snackbar
     * and dismisses only if showErrorFeedback is true; offline with false it does nothing.
     */
    private fun showSnackbarFeedback(showErrorFeedback: Boolean) {
        when {
            !Connectivity.isOffline() -> {
                viewModel.dispatchCommand(ContentDetailsCommand.OnDismissed)
            }
            showErrorFeedback -> {
                Snackbar.make(container, requireContext().getString(R.string.no_network), Snackbar.LENGTH_SHORT)
                    .show()

                viewModel.dispatchCommand(ContentDetailsCommand.OnDismissed)
            }
        }
    }

    private fun renderActions(metadata: UiMetadata) {
        metadataAdapter.data = metadata
    }

    /**
     * Open shows the social network picker. Its policy dispatches the user's choice to the view
     * model and returns false to the sheet in both methods. OpenLinkSharer opens the system share
     * flow instead. Both branches then acknowledge with OnShareHandled.
     */
    private fun showSharerSelection(action: UiShareState) {
        when (action) {
            is UiShareState.Open -> {
                val fragment = SelectSharerProviderBottomSheetFragment.createForContentId(action.contentId)
                fragment.sharingPolicy = object : SelectSharerProviderBottomSheetFragment.SharingPolicy {
                    override fun canShareTo(shareableContent: ShareableContent, socialNetworkId: String) = false.also {
                        viewModel.dispatchCommand(ContentDetailsCommand.OnShareSaContentClicked(socialNetworkId))
                    }

                    override fun canShareAll(shareableContent: ShareableContent) = false.also {
                        // Only link content can be shared to every network here; any other
                        // ShareableContent type throws and no command is dispatched.
                        if (shareableContent !is ShareableContent.Link) {
                            throw UnsupportedOperationException(
                                "ShareableContent of type '${shareableContent::class.java.name}' not yet supported",
                            )
                        }
                        viewModel.dispatchCommand(ContentDetailsCommand.OnShareSaLinkClicked(shareableContent))
                    }
                }
                fragment.show(requireActivity().supportFragmentManager, "frag:selectSocialNetwork")

                viewModel.dispatchCommand(ContentDetailsCommand.OnShareHandled)
            }
            is UiShareState.OpenLinkSharer -> {
                openShareIntent(action)
                viewModel.dispatchCommand(ContentDetailsCommand.OnShareHandled)
            }
            UiShareState.Dismiss -> {}
        }
    }

    private fun updateSocialInformation(uiSocialInformation: UiSocialInformation?) {
        // A null value clears the social information row, so the row disappears when the state
        // stops carrying it.
        if (uiSocialInformation == null) {
            socialInformationAdapter.data = null
            return
        }

        // The state carries the row's summary item, not its counts, so the row draws that item.
        val socialInformationItem = SocialInformationItem(
            InformationItem(false, 0, 0, 0, 0, 0, uiSocialInformation.header),
        )

        socialInformationAdapter.data = socialInformationItem
    }

    /**
     * Like and emoji reaction are exclusive. Example: reactions available with emoji gives
     * reactions enabled and like disabled, and available without emoji gives the reverse. isLiked
     * is true whenever any reaction type is set, and a null value clears the widget.
     */
    private fun updateActionWidget(uiSocialAction: UiSocialAction?) {
        val item = uiSocialAction?.let { socialAction ->
            ActionDataWidget(
                isLikeEnabled = socialAction.isReactionAvailable && !socialAction.isReactionWithEmoji,
                isReactionEnabled = socialAction.isReactionAvailable && socialAction.isReactionWithEmoji,
                isCommentEnabled = socialAction.isCommentAvailable,
                isShareEnabled = socialAction.isShareAvailable,
                isSaveEnabled = socialAction.hasSaveButton,
                isLiked = socialAction.reactionType != null,
                isSaved = socialAction.isSaved,
                availableReactions = socialAction.availableReactionTypes.orEmpty(),
                selectedReaction = socialAction.reactionType,
            )
        }
        actionWidget.actionItem = item
    }

    /**
     * Both the single-line and the multi-line title get the same text, so either one shown by the
     * toolbar's MotionLayout states is current.
     */
    private fun setToolbarTitle(title: String?) {
        toolbarTitleView.text = title
        toolbarTitleMultiLineView.text = title
    }

    private fun showTranslationInfo(translationInfo: TranslatedLocale?) {
        userTranslationAdapter.data = translationInfo
    }

    /**
     * On return to the foreground, a reload is requested only when data has already been rendered;
     * before the first Data state, and when going to the background, nothing is dispatched.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        val action = when {
            inForeground && contentState is ScreenState.Data -> ContentDetailsCommand.OnReloadClicked
            else -> null
        }
        if (action != null) {
            viewModel.dispatchCommand(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme engine and the launcher are set once per fragment instance, before any view is
        // created, so the view callbacks can use them.
        dynamicTheme = ThemeEngine.getInstance(requireContext())
        connector = createLauncher(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.content_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root view by the system insets at top and bottom so the toolbar and the action
        // widget stay clear of the system bars.
        view.applyInsetPadding(top = true, bottom = true)

        // A missing identifier, which means the fragment was not made through newInstance, stops
        // view creation with IllegalArgumentException.
        val contentIdentifier: ContentIdentifier = requireArguments().getParcelable("arg:contentIdentifier")
            ?: throw IllegalArgumentException("Required value was null.")

        container = view.requireViewById(R.id.content_container)
        fullscreenVideoLayout = view.requireViewById(R.id.fullscreen_video)

        homeButtonView = view.requireViewById<ImageView>(android.R.id.home)
            .apply {
                alpha = 0.54F
                setOnClickListener(this@ContentDetailsFragment::onHomeClick)
            }

        moreButtonView = view.requireViewById<ImageView>(R.id.more_button)
            .apply {
                alpha = 0.54F
                setOnClickListener(this@ContentDetailsFragment::onMoreClick)
            }

        fullScreenProgressView = view.requireViewById(R.id.fullscreen_progress)
        toolbarTitleView = view.requireViewById(R.id.toolbar_title)
        toolbarTitleMultiLineView = view.requireViewById(R.id.toolbar_title_multiline)
        toolbarBackgroundView = view.requireViewById(R.id.toolbar_background)

        // Both the empty-state and the error-state action buttons dispatch the same OnRefresh
        // command as pull-to-refresh.
        statefulView = view.requireViewById<StatefulNestedScrollView>(R.id.stateful_view).apply {
            setLoadingText(R.string.loading)
            setErrorActionText(R.string.retry)
            setOnActionClickListener(object : StatefulNestedScrollView.OnActionClickListener {
                override fun onEmptyActionClick(pView: StatefulNestedScrollView) {
                    viewModel.dispatchCommand(ContentDetailsCommand.OnRefresh)
                }

                override fun onErrorActionClick(pView: StatefulNestedScrollView) {
                    viewModel.dispatchCommand(ContentDetailsCommand.OnRefresh)
                }
            })
        }

        // Saving goes through dispatchMenuCommand as a registration status fetch carrying the new
        // saved flag. Every other widget action is a ContentDetailsCommand.
        actionWidget = view.requireViewById<SocialActionView>(R.id.action_widget).apply {
            onClickListener = object : ActionListener {
                override fun onComment(view: View) {
                    viewModel.dispatchCommand(ContentDetailsCommand.OnCommentsClicked)
                }

                override fun onShare(view: View) {
                    viewModel.dispatchCommand(ContentDetailsCommand.OnShareClicked)
                }

                override fun onSave(view: View, saved: Boolean) {
                    viewModel.dispatchMenuCommand(FetchRegistrationStatusAction.Fetch(saved))
                }

                override fun onLike(view: View, liked: Boolean) {
                    viewModel.dispatchCommand(ContentDetailsCommand.OnLikeClicked(liked))
                }

                override fun onReaction(reaction: Reaction, selected: Boolean) {
                    viewModel.dispatchCommand(ContentDetailsCommand.OnReactionClicked(reaction, selected))
                }
            }
        }
        // Any change to the widget's layout recomputes the list's bottom space, so the last rows
        // are not hidden behind the widget after it appears, hides or resizes.
        actionWidget.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onActionLayoutChange() }

        swipeRefreshView = view.requireViewById(R.id.swipe_refresh)
        swipeRefreshView.setOnRefreshListener(this::onRefresh)

        recyclerView = view.requireViewById(R.id.recycler_view)
        val linearLayoutManager = object : LinearLayoutManager(requireContext()) {}

        // The web adapter receives the shared view model, the spinner callback and the container
        // with the full-screen video layout, which it needs for content that leaves the list.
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
        // The relevant and recent adapters are built from the same helpers and differ only in
        // their first argument. Both send gestures to commentActionListener.
        relevantCommentsAdapter = CommentAdapter(
            true,
            dateTimeFormatProvider,
            languageProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
        ).apply { listener = commentActionListener }
        recentCommentsAdapter = CommentAdapter(
            false,
            dateTimeFormatProvider,
            languageProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
        ).apply { listener = commentActionListener }
        authorAdapter = AuthorAdapter().apply { setOnAuthorClickListener(this@ContentDetailsFragment::onAuthorClick) }
        // The placeholder row is switched on for each new view.
        placeholderAdapter.data = true
        socialInformationAdapter = SocialInformationAdapter().apply { setClickListener(socialInformationListener) }
        userTranslationAdapter.setListener(refreshListener)

        recyclerView.layoutManager = linearLayoutManager
        // The bottom space starts at 0 until the action widget's first layout triggers
        // updateBottomSpace.
        bottomSpaceItemDecorator = BottomSpaceItemDecoration(0)
        recyclerView.addItemDecoration(bottomSpaceItemDecorator)

        // The adapter order is the on-screen order from top to bottom: author, metadata,
        // translation banner, placeholder, web content, social information, loading, the relevant
        // header and list, the recent header and list, the empty state and the footer.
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

        // The theme is applied once here, before the listener is added, so later changes come only
        // through themeChangeListener.
        applyDynamicTheme()
        dynamicTheme.addListener(themeChangeListener)

        // A view made again (back from the back stack) renders the state again, though it is
        // unchanged. The state is observed before Init is sent, so the first state produced for
        // this content is received.
        contentState = null
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // state is rendered into views that are gone.
        viewModel.presenter.observeNonNull(viewLifecycleOwner, this@ContentDetailsFragment::onGlobalStateChanged)
        // Sent after subscribing, so the states produced for this identifier reach
        // onGlobalStateChanged.
        viewModel.dispatchCommand(ContentDetailsCommand.Init(contentIdentifier))
    }
}
