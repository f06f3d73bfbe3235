/*
 * Shows one content item's details by asking the view model to load it for the identifier stored
 * in the fragment arguments. It then observes about a dozen LiveData streams, copies each value
 * into a field and rebuilds the whole screen from those fields in updateUi. The screen is one
 * RecyclerView fed by a ConcatAdapter that chains, in a fixed order, the author, metadata,
 * thumbnail, HTML body, widgets, unsupported-widget notice, social information and comment
 * adapters. Taps from the social bar, the option sheets, widgets, comments and links either become
 * action objects sent to the view model or start other activities. One-shot events such as link
 * opening and reports are answered with a Handled action, and toolbar colors follow DynamicTheme.
 */
package com.calvinor.android.features.contentlegacy

import app.content.AuthorAdapter
import adapters.AuthorItem
import app.content.ContentMetadataAdapter as MetadataAdapter
import app.content.ThumbnailAdapter
import adapters.ThumbnailItem
import app.content.HtmlAdapter as WebviewAdapter
import adapters.WebviewItem
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentAction
import attachments.AttachmentState
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.attachment.WidgetFileListActivity
import com.calvinor.android.features.comment.screen.comment.CommentOptionsBottomSheetFragment
import com.calvinor.android.features.comment.widget.CommentsAdapter
import com.calvinor.android.features.content.screen.details.ContentOptionsBottomSheetFragment
import com.calvinor.android.features.content.screen.details.ExternalContentDialogFragment
import com.calvinor.android.features.contentlegacy.widget.FullScreenProgressView
import com.calvinor.android.features.contentlegacy.widget.UnsupportedWidgetsAdapter
import com.calvinor.android.features.contentlegacy.widget.WidgetsAdapter
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import com.calvinor.android.features.social.userlike.ui.UserLikeListBottomSheetFragment
import com.calvinor.android.features.garrilio.ui.selectsharer.SelectSharerProviderBottomSheetFragment
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.features.widget.action.SocialActionView
import com.calvinor.android.widget.BottomSpaceItemDecoration
import com.calvinor.android.widget.EmptyViewAdapter
import com.calvinor.android.widget.EmptyViewItem
import com.calvinor.android.widget.SocialInformationAdapter
import com.calvinor.android.widget.SocialInformationItem
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.TextFooterAdapter
import com.calvinor.android.widget.UserTranslationView
import com.calvinor.android.widget.WidgetViewPool
import commentimages.CommentImages
import commentlist.CommentActionListener
import commentlist.CommentItem
import commentlist.CommentSectionAdapter
import commentlist.HeaderAdapter
import commentmodel.Comment
import comment.Comments
import app.links.AppIntents
import app.links.TimeProvider
import app.content5.ContentIdentifier
import contentmodel.CommentReportAction
import contentmodel.CommentTranslationAction
import app.destination.Content
import app.content.ContentDetails
import contentmodel.ContentReportAction
import contentmodel.ContentTranslation
import app.content.model.LikeAction
import contentmodel.LinkAction
import contentmodel.LinkInfo
import contentmodel.MandatoryReadAction
import app.content.model.SaveAction
import contentmodel.TranslationAction
import app.documents3.Widget
import contentmodel.WidgetItem
import app.content.model.WidgetLink
import app.content.model.WidgetVideoData
import documents.FileListSource
import app.documents3.LocalizedDocument
import featureflags.FeatureFlag
import app.account2.HostProvider
import coil.ImageLoader
import languagemapping.LanguageMapper
import likes.LikeTargetType
import app.deeplink2.LinkResolver
import links.ResolvedLink
import linkutils.JsonLinks
import livedata.observeWith
import logging.AppLogger
import app.media3.TextTransform as MediaUrlBuilder
import messageformat.UserMessages
import messages.UserMessage
import nativestate.GlobalNativeState
import network.HttpClient
import reaction.Reaction
import app.content.model.ReportTarget
import request.RequestState
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.ResourceIds
import app.di3.ViewIds
import screenaction.ContentScreenAction
import session.Customer
import session.Instance
import app.share.ShareableContent
import user.UserSimple as ShareAuthor
import socialaction.SocialActionItem
import socialaction.SocialActionListener
import socialinfo.SocialInformation
import socialinfo.SocialInformationListener
import theme.DynamicTheme
import tracking.TrackedScreen
import tracking.TrackingEvent
import analytics3.AnalyticsListener as TrackingManager
import tracking.TrackingPlatform
import tracking.TrackingSource
import uitext.DisplayText
import urls.UrlParser
import app.result3.UserNameFormatter as UserImageUrlBuilder
import users.User
import users.toShareAuthor
import util.ClipboardGuard
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import util.tryOrNull
import video.VideoIdentifier
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Must be created through newInstance so the content identifier argument exists, and the host
 * should set contentActionListener for gallery, comment-reply and social-share actions to do
 * anything.
 */
class ContentDetailsNativeFragment : Hilt_ContentDetailsNativeFragment() {
    /**
     * Callbacks the host implements for actions this fragment does not handle itself. Every call
     * site uses a safe call, so with no listener set those taps do nothing.
     */
    interface ContentActionListener {
        fun openImageGallery(index: Int, items: List<String>)

        fun trackContentEvent(
            content_id: String,
            last_shared_url: String,
            primary_domain: String?,
            last_tracking_id: String,
        )

        fun onSocialAction(contentId: String, instanceId: String)

        fun shareOnSocialNetwork(contentId: String, socialNetworkId: String)

        fun shareComment(
            contentId: String,
            instanceId: String,
            commentId: String,
            author: ShareAuthor?,
        )
    }

    companion object {
        /**
         * Stores the identifier under "arg:contentIdentifier". onCreate reads it back with
         * requireNotNull, so a fragment built without this method fails as soon as it is created.
         */
        fun newInstance(contentIdentifier: ContentIdentifier): ContentDetailsNativeFragment =
            ContentDetailsNativeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg:contentIdentifier", contentIdentifier)
                }
            }
    }

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var mediaUrlBuilder: MediaUrlBuilder

    @Inject
    lateinit var httpClient: HttpClient

    @Inject
    lateinit var hostProvider: HostProvider

    @Inject
    lateinit var linkResolver: LinkResolver

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var timeProvider: TimeProvider

    @Inject
    lateinit var userImageUrlBuilder: UserImageUrlBuilder

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var calviNorIntents: AppIntents

    private val screenTracker = TrackedScreen("content_details")

    /**
     * Scoped to this fragment, so the loaded state outlives view recreation, and onViewCreated
     * re-subscribes to the same LiveData.
     */
    private val viewModel: ContentDetailsNativeViewModel by viewModels()

    /**
     * Left null by default. openImageGalleryWidget returns early and the comment and share actions
     * are skipped while it is unset.
     */
    var contentActionListener: ContentActionListener? = null

    /**
     * Latest details emitted by the view model, or null before the first emission. Share,
     * copy-link, open-in-web and the likes list read the content from here and return quietly
     * while it is null.
     */
    var contentState: ContentDetails? = null
        private set

    // Passed to the likes list so it knows the likes may have changed since the last opening.
    var likesChanged: Boolean = false

    /**
     * Cached copies of the view model outputs. updateUi reads only these fields, so every observer
     * stores its value before calling updateUi, or the screen would show the previous value.
     */
    private var globalNativeState: GlobalNativeState? = null
    private var contentLoadingState: ContentLoadingState? = null
    private var likeState: RequestState? = null
    private var saveState: RequestState? = null
    private var mandatoryReadState: RequestState? = null
    private var elroNiaState: ElroNiaState? = null
    private var commentTranslationStates: CommentTranslationStates? = null

    /**
     * Bound in onViewCreated. Touching any of them before that, for instance from a callback that
     * fires early, throws UninitializedPropertyAccessException.
     */
    private lateinit var container: MotionLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var statefulView: StatefulNestedScrollView
    private lateinit var actionWidget: SocialActionView
    private lateinit var toolbarTitleView: TextView
    private lateinit var toolbarTitleMultiLineView: TextView
    private lateinit var homeButtonView: ImageView
    private lateinit var moreButtonView: ImageView
    private lateinit var toolbarBackgroundView: View
    private lateinit var userTranslationView: UserTranslationView
    private lateinit var fullScreenProgressView: FullScreenProgressView
    /**
     * Replaced, not changed, whenever the action widget height changes. See updateBottomSpace.
     */
    private lateinit var bottomSpaceItemDecorator: BottomSpaceItemDecoration
    private lateinit var dynamicTheme: DynamicTheme
    private lateinit var contentIdentifier: ContentIdentifier

    private var toolbarBackground: Drawable? = null
    /**
     * Time of the last theme application, compared through dynamicTheme.hasChangedSince.
     * onViewCreated resets it to 0 so a time recorded for an earlier view does not carry over to a
     * freshly inflated one.
     */
    private var lastThemeUpdateTime: Long = 0

    /**
     * Main-thread handler, shared by the HTML adapter and the delayed snackbar dismissal in
     * showErrorMessage.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The concatenated adapter and its parts are created in onViewCreated, because several of them
     * need the injected dependencies and the inflated theme.
     */
    private lateinit var adapter: ConcatAdapter
    private lateinit var thumbnailAdapter: ThumbnailAdapter
    private lateinit var authorAdapter: AuthorAdapter
    private lateinit var metadataAdapter: MetadataAdapter
    private lateinit var webviewAdapter: WebviewAdapter
    private lateinit var widgetsAdapter: WidgetsAdapter
    private lateinit var unsupportedWidgetsAdapter: UnsupportedWidgetsAdapter
    private lateinit var relevantCommentsAdapter: CommentsAdapter
    private lateinit var recentCommentsAdapter: CommentsAdapter
    private lateinit var socialInformationAdapter: SocialInformationAdapter

    /**
     * Built with the fragment instead of the view, so they keep their last item across view
     * recreation until updateCommentsUi sets it again.
     */
    private val commentsSectionAdapter = CommentSectionAdapter()
    private val relevantCommentsHeaderAdapter = HeaderAdapter()
    private val recentCommentsHeaderAdapter = HeaderAdapter()
    private var commentsEmptyAdapter = EmptyViewAdapter()
    private val commentsProgressAdapter = TextFooterAdapter()

    /**
     * Becomes true once the content turns out to have an external URL. From then on, opening any
     * link or cancelling the external-content dialog also finishes the host activity.
     */
    private var finishOnClose: Boolean = false
    /**
     * Makes sure the external URL of the content is offered only once, although
     * updateContentRenderingUi runs on every updateUi.
     */
    private var externalLinkOpened: Boolean = false

    /**
     * The message shown in the current snackbar. showErrorMessage uses it to ignore the same
     * message again, and hideSnackbarRunnable clears it.
     */
    private var currentSnackbarState: UserMessage? = null
    private var snackbar: Snackbar? = null

    /**
     * Sends the tracking action before ShowOriginal, so the click is recorded even if the switch
     * changes the state right away.
     */
    private val seeOriginalClickListener = object : UserTranslationView.OnSeeOriginalClickListener {
        override fun onClick() {
            viewModel.handleTranslationAction(TranslationAction.Track(TrackingEvent.SeeOriginalClicked))
            viewModel.handleTranslationAction(TranslationAction.ShowOriginal)
        }
    }

    private val contentOptionsCallback = object : ContentOptionsBottomSheetFragment.Listener {
        // Records the chosen language code, then asks for the translation into that locale.
        override fun onLanguageSelected(locale: Locale) {
            viewModel.handleTranslationAction(
                TranslationAction.Track(TrackingEvent.TranslateClicked(locale.language)),
            )
            viewModel.handleTranslationAction(TranslationAction.Translate(locale))
        }

        override fun onShareSelected() {
            // Nothing to share until content with a URL is loaded.
            val link = contentState?.content?.getUrl(languageProvider) ?: return
            // The trailing lambda is the failure callback, which reports the error in a long
            // snackbar anchored to the MotionLayout.
            calviNorIntents.share(
                requireActivity(),
                link,
                contentState?.content?.getTitle(languageProvider),
                ResourceIds.content_share_title,
            ) {
                Snackbar.make(
                    container,
                    requireContext().getString(ResourceIds.content_share_error),
                    Snackbar.LENGTH_LONG,
                ).show()
            }
        }

        override fun onReportSelected() {
            viewModel.handleContentReportAction(ContentReportAction.Report(requireContentId()))
        }

        override fun onCopyLink() {
            // While ClipboardGuard blocks copying, the tap does nothing and gives no feedback.
            if (ClipboardGuard.isBlocked()) {
                return
            }
            val link = contentState?.content?.getUrl(languageProvider) ?: return
            val clipboardManager = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
            // With no clipboard service available nothing is copied and no confirmation is shown.
            if (clipboardManager != null) {
                val clipData = ClipData.newPlainText("copiedContentLink", link)
                clipboardManager.setPrimaryClip(clipData)
                val text = requireContext().getString(ResourceIds.content_link_copied)
                Snackbar.make(container, text, Snackbar.LENGTH_SHORT).show()
            }
        }

        // Opens the content URL in the in-app web page screen with no tracking source, the same as
        // openContentInWeb.
        override fun onOpenInWebSelected() {
            val link = contentState?.content?.getUrl(languageProvider) ?: return
            startActivity(
                WebpagesActivity.createIntent(
                    requireActivity(),
                    TrackingSource.NONE,
                    UrlParser.parse(link),
                ),
            )
        }
    }

    /**
     * Applies theme changes while the view exists. onDestroyView removes it, and applyDynamicTheme
     * itself skips updates when nothing changed.
     */
    private val themeListener = DynamicTheme.Listener {
        applyDynamicTheme()
    }

    /**
     * The action widget height is known only after layout, so the list bottom padding is
     * recomputed on every layout change of that widget.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        updateBottomSpace()
    }

    private val socialActionListener = object : SocialActionListener {
        override fun onShareClicked(view: View) {
            // The sheet gets sharingPolicy, so the user's choice comes back to this fragment
            // instead of being shared by the sheet.
            val sharingFragment = SelectSharerProviderBottomSheetFragment.newInstance(requireContentId())
            sharingFragment.setListener(sharingPolicy)
            sharingFragment.show(requireActivity().supportFragmentManager, "frag:selectSocialNetwork")
        }

        override fun onCommentClicked(view: View) {
            // Relies on the content already being loaded, since contentState and its content are
            // dereferenced with !! for the instance id.
            contentActionListener?.onSocialAction(
                contentId = requireContentId(),
                instanceId = contentState!!.content!!.instanceId,
            )
        }

        override fun onLikeClicked(view: View, liked: Boolean) {
            viewModel.handleLikeAction(LikeAction.Toggle(requireContentId(), liked))
        }

        // The save tap is tracked through the screen action before the toggle itself is sent.
        override fun onSaveClicked(view: View, saved: Boolean) {
            viewModel.handleScreenAction(
                ContentScreenAction.Track(TrackingEvent.ContentSaveClicked(requireContentId())),
            )
            viewModel.handleSaveAction(SaveAction.Toggle(saved))
        }

        override fun onReactionClicked(reaction: Reaction, selected: Boolean) {}
    }

    /**
     * Both callbacks hand the choice to this fragment and return false to the sheet.
     */
    private val sharingPolicy = object : SelectSharerProviderBottomSheetFragment.SharingPolicy {
        override fun onSocialNetworkSelected(shareableContent: ShareableContent, socialNetworkId: String): Boolean {
            contentActionListener?.shareOnSocialNetwork(requireContentId(), socialNetworkId)
            return false
        }

        override fun onShareSelected(shareableContent: ShareableContent): Boolean {
            // Only shareable content of the Content kind is handled. Any other kind throws
            // UnsupportedOperationException.
            if (shareableContent !is ShareableContent.Content) {
                throw UnsupportedOperationException(
                    "ShareableContent of type '${shareableContent.javaClass.name}' not yet supported",
                )
            }
            // Shares the description and plain-text body through the system share sheet.
            handleShareSelection(shareableContent)
            return false
        }
    }

    /**
     * Only the likes count reacts to taps. Views and comments counts do nothing.
     */
    private val socialInformationListener = object : SocialInformationListener {
        override fun onViewsClicked(view: View) {}

        override fun onCommentsClicked(view: View) {}

        override fun onLikesClicked(view: View) {
            val content = contentState?.content
            // The list opens only when there is at least one like and a non-blank like list id.
            // likeTarget must then be present, or requireNotNull throws.
            if (content != null && content.likesCount > 0) {
                val likeListId = content.likeListId
                if (!likeListId.isNullOrBlank()) {
                    UserLikeListBottomSheetFragment.newInstance(
                        content.id,
                        requireNotNull(content.likeTarget),
                        likesChanged,
                    ).show(requireActivity().supportFragmentManager, "frag:userLikeListFragment")

                    // Cleared after being passed along, so the next opening is told about changes
                    // only if another like happens in between.
                    likesChanged = false
                }
            }
        }
    }

    /**
     * Links tapped in the HTML body go through the view model as FromContent. The resulting
     * LinkEvent comes back through onLinkEvent.
     */
    private val linkClickListener: (String) -> Unit = { url ->
        viewModel.handleLinkAction(LinkAction.Click.FromContent(url))
    }

    /**
     * Listener for the dialog that asks before opening content outside the app. It is attached
     * when the dialog is created and re-attached after recreation in onViewStateRestored and
     * onStart.
     */
    private val externalContentListener = object : ExternalContentDialogFragment.Listener {
        override fun onOpenLink(link: String) {
            // The activity is fetched before openLink, and the same reference is finished
            // afterwards when finishOnClose is set.
            val activity = requireActivity()
            openLink(link, false)
            if (finishOnClose) {
                activity.finish()
            }
        }

        override fun onCancel() {
            // Declining the dialog closes the screen when this content is only an external link.
            if (finishOnClose) {
                requireActivity().finish()
            }
        }
    }

    private val widgetActionListener = object : WidgetsAdapter.Listener {
        override fun onWidgetItemClicked(widget: Widget, index: Int) {
            // The index picks the tapped entry in the widget's own list, so it must be within that
            // list. Video and hosted-video widgets require their data to be present, or
            // requireNotNull throws.
            when (widget) {
                is Widget.ContentList -> openContentWidget(widget.contents[index])
                is Widget.FileList -> openDocumentWidget(widget.documents[index])
                is Widget.ImageGallery -> openImageGalleryWidget(widget, index)
                is Widget.LinkList -> openLinkWidget(widget.links[index])
                is Widget.UserList -> openUserWidget(widget.users[index])
                is Widget.Video -> openVideoWidget(requireNotNull(widget.source?.getVideoData(languageProvider)))
                is Widget.MandatoryRead -> openMandatoryRead()
                is Widget.Iframe -> openIframeWidget(widget)
                is Widget.HostedVideo -> openPlayVideo(requireNotNull(widget.videoId))
            }
        }

        override fun onRetryClicked() {
            // Retry reloads the whole content and not only the failing widget.
            viewModel.handleScreenAction(ContentScreenAction.Reload)
        }

        override fun onSeeMoreClicked(widget: Widget) {
            val context = requireActivity()
            // Only content, file, link and user lists have a "see more" screen. The other widget
            // types call error(), which throws IllegalStateException.
            val intent = when (widget) {
                is Widget.ContentList -> WidgetContentListActivity.createIntent(
                    context,
                    requireContentId(),
                    widget.id,
                )

                is Widget.FileList -> WidgetFileListActivity.createIntent(
                    context,
                    FileListSource.Widget(
                        requireContentId(),
                        widget.id,
                        widget.getTitle(languageProvider),
                    ),
                )

                is Widget.ImageGallery -> error("See more clicked for Widget.ImageGallery")

                is Widget.LinkList -> WidgetLinkListActivity.createIntent(
                    context,
                    requireContentId(),
                    widget.id,
                )

                is Widget.UserList -> WidgetUserListActivity.createIntent(
                    context,
                    requireContentId(),
                    widget.id,
                )

                is Widget.Video -> error("See more clicked for Widget.Video")
                is Widget.MandatoryRead -> error("See more clicked for Widget.MandatoryRead")
                is Widget.Iframe -> error("See more clicked for Widget.Iframe")
                is Widget.HostedVideo -> error("See more clicked for Widget.Video")
            }
            // The new screen receives the extras of the host activity's intent along with its own.
            WidgetBaseActivity.copyExtras(intent, context.intent.extras)
            context.startActivity(intent)
        }

        // Content with an external URL is opened as a link, with the confirmation dialog.
        // Otherwise a new legacy details screen is started for its id.
        private fun openContentWidget(content: Content) {
            val context: Context = requireActivity()
            val link = content.getExternalUrl(languageProvider)

            if (!link.isNullOrBlank()) {
                openLink(link, true)
            } else {
                context.startActivity(
                    ContentDetailsActivityLegacy.createIntent(
                        context,
                        ContentIdentifier.ById(content.id),
                    ),
                )
            }
        }

        private fun openDocumentWidget(localizedDocument: LocalizedDocument) {
            when (localizedDocument) {
                is LocalizedDocument.File -> {
                    // Files go through the view model, whose progress and failure come back in
                    // globalNativeState as attachmentState and show the full-screen progress or an
                    // error toast.
                    viewModel.handleAttachmentAction(AttachmentAction.Open.File(localizedDocument))
                }

                is LocalizedDocument.Folder -> {
                    startActivity(
                        WidgetFileListActivity.createIntent(
                            requireContext(),
                            FileListSource.Folder(localizedDocument),
                        ),
                    )
                }
            }
        }

        // The iframe is opened with the theme primary color. A missing or blank URL only shows the
        // open-link error toast.
        private fun openIframeWidget(widgetIframe: Widget.Iframe) {
            val url = widgetIframe.iframe?.url
            if (!url.isNullOrBlank()) {
                calviNorIntents.openIframe(
                    requireActivity(),
                    dynamicTheme.colors.primaryColor,
                    url,
                )
            } else {
                showToast(requireContext().getString(ResourceIds.error_open_link))
            }
        }

        private fun openImageGalleryWidget(
            widget: Widget.ImageGallery,
            index: Int,
        ) {
            // Without a host listener the gallery is not opened. Images with no file URL are
            // dropped from the list by mapNotNull.
            val listener = contentActionListener ?: return
            val links = widget.images.mapNotNull { item ->
                item.getFile(languageProvider)?.url
            }
            listener.openImageGallery(index, links)
        }

        private fun openLinkWidget(widgetLink: WidgetLink) {
            val link = widgetLink.getUrl(languageProvider)
            if (!link.isNullOrBlank()) {
                openLink(link, false)
            } else {
                showToast(requireContext().getString(ResourceIds.error_open_link))
            }
        }

        private fun openMandatoryRead() {
            // Tapping the mandatory-read widget acknowledges it. The request state returns through
            // mandatoryReadState and is passed to that widget in updateWidgets.
            viewModel.handleMandatoryReadAction(MandatoryReadAction.Acknowledge)
        }

        private fun openPlayVideo(videoId: String) {
            // The play is tracked with the video and content ids before the video screen is
            // started.
            trackingManager.track(
                TrackingEvent.VideoPlayed(
                    videoId = videoId,
                    contentId = requireContentId(),
                ),
            )
            startActivity(
                VideoDetailsActivity.createIntent(
                    requireContext(),
                    VideoIdentifier.Internal(id = videoId),
                ),
            )
        }

        private fun openUserWidget(user: User) {
            // A user without a customer id makes requireNotNull throw.
            openUserProfile(user.id, requireNotNull(user.customerId))
        }

        private fun openVideoWidget(widgetVideoData: WidgetVideoData) {
            val link = widgetVideoData.url
            if (!link.isBlank()) {
                // Passes error_open_video, so a failed open reports a video-specific message
                // instead of the generic link error.
                openLink(link, false, ResourceIds.error_open_video)
            } else {
                showToast(requireContext().getString(ResourceIds.error_open_video))
            }
        }
    }

    /**
     * Shared by the relevant and recent comment adapters, so both lists behave the same.
     */
    private val commentActions = object : CommentActionListener {
        override fun onTranslateClicked(commentId: String) {
            viewModel.handleCommentTranslationAction(CommentTranslationAction.Translate(commentId))
        }

        override fun onLikesCountClicked(comment: Comment, view: View) {
            // Same rule as the content likes: no sheet for zero likes, and likesChanged is cleared
            // once passed on.
            if (comment.likesCount > 0) {
                UserLikeListBottomSheetFragment.newInstance(
                    comment.id,
                    LikeTargetType.COMMENT,
                    likesChanged,
                ).show(requireActivity().supportFragmentManager, "frag:userLikeListFragment")

                likesChanged = false
            }
        }

        override fun onLinkClicked(comment: Comment, url: String, view: View) {
            viewModel.handleLinkAction(LinkAction.Click.FromComment(url, comment.id))
        }

        override fun onOptionsClicked(commentItem: CommentItem, view: View) {
            val comment = commentItem.comment
            // The options sheet reports choices to CommentOptionsActions, built for this fragment
            // and this comment.
            val optionsListener = CommentOptionsActions(this@ContentDetailsNativeFragment, comment)

            // Translatable comments get the variant that also names the language of the first
            // configured locale. An empty locale list makes first() throw.
            val options = if (commentItem.canBeTranslated) {
                CommentOptionsBottomSheetFragment.Options.WithTranslation(
                    comment.isEditable,
                    comment.isDeletable,
                    comment.isReportable,
                    comment.isSharable,
                    comment.isAuthor,
                    commentItem.isTranslated,
                    languageProvider.locales.first().displayLanguage,
                )
            } else {
                CommentOptionsBottomSheetFragment.Options.Default(
                    comment.isEditable,
                    comment.isDeletable,
                    comment.isReportable,
                    comment.isSharable,
                    comment.isAuthor,
                    commentItem.isTranslated,
                )
            }
            val optionsFragment = CommentOptionsBottomSheetFragment.newInstance(options)
            optionsFragment.setListener(optionsListener)
            optionsFragment.show(requireActivity().supportFragmentManager, "frag:selectCommentOptions")
        }

        override fun onMentionClicked(comment: Comment, userId: String, view: View) {
            // Mentions open a profile only when the session has a customer id. Otherwise the tap
            // is ignored.
            val customerId = requireBaseActivity().session?.customer?.id
            if (customerId != null) {
                openUserProfile(userId, customerId)
            }
        }

        override fun onAttachmentClicked(comment: Comment, file: LocalizedDocument.File, view: View) {
            viewModel.handleAttachmentAction(AttachmentAction.Open.File(file))
        }

        override fun onReplyClicked(comment: Comment, view: View) {
            // Replying to a reply targets the parent thread and passes the reply author. A reply
            // with no parent id does nothing. Top-level comments are answered with their own id
            // and no author.
            if (comment.isReply) {
                comment.parentId?.let { parentId ->
                    contentActionListener?.shareComment(
                        contentId = requireContentId(),
                        instanceId = contentState!!.content!!.instanceId,
                        commentId = parentId,
                        author = comment.author?.toShareAuthor(),
                    )
                }
            } else {
                contentActionListener?.shareComment(
                    contentId = requireContentId(),
                    instanceId = contentState!!.content!!.instanceId,
                    commentId = comment.id,
                    author = null,
                )
            }
        }

        override fun onLikeClicked(comment: Comment, liked: Boolean, view: View) {
            viewModel.likeComment(comment.id, requireContentId(), liked)
            // Marks likes as changed so the next likes list opens knowing its data may be stale.
            likesChanged = true
        }

        override fun onAuthorClicked(comment: Comment, author: User, view: View) {
            openUserProfile(author.id, requireNotNull(author.customerId))
        }

        override fun onImageClicked(comment: Comment, imageUrl: String, view: View) {
            // Collects every image URL of the comment and opens the gallery at the tapped one. For
            // example, with images a, b and c, tapping b starts at position 1. A URL not in the
            // list gives indexOf's -1.
            val listOfImages = CommentImages.getImages(comment, languageProvider)
                .mapNotNull { it.getFile(languageProvider)?.url }

            val listViewItemPosition = listOfImages.indexOf(imageUrl)
            startActivity(
                ImageFullscreenGalleryActivity.createIntent(
                    requireContext(),
                    listViewItemPosition,
                    listOfImages,
                ),
            )
        }
    }

    /**
     * Runs five seconds after showErrorMessage. If a snackbar is still held it is dismissed, the
     * dedup state is cleared and the view model is told the message was dismissed. The field is
     * cleared in every case.
     */
    private val hideSnackbarRunnable = Runnable {
        val snackbar = snackbar
        if (snackbar != null) {
            snackbar.dismiss()
            currentSnackbarState = null
            viewModel.handleScreenAction(ContentScreenAction.MessageDismissed)
        }

        this.snackbar = null
    }

    /**
     * Theme and identifier are resolved here, before the view exists, because onViewCreated needs
     * both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dynamicTheme = DynamicTheme.get(requireContext())
        contentIdentifier = requireNotNull(requireArguments().getParcelable("arg:contentIdentifier"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(AppResourceIds.fragment_content_details_native, container, false)

    /**
     * Views are bound first and adapters built next, because applyDynamicTheme calls updateUi,
     * which touches all of them. Loading and the observers come last, and each observer repaints
     * through updateUi.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        container = view.findViewById(ViewIds.content_details_container)

        userTranslationView = view.findViewById(ViewIds.user_translation_view)
        userTranslationView.setOnSeeOriginalClickListener(seeOriginalClickListener)

        homeButtonView = view.findViewById(android.R.id.home)
        // Toolbar icons start at 54% opacity. Their tint comes from the MotionLayout constraint
        // sets set in applyDynamicTheme.
        homeButtonView.alpha = 0.54F
        homeButtonView.setOnClickListener { onHomeClicked() }

        moreButtonView = view.findViewById(ViewIds.toolbar_more_button)
        moreButtonView.alpha = 0.54F
        moreButtonView.setOnClickListener { showContentOptions() }

        fullScreenProgressView = view.findViewById(ViewIds.full_screen_progress)
        toolbarTitleView = view.findViewById(ViewIds.toolbar_title)
        toolbarTitleMultiLineView = view.findViewById(ViewIds.toolbar_title_multiline)
        toolbarBackgroundView = view.findViewById(ViewIds.toolbar_background)
        recyclerView = view.findViewById(ViewIds.recycler_view)
        statefulView = view.findViewById(ViewIds.stateful_view)
        statefulView.setLoadingText(ResourceIds.content_loading)

        thumbnailAdapter = ThumbnailAdapter(imageLoader).apply {
            setOnThumbnailClickListener { onThumbnailClicked(it) }
        }

        metadataAdapter = MetadataAdapter(dateTimeFormatProvider, languageProvider)

        authorAdapter = AuthorAdapter().apply {
            setOnAuthorClickListener { onAuthorClicked(it) }
        }
        webviewAdapter = WebviewAdapter(
            languageProvider,
            hostProvider,
            dynamicTheme,
            handler,
            httpClient,
        ).apply {
            setOnLinkClickListener(linkClickListener)
        }
        widgetsAdapter = WidgetsAdapter(
            dateTimeFormatProvider,
            languageProvider,
            mediaUrlBuilder,
            imageLoader,
            WidgetViewPool(),
        ).apply { setListener(widgetActionListener) }

        unsupportedWidgetsAdapter = UnsupportedWidgetsAdapter().apply {
            setOnOpenInWebClickListener {
                openContentInWeb()
            }
        }
        actionWidget = view.findViewById(ViewIds.action_widget)
        actionWidget.setOnClickListener(socialActionListener)
        actionWidget.addOnLayoutChangeListener(layoutChangeListener)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // Starts with no bottom space. updateBottomSpace swaps in a decoration matching the action
        // widget height once it is known.
        bottomSpaceItemDecorator = BottomSpaceItemDecoration(0)
        recyclerView.addItemDecoration(bottomSpaceItemDecorator)

        // Two separate instances with the same setup, so the relevant and recent comment lists
        // keep independent item lists.
        relevantCommentsAdapter = CommentsAdapter(
            dateTimeFormatProvider,
            languageProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
        ).apply { setListener(commentActions) }

        recentCommentsAdapter = CommentsAdapter(
            dateTimeFormatProvider,
            languageProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
        ).apply { setListener(commentActions) }

        socialInformationAdapter = SocialInformationAdapter().apply {
            setListener(socialInformationListener)
        }

        // Isolated view types keep each child adapter's view type numbers apart, so two adapters
        // that use the same number never share view holders.
        val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()
        // The order of this list is the top-to-bottom order of the sections on screen.
        adapter = ConcatAdapter(
            config,
            listOf(
                authorAdapter,
                metadataAdapter,
                thumbnailAdapter,
                webviewAdapter,
                widgetsAdapter,
                unsupportedWidgetsAdapter,
                socialInformationAdapter,
                commentsSectionAdapter,
                relevantCommentsHeaderAdapter,
                relevantCommentsAdapter,
                recentCommentsHeaderAdapter,
                recentCommentsAdapter,
                commentsEmptyAdapter,
                commentsProgressAdapter,
            ),
        )
        recyclerView.adapter = adapter
        // Reset before applying, so the new view is themed at least from this point on.
        lastThemeUpdateTime = 0
        applyDynamicTheme()
        dynamicTheme.addListener(themeListener)

        // Requested on every view creation, including after the fragment comes back from the back
        // stack.
        viewModel.handleScreenAction(ContentScreenAction.Load(contentIdentifier))

        // This one is registered through observeWith with the fragment itself, while the rest use
        // viewLifecycleOwner.
        viewModel.globalNativeState.observeWith(this) { onGlobalNativeStateChanged(it) }
        viewModel.contentDetails.observe(viewLifecycleOwner) { onContentDetailsChanged(it) }
        viewModel.loadingState.observe(viewLifecycleOwner) { onContentLoadingStateChanged(it) }
        viewModel.likeState.observe(viewLifecycleOwner) { onLikeStateChanged(it) }
        // The context captured at the top of onViewCreated is what formats the save error toast.
        viewModel.saveState.observe(viewLifecycleOwner) { onSaveStateChanged(context, it) }
        viewModel.mandatoryReadState.observe(viewLifecycleOwner) { onMandatoryReadStateChanged(it) }
        viewModel.elroNiaState.observe(viewLifecycleOwner) { onElroNiaChanged(it) }
        viewModel.commentTranslationStates.observe(viewLifecycleOwner) { onCommentTranslationChanged(it) }
        // The link and report events are acknowledged back to the view model in their handlers
        // once acted on.
        viewModel.linkEvent.observe(viewLifecycleOwner) { onLinkEvent(it) }
        viewModel.commentReportEvent.observe(viewLifecycleOwner) { onCommentReportEvent(it) }
        viewModel.contentReportEvent.observe(viewLifecycleOwner) { onContentReportEvent(it) }
    }

    /**
     * A dialog restored after recreation is found by its tag and given this fragment's listener
     * again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (parentFragmentManager.findFragmentByTag("frag:externalContent") as ExternalContentDialogFragment?)
            ?.setListener(externalContentListener)
    }

    override fun onStart() {
        super.onStart()
        (parentFragmentManager.findFragmentByTag("frag:externalContent") as ExternalContentDialogFragment?)
            ?.setListener(externalContentListener)
    }

    /**
     * The listener is detached while stopped, so dialog callbacks do not reach a fragment that is
     * not started. onStart attaches it again.
     */
    override fun onStop() {
        (parentFragmentManager.findFragmentByTag("frag:externalContent") as ExternalContentDialogFragment?)
            ?.setListener(null)
        super.onStop()
    }

    override fun onPause() {
        // Pausing and resuming are forwarded to the HTML adapter so its web content follows the
        // fragment lifecycle.
        webviewAdapter.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webviewAdapter.onResume()
    }

    override fun onDestroyView() {
        // The theme listener is removed before the views go away, so a later theme change cannot
        // touch views that no longer exist.
        dynamicTheme.removeListener(themeListener)

        webviewAdapter.onDestroy()
        super.onDestroyView()
    }

    override fun onScreenVisibilityChanged(isScreenVisible: Boolean) {
        super.onScreenVisibilityChanged(isScreenVisible)

        // tryOrNull keeps the view event from throwing while the view model has no content id yet.
        // The content is tracked as viewed only when the screen is visible and the id exists.
        if (isScreenVisible && tryOrNull { requireContentId() } != null) {
            viewModel.handleScreenAction(
                ContentScreenAction.Track(TrackingEvent.ContentViewed(requireContentId())),
            )
        }
    }

    /**
     * Throws IllegalArgumentException while the view model has no content id, so every action that
     * needs the id assumes the content has been identified.
     */
    private fun requireContentId(): String = requireNotNull(viewModel.contentId)

    private fun onGlobalNativeStateChanged(globalNativeState: GlobalNativeState) {
        // An equal state is ignored to avoid a redundant full rebuild.
        if (globalNativeState != this.globalNativeState) {
            this.globalNativeState = globalNativeState
            updateUi()
        }
    }

    private fun onContentDetailsChanged(details: ContentDetails?) {
        contentState = details
        updateUi()
    }

    private fun onContentLoadingStateChanged(state: ContentLoadingState?) {
        contentLoadingState = state
        updateUi()
    }

    private fun onLikeStateChanged(state: RequestState?) {
        // Any change in the like request, including loading, marks likes as changed for the likes
        // list.
        likesChanged = true
        likeState = state
        updateUi()
    }

    private fun onSaveStateChanged(context: Context, state: RequestState?) {
        // The toast appears only for an Error with at least one message, and its text is always
        // the error_save resource.
        if (state is RequestState.Error && state.messages.firstOrNull() != null) {
            showToast(UserMessages.format(UserMessage.fromResource(ResourceIds.error_save), context))
        }
        saveState = state
        updateUi()
    }

    private fun onMandatoryReadStateChanged(state: RequestState?) {
        // The first message of the error is shown as a toast, then the state is stored and the
        // screen repainted.
        if (state is RequestState.Error) {
            state.messages.firstOrNull()?.let { message ->
                showToast(UserMessages.format(message, requireContext()))
            }
        }
        mandatoryReadState = state
        updateUi()
    }

    private fun onElroNiaChanged(state: ElroNiaState?) {
        if (state is ElroNiaState.Error) {
            state.messages.firstOrNull()?.let { message ->
                showToast(UserMessages.format(message, requireContext()))
            }
        }
        elroNiaState = state
        updateUi()
    }

    private fun onCommentTranslationChanged(states: CommentTranslationStates) {
        // Only the first failed comment is reported per emission. Resetting that comment's state
        // afterwards stops the same failure from being shown again on the next emission.
        val errorEntry = states.states.entries.firstOrNull { it.value is CommentTranslationState.Error }
        if (errorEntry != null) {
            showErrorMessage((errorEntry.value as CommentTranslationState.Error).message)
            viewModel.handleCommentTranslationAction(CommentTranslationAction.Reset(errorEntry.key))
        }
        commentTranslationStates = states
        updateUi()
    }

    private fun onLinkEvent(event: LinkEvent) {
        // Only Open events are handled. Other event kinds are ignored without acknowledging them.
        if (event !is LinkEvent.Open) {
            return
        }
        val url = event.url
        // JSON-encoded links are decoded into a LinkInfo and handled locally by onLinkClicked, and
        // are not handed to the resolver.
        if (JsonLinks.isJsonLink(url)) {
            val linkInfo = LinkInfo.fromJson(requireContext(), JsonLinks.extractJson(url))
            onLinkClicked(linkInfo)
            viewModel.handleLinkAction(LinkAction.Handled)
            return
        }
        val session = requireBaseActivity().session
        // Other links are opened with the resolution the view model already made, for the
        // session's customer.
        calviNorIntents.openResolvedLink(
            event.url,
            event.resolvedLink,
            session?.customer?.id,
            requireActivity(),
            ResourceIds.error_open_content_link,
        )
        // Acknowledged right after opening, so the event does not fire again when the observer
        // re-subscribes.
        viewModel.handleLinkAction(LinkAction.Handled)
        val resolvedLink = event.resolvedLink ?: return
        // Only links resolved to a video are tracked. External videos carry their provider, and
        // internal ones pass a null provider.
        val trackingEvent: TrackingEvent? = if (resolvedLink is ResolvedLink.Video) {
            val provider = (resolvedLink.videoIdentifier as? VideoIdentifier.External)?.provider
            val videoId = resolvedLink.videoIdentifier.id
            val source = event.source
            // A non-blank source means the link came from a tracked place and is reported as
            // VideoLinkOpened. Otherwise it counts as a played video.
            if (!source.isNullOrBlank()) {
                TrackingEvent.VideoLinkOpened(provider, videoId, requireContentId(), source)
            } else {
                TrackingEvent.VideoPlayed(provider, videoId, requireContentId())
            }
        } else {
            null
        }
        if (trackingEvent != null) {
            trackingManager.track(trackingEvent)
        }
    }

    private fun onCommentReportEvent(event: CommentReportEvent) {
        // Opens the report screen for the id, then acknowledges so it opens only once.
        if (event is CommentReportEvent.Open) {
            openCommentReport(event.reportId)
            viewModel.handleCommentReportAction(CommentReportAction.Handled)
        }
    }

    private fun onContentReportEvent(event: ContentReportEvent) {
        if (event is ContentReportEvent.Open) {
            openContentReport(event.reportId)
            viewModel.handleContentReportAction(ContentReportAction.Handled)
        }
    }

    private fun onHomeClicked() {
        // Starts the parent activity when one is declared, then finishes this activity in either
        // case.
        requireBaseActivity().supportParentActivityIntent?.let { startActivity(it) }
        activity?.finish()
    }

    private fun onThumbnailClicked(thumbnailUrl: String) {
        // Blank URLs are ignored. A non-blank one opens a one-image gallery at index 0.
        if (!thumbnailUrl.isBlank()) {
            startActivity(
                ImageFullscreenGalleryActivity.createIntent(requireContext(), 0, listOf(thumbnailUrl)),
            )
        }
    }

    private fun onAuthorClicked(user: User) {
        // The author must have a customer id, or requireNotNull throws.
        openUserProfile(user.id, requireNotNull(user.customerId))
    }

    private fun openContentInWeb() {
        val link = contentState?.content?.getUrl(languageProvider) ?: return
        startActivity(
            WebpagesActivity.createIntent(
                requireActivity(),
                TrackingSource.NONE,
                UrlParser.parse(link),
            ),
        )
    }

    private fun onLinkClicked(linkInfo: LinkInfo) {
        val content = linkInfo.getUrl(languageProvider)

        // Checked in order: an inaccessible link only shows its error message, if any. An
        // accessible link with a URL is opened, and otherwise the content with that id is opened
        // in a new details screen.
        when {
            !linkInfo.isAccessible -> {
                linkInfo.errorMessage?.let(this::showToast)
            }

            !content.isNullOrBlank() -> {
                openLink(content, false)
            }

            else -> {
                openContentActivity(linkInfo.contentId)
            }
        }
    }

    private fun openCommentReport(reportId: String) {
        startActivity(ReportDetailsActivity.createIntent(requireContext(), ReportTarget.Comment(reportId)))
    }

    private fun openContentReport(reportId: String) {
        startActivity(ReportDetailsActivity.createIntent(requireContext(), ReportTarget.Content(reportId)))
    }

    private fun openContentActivity(contentId: String) {
        requireActivity().startActivity(
            ContentDetailsActivityLegacy.createIntent(
                requireContext(),
                ContentIdentifier.ById(contentId),
            ),
        )
    }

    /**
     * Opens [link] inside the app when it can be resolved, otherwise either asks the user through the
     * external content dialog or opens it outside the app.
     */
    private fun openLink(
        link: String,
        showExternalContentDialog: Boolean,
        errorMessage: Int = ResourceIds.error_open_link,
    ) {
        // The activity is captured once and used for the resolved-link branch.
        val activity = requireActivity()
        val resolvedLink = linkResolver.resolve(link)
        // A link the resolver does not know is treated as external, either with a confirmation
        // dialog or by opening it directly.
        if (resolvedLink == null) {
            if (showExternalContentDialog) {
                val fragmentManager = parentFragmentManager
                // The tag check stops a second dialog from stacking when this is called again
                // while one is already shown.
                if (fragmentManager.findFragmentByTag("frag:externalContent") as ExternalContentDialogFragment? == null) {
                    val dialogFragment = ExternalContentDialogFragment.newInstance(link)
                    dialogFragment.setListener(externalContentListener)
                    dialogFragment.show(fragmentManager, "frag:externalContent")
                }
            } else {
                // Opens the URL outside the app, showing errorMessage if that fails, and closes
                // the screen afterwards when it only stood for an external link.
                calviNorIntents.openUrl(requireActivity(), link, errorMessage)
                if (finishOnClose) {
                    requireActivity().finish()
                }
            }
        } else {
            val session = requireBaseActivity().session
            // Resolved links open inside the app for the session's customer id, and the same
            // finish rule applies.
            calviNorIntents.openResolvedLink(link, resolvedLink, session?.customer?.id, activity, errorMessage)
            if (finishOnClose) {
                requireActivity().finish()
            }
        }
    }

    /**
     * Builds the shared text from the description and plain-text body, joined by one blank line.
     * For example, description "A" and body "B" give "A", a blank line, then "B". An empty part is
     * skipped, so a lone part has no separator.
     */
    private fun handleShareSelection(content: ShareableContent.Content) {
        val parts = mutableListOf<CharSequence>()
        // The value is cast to a nullable String, so a non-string value would throw
        // ClassCastException here.
        val description = content.description?.value as String?
        if (!description.isNullOrEmpty()) {
            parts.add(description)
        }
        val body = content.body?.plainText
        if (!body.isNullOrEmpty()) {
            parts.add(body)
        }

        // The subject goes in as the share title. The failure callback shows the generic error
        // snackbar.
        calviNorIntents.share(
            requireActivity(),
            parts.joinToString(separator = "\n\n"),
            content.subject?.value as String?,
            ResourceIds.share_content_title,
        ) { showError() }

        // The share is tracked as native right after the share sheet is requested.
        trackingManager.track(TrackingEvent.ContentShared(TrackingPlatform.NATIVE))
    }

    private fun showError(cause: Exception? = null) {
        // The cause is logged only when one is given. The user always sees the generic error
        // message.
        cause?.let(AppLogger::error)
        showErrorMessage(UserMessage.fromResource(ResourceIds.error_generic))
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun openUserProfile(userId: String, customerId: String) {
        // Profiles open only while the user directory feature is enabled. Otherwise the tap is
        // ignored.
        if (FeatureFlag.USER_DIRECTORY.isEnabled()) {
            startActivity(
                UserProfileDetailsActivity.createIntent(
                    requireContext(),
                    userId,
                    customerId,
                ),
            )
        }
    }

    private fun showErrorMessage(userMessage: UserMessage?) {
        // A null message is ignored, and so is the message already on screen, so repeated updateUi
        // calls with the same error show one snackbar.
        if (userMessage == null) {
            return
        }
        if (userMessage == currentSnackbarState) {
            return
        }
        currentSnackbarState = userMessage
        // The snackbar is created as indefinite and hidden by the posted runnable after 5 seconds,
        // that is 5000 ms, which also tells the view model the message was dismissed.
        snackbar = Snackbar.make(
            container,
            UserMessages.format(userMessage, requireContext()),
            Snackbar.LENGTH_INDEFINITE,
        )
        snackbar?.show()
        handler.postDelayed(hideSnackbarRunnable, TimeUnit.SECONDS.toMillis(5L))
    }

    private fun showContentOptions() {
        val elroNia = elroNiaState
        // Translation is offered only when the feature is on, the content is in the Loaded
        // state and no translation is currently shown. The remaining flags are always true apart
        // from reporting, which follows its feature flag.
        val options = if (
            FeatureFlag.END_USER_TRANSLATION.isEnabled() &&
            contentLoadingState is ContentLoadingState.Loaded &&
            !(elroNia is ElroNiaState.Data && elroNia.isTranslated == true)
        ) {
            ContentOptionsBottomSheetFragment.Options.WithTranslation(
                true,
                true,
                true,
                FeatureFlag.REPORT.isEnabled(),
                languageProvider.locales.first(),
            )
        } else {
            ContentOptionsBottomSheetFragment.Options.Default(
                true,
                true,
                true,
                FeatureFlag.REPORT.isEnabled(),
            )
        }
        // The sheet reports choices to contentOptionsCallback and is shown in the activity's
        // fragment manager.
        ContentOptionsBottomSheetFragment.newInstance(options).apply {
            setListener(contentOptionsCallback)
            show(requireActivity().supportFragmentManager, "frag:selectContentOptions")
        }
    }

    /**
     * Skipped while the theme has not changed since lastThemeUpdateTime. Otherwise it repaints the
     * toolbar background and updates both MotionLayout constraint sets, so the colors stay right
     * at either end of the collapse animation.
     */
    private fun applyDynamicTheme() {
        if (!dynamicTheme.hasChangedSince(lastThemeUpdateTime)) return

        val primaryColor = dynamicTheme.colors.primaryColor
        toolbarBackground = ColorDrawable(primaryColor)
        toolbarBackgroundView.background = toolbarBackground

        // In the toolbar_start set the title and icons use the on-primary color. The custom
        // attribute names map to the views' setTextColor and setColorFilter setters.
        container.getConstraintSet(ViewIds.toolbar_start)?.apply {
            val color = dynamicTheme.colors.onPrimaryColor
            setColorValue(ViewIds.toolbar_title, "TextColor", dynamicTheme.colors.onPrimaryColor)
            setColorValue(android.R.id.home, "ColorFilter", color)
            setColorValue(ViewIds.toolbar_more_button, "ColorFilter", color)
        }

        // In the toolbar_end set the icons use the fixed toolbar_icon color resource instead of a
        // theme color.
        container.getConstraintSet(ViewIds.toolbar_end)?.apply {
            val decorationColor = ContextCompat.getColor(requireContext(), ColorRes.toolbar_icon)
            setColorValue(android.R.id.home, "ColorFilter", decorationColor)
            setColorValue(ViewIds.toolbar_more_button, "ColorFilter", decorationColor)
        }

        toolbarTitleView.requestLayout()
        // The screen is rebuilt because adapters such as the HTML body take the theme. The
        // timestamp is taken afterwards, so this update counts as applied.
        updateUi()
        lastThemeUpdateTime = System.currentTimeMillis()
    }

    /**
     * Rebuilds every section from the cached fields. Each step accepts null content, so this is
     * safe to call before anything has loaded, as applyDynamicTheme does during onViewCreated.
     */
    private fun updateUi() {
        updateUserTranslationUi(contentState?.translation)
        updateContentDataUi(contentState?.content, contentState?.translation)
        updateContentRenderingUi(
            contentState?.content,
            contentState?.translation,
            contentState?.instance,
            contentState?.customer,
        )
        updateWidgets(contentState?.widgets)
        updateCommentsUi(
            contentState?.content,
            contentLoadingState,
            contentState?.comments,
            contentState?.commentTranslations,
        )
        // An item counts as saved whenever the details carry a saved item.
        updateActionUi(contentState?.content, contentState?.savedItem != null)
        updateContentLoadingUi(
            contentState?.content,
            contentState?.comments,
            contentState?.widgets,
            contentLoadingState,
        )
        // The attachment state is read only from the Data form of the global state. It drives the
        // full-screen progress and an error toast.
        val attachmentState = (globalNativeState as? GlobalNativeState.Data)?.attachmentState
        updateElroNiaProgressUi(elroNiaState, attachmentState)
        if (attachmentState is AttachmentState.Error) {
            showToast(requireContext().getString(ResourceIds.error_attachment))
        }
    }

    private fun updateUserTranslationUi(translation: ContentTranslation?) {
        // Shows the translation banner for the translation language mapped to a locale, or hides
        // it with null when there is no translation.
        userTranslationView.showTranslation(translation?.language?.let { LanguageMapper.toLocale(it) })
    }

    private fun updateContentDataUi(content: Content?, translation: ContentTranslation?) {
        // A translated title takes precedence over the content title, and both toolbar title views
        // get the same text.
        val title = translation?.title ?: content?.getTitle(languageProvider)
        toolbarTitleView.text = title
        toolbarTitleMultiLineView.text = title
        // Visibility travels with the item, so the thumbnail and author rows hide themselves when
        // content is missing or the flag is off.
        thumbnailAdapter.submit(
            ThumbnailItem(
                content != null && content.hasThumbnail,
                content?.getThumbnailUrl(languageProvider, mediaUrlBuilder),
            ),
        )
        authorAdapter.submit(
            AuthorItem(
                content != null && content.isAuthorVisible,
                content?.getAuthor(userImageUrlBuilder),
            ),
        )
        metadataAdapter.submit(content)
    }

    private fun updateContentRenderingUi(
        content: Content?,
        translation: ContentTranslation?,
        instance: Instance?,
        customer: Customer?,
    ) {
        // A missing content counts as zero unsupported widgets.
        unsupportedWidgetsAdapter.setUnsupportedWidgetsCount(content?.unsupportedWidgetsCount ?: 0)
        val externalUrl = content?.getExternalUrl(languageProvider)
        // Content that has an external URL marks the screen to close with the link and offers the
        // link once, through the confirmation dialog.
        if (externalUrl != null) {
            finishOnClose = true
            if (!externalLinkOpened) {
                externalLinkOpened = true
                openLink(externalUrl, true)
            }
        }
        // The HTML body is shown only when content, instance and customer are all present.
        // Otherwise null is submitted.
        webviewAdapter.submit(
            if (content != null && instance != null && customer != null) {
                WebviewItem(content, translation, instance, customer)
            } else {
                null
            },
        )
    }

    /**
     * Pairs each widget id with the mandatory-read request state, or with null for other widget
     * types. For example, widgets video v1 and mandatory-read m1 give v1 → null and m1 → the
     * current state. Null widgets give empty inputs.
     */
    private fun updateWidgets(widgetItems: List<WidgetItem>?) {
        val mandatoryReadStates = widgetItems?.associate { item ->
            val widget = item.widget
            if (widget is Widget.MandatoryRead) {
                widget.id to mandatoryReadState
            } else {
                widget.id to null
            }
        } ?: emptyMap()
        widgetsAdapter.submit(widgetItems ?: emptyList(), mandatoryReadStates)
    }

    private fun updateCommentsUi(
        content: Content?,
        contentLoading: ContentLoadingState?,
        comments: Comments?,
        translatedComments: Map<String, CommentTranslationState>?,
    ) {
        // Feature flags are read on each rebuild, so toggling them takes effect on the next
        // updateUi.
        val hasCalviNorUser = FeatureFlag.USER_DIRECTORY.isEnabled()
        val enableEndUserTranslate = FeatureFlag.END_USER_TRANSLATION.isEnabled()
        val enableReportAbuse = FeatureFlag.REPORT.isEnabled()
        // With no content, or comments disabled, every comment row is removed, including section,
        // lists, empty view and progress.
        if (content == null || !content.isCommentsEnabled) {
            hideCommentsSection()
            clearComments()
            hideCommentsEmpty()
            hideCommentsProgress()
            return
        }
        when {
            // Existing comments win over the loading state. While loading more, without comments,
            // the progress row shows. An error while loading more also keeps the progress row, and
            // in every other case the empty message shows.
            comments != null && comments.hasComments -> {
                showCommentsSection()
                updateComments(
                    comments,
                    hasCalviNorUser,
                    enableEndUserTranslate,
                    translatedComments,
                    enableReportAbuse,
                    content.canComment,
                )
                hideCommentsEmpty()
                hideCommentsProgress()
            }

            contentLoading is ContentLoadingState.Loaded && contentLoading.isLoadingMore -> {
                showCommentsSection()
                clearComments()
                showCommentsProgress()
                hideCommentsEmpty()
            }

            contentLoading is ContentLoadingState.Error && contentLoading.isLoadingMore -> {
                clearComments()
                hideCommentsEmpty()
                showCommentsSection()
                showCommentsProgress()
            }

            else -> {
                showCommentsSection()
                clearComments()
                showCommentsEmpty()
                hideCommentsProgress()
            }
        }
    }

    private fun showCommentsSection() {
        commentsSectionAdapter.setItem(true)
    }

    private fun hideCommentsSection() {
        commentsSectionAdapter.setItem(null)
    }

    private fun clearComments() {
        relevantCommentsHeaderAdapter.setItem(null)
        relevantCommentsAdapter.submitList(emptyList())
        recentCommentsHeaderAdapter.setItem(null)
        recentCommentsAdapter.submitList(emptyList())
    }

    private fun showCommentsEmpty() {
        commentsEmptyAdapter.setItem(EmptyViewItem(DisplayText.fromResource(ResourceIds.comments_empty), null, null))
    }

    private fun hideCommentsEmpty() {
        commentsEmptyAdapter.setItem(null)
    }

    private fun showCommentsProgress() {
        commentsProgressAdapter.setItem(DisplayText.fromResource(ResourceIds.content_loading))
    }

    private fun hideCommentsProgress() {
        commentsProgressAdapter.setItem(null)
    }

    /**
     * Update the comment lists.
     * @param comments The relevant and recent comments to display.
     * @param shouldDisplaySocialInformation If the social information should be displayed.
     * @param enableEndUserTranslate If the end user translate feature is enabled.
     * @param translatedComments The translation state of each comment, by comment id.
     * @param enableReportAbuse If the report abuse feature is enabled.
     * @param canComment If the user can comment the content.
     */
    private fun updateComments(
        comments: Comments,
        shouldDisplaySocialInformation: Boolean,
        enableEndUserTranslate: Boolean,
        translatedComments: Map<String, CommentTranslationState>?,
        enableReportAbuse: Boolean,
        canComment: Boolean,
    ) {
        // The translate action shows only when the feature is on and the comment either has no
        // translation state or is currently showing its original. For example, a Loading state
        // hides it and sets isTranslating.
        fun createCommentItem(comment: Comment): CommentItem {
            val translationState = translatedComments?.get(comment.id)
            val translatedCommentValue = (translationState as? CommentTranslationState.Translated)?.translation
            val isShowingOriginal = translatedCommentValue?.isShowingOriginal ?: false
            val isTranslating = translationState is CommentTranslationState.Loading
            val shouldDisplayEndUserTranslate =
                enableEndUserTranslate && (translationState == null || isShowingOriginal)
            return CommentItem(
                comment,
                translatedCommentValue,
                isTranslating,
                shouldDisplaySocialInformation,
                shouldDisplayEndUserTranslate,
                enableReportAbuse,
                canComment,
            )
        }

        val relevantComments = comments.relevant.map(::createCommentItem)
        // Each header appears only when its list has at least one comment.
        relevantCommentsHeaderAdapter.setItem(
            relevantComments.takeIf { it.isNotEmpty() }
                ?.let { DisplayText.fromResource(ResourceIds.comments_relevant_header) },
        )
        relevantCommentsAdapter.submitList(relevantComments)

        val recentComments = comments.recent.map(::createCommentItem)
        recentCommentsHeaderAdapter.setItem(
            recentComments.takeIf { it.isNotEmpty() }
                ?.let { DisplayText.fromResource(ResourceIds.comments_recent_header) },
        )
        recentCommentsAdapter.submitList(recentComments)
    }

    private fun updateSocialInformation(content: Content) {
        // Counts come straight from the content, and the information is never read-only here.
        socialInformationAdapter.setItem(
            SocialInformationItem(
                SocialInformation(
                    isLiked = content.isLiked,
                    likesCount = content.likesCount,
                    isCommentsEnabled = content.isCommentsEnabled,
                    commentsCount = content.commentsCount,
                    isReadOnly = false,
                ),
            ),
        )
    }

    private fun updateActionUi(
        content: Content?,
        isSaved: Boolean?,
    ) {
        // Without content the action bar is gone. Bottom space is recomputed in both cases because
        // the bar's visibility may have changed.
        if (content == null) {
            actionWidget.visibility = View.GONE
        } else {
            updateSocialInformation(content)
            val session = requireBaseActivity().session
            val socialNetworks = session?.customer?.socialNetworks ?: emptyList()
            // Sharing needs shareable content plus at least one enabled social network of the
            // customer that allows sharing.
            val canShare = content.isShareable && socialNetworks.any { it.isEnabled && it.canShare }
            // The like and save buttons are disabled while their request is loading, to block
            // repeated taps. Saving is offered only with the saved-items feature.
            actionWidget.setActionItem(
                SocialActionItem(
                    content.canLike,
                    likeState !is RequestState.Loading,
                    content.isLiked,
                    content.isCommentsEnabled && content.canComment,
                    canShare,
                    isSaved ?: false,
                    saveState !is RequestState.Loading,
                    FeatureFlag.SAVED_ITEMS.isEnabled(),
                ),
            )
            actionWidget.visibility = View.VISIBLE
        }
        updateBottomSpace()
    }

    private fun updateContentLoadingUi(
        content: Content?,
        comments: Comments?,
        widgetItems: List<WidgetItem>?,
        contentLoading: ContentLoadingState?,
    ) {
        val body = content?.getBody(languageProvider)
        // The screen has something to show when the body is not blank, or there are unsupported
        // widgets, or there are visible comments, or there is at least one widget.
        val hasDataToDisplay = !body.isNullOrBlank() ||
            (content != null && content.unsupportedWidgetsCount > 0) ||
            (comments != null && comments.hasComments && content != null && content.isCommentsEnabled) ||
            !widgetItems.isNullOrEmpty()
        // Tells the unsupported-widget section whether the content is otherwise empty.
        unsupportedWidgetsAdapter.setNothingToDisplay(!hasDataToDisplay)
        statefulView.apply {
            // Idle and unknown states use 1. An error uses 1 when data exists, otherwise 4 for an
            // empty result and 3 for anything else. Loaded uses 4 when there is nothing to show,
            // else 1. For example, an error with isEmptyResult and no body gives 4.
            when (contentLoading) {
                ContentLoadingState.Idle -> setState(1)
                is ContentLoadingState.Error -> {
                    val newState = if (!hasDataToDisplay) {
                        if (contentLoading.isEmptyResult) 4 else 3
                    } else {
                        1
                    }

                    setState(newState)
                    // The error message is also shown as a snackbar. showErrorMessage ignores the
                    // repeats caused by later rebuilds.
                    showErrorMessage(contentLoading.message)
                }

                is ContentLoadingState.Loaded -> {
                    setState(if (!hasDataToDisplay) 4 else 1)
                }

                else -> {
                    setState(1)
                }
            }
        }
    }

    private fun updateElroNiaProgressUi(
        elroNia: ElroNiaState?,
        attachmentState: AttachmentState?,
    ) {
        fullScreenProgressView.apply {
            // The full-screen progress covers the content while the ElroNia state or an attachment
            // is loading.
            visibility = when {
                elroNia is ElroNiaState.Loading -> View.VISIBLE
                attachmentState is AttachmentState.Loading -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /**
     * Keeps the list's bottom padding equal to the action widget height, or 0 when the widget is
     * not visible. A new decoration is built only when the height differs, for example from 0 to
     * 168 after the widget is first laid out at 168 pixels.
     */
    private fun updateBottomSpace() {
        val currentSpaceHeight = bottomSpaceItemDecorator.spaceHeight
        val actionWidgetHeight = if (actionWidget.visibility == View.VISIBLE) actionWidget.height else 0
        if (currentSpaceHeight != actionWidgetHeight) {
            recyclerView.removeItemDecoration(bottomSpaceItemDecorator)
            bottomSpaceItemDecorator = BottomSpaceItemDecoration(actionWidgetHeight)
            recyclerView.addItemDecoration(bottomSpaceItemDecorator)
        }
    }
}
