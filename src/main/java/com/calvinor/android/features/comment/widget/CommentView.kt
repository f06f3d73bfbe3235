/*
 * Renders a single UiComment inside a ConstraintLayout: author avatar and name, mention-formatted
 * text or its translation, link preview, file, video and image lists, relative date, like or
 * reaction summaries, and like/reaction and reply buttons. The order of use is fixed: inflate
 * through the companion factories so onFinishInflate can look up the child views and build the
 * disabled avatar assets, then call bindProviders, then assign commentItem. Assigning a different
 * commentItem runs updateUi, which rebuilds every child from the item and sets the hidden flag.
 * The hidden setter greys out the children. Each click handler reads commentItem when it fires and
 * forwards to onCommentClickListener.
 */
package com.calvinor.android.features.comment.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import colors.ContextColors
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.attachment.widget.LinkPreviewView
import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import com.calvinor.android.widget.SocialActionButtonCompact
import com.calvinor.android.widget.UserTranslationView
import com.calvinor.android.widget.setTextOrGone
import com.calvinor.android.widget.setTextOrInvisible
import com.calvinor.android.widget.setVisibleOrGone
import comment.ui.CommentListener
import ui.comment.UiComment
import androidx.appcompat.content.res.AppCompatResources
import app.datetime.PluralRelativeTimeFormatter
import app.documents3.LocalizedDocument.FileDocument
import app.helpers.ColorPlaceholder
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.helpers.UrlLinkMovementMethod
import app.helpers.disableImageLoading
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation as ImageTransformation
import imaging.withPlaceholder
import kotlin.properties.Delegates
import app.media2.toItemUiModel
import app.feed2.MentionClickListener
import app.feed2.MentionUtils
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.DrawableIds
import app.di3.StringResourceIds
import app.di3.ViewIds
import app.feed.item.SocialAction
import app.feed.item.SocialInfoItemComponent
import app.customer.ItemStatus
import app.text.ResourceOrString
import ui.theme.DesignSystemTheme
import app.links.TimeProvider
import app.result3.UserNameFormatter

class CommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Loaded eagerly at construction; requireNotNull throws if the drawable resource cannot be
     * resolved.
     */
    private val defaultProfileDrawable =
        requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.defaultProfile))

    /**
     * Assigned in onFinishInflate, because the tint it needs is read there.
     */
    private lateinit var defaultProfileDisabledDrawable: Drawable
    private lateinit var disabledTransformation: ImageTransformation

    /**
     * Always the first transformation on the avatar request; the disabled transformation is added
     * after it only for hidden comments.
     */
    private val avatarTransformation = RoundedCornersTransformation()

    private lateinit var languageProvider: LanguageProvider
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    private lateinit var imageLoader: ImageLoader
    private lateinit var userImageUrlBuilder: UserNameFormatter
    private lateinit var timeProvider: TimeProvider
    /**
     * Picks the background colour of the reaction summary in updateUi; it defaults to true until
     * bindProviders sets it.
     */
    private var interactive: Boolean = true

    /**
     * Must run after inflation, because it pushes the providers into child views looked up in
     * onFinishInflate. It must also run before commentItem becomes non-null, because updateUi
     * reads the lateinit providers and would throw UninitializedPropertyAccessException otherwise.
     */
    fun bindProviders(
        languageProvider: LanguageProvider,
        dateTimeFormatProvider: DateTimeFormatProvider,
        imageLoader: ImageLoader,
        recycledViewPool: RecyclerView.RecycledViewPool?,
        timeProvider: TimeProvider,
        userImageUrlBuilder: UserNameFormatter,
        interactive: Boolean
        ) {
        this.languageProvider = languageProvider
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.imageLoader = imageLoader
        this.timeProvider = timeProvider
        this.userImageUrlBuilder = userImageUrlBuilder
        this.interactive = interactive
        linkView.setImageLoader(imageLoader)
        filesView.languageProvider = languageProvider
        videoFilesView.setLanguageProvider(languageProvider)
        imagesView.bindAdapter(languageProvider, imageLoader)
        imagesView.setRecycledViewPool(recycledViewPool)
    }

    /**
     * The observer rebinds only when the new value is not equal to the old one. Re-assigning an
     * equal item does nothing, so call updateUi directly if only the providers changed.
     */
    var commentItem: UiComment? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateUi()
        }
    }

    fun updateUi() {
        val commentItem: UiComment? = commentItem

        // A null item collapses the whole view and skips every binding below.
        if (commentItem == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // The single progress bar covers both a pending translation and a pending comment
        // operation.
        val showProgressBar = commentItem.commentTranslationIsLoading || commentItem.isLoading
        val showMentions = commentItem.canShowMentions

        // A comment counts as hidden when either it or its parent has HIDE status. Assigning the
        // setter re-enables or disables the children only when the value actually flips.
        hidden = commentItem.commentStatus == ItemStatus.HIDE || commentItem.commentParentStatus == ItemStatus.HIDE

        markedAsRelevantView.setVisibleOrGone(commentItem.isMarkedAsRelevant)

        val author = commentItem.author

        // Avatar: greyed-out placeholder and extra transformation while the comment is hidden
        val avatarUrl = author?.profilePictureUrl
        // The avatar is loaded with Coil's singleton loader for this context, not with the
        // imageLoader passed to bindProviders.
        val avatarImageLoader = Coil.imageLoader(authorImageView.context)
        val avatarRequest = ImageRequest.Builder(authorImageView.context)
            .data(avatarUrl)
            .target(authorImageView)
        avatarRequest.disableImageLoading()
        avatarRequest.scale(Scale.FIT)
        avatarRequest.withPlaceholder(if (hidden) defaultProfileDisabledDrawable else defaultProfileDrawable)
        // The order matters: the corners are rounded first, and the disabled tint is then applied
        // to the rounded result.
        val avatarTransformations = arrayListOf<ImageTransformation>(avatarTransformation)
        if (hidden) {
            avatarTransformations.add(disabledTransformation)
        }
        avatarRequest.transformations(avatarTransformations)
        avatarImageLoader.enqueue(avatarRequest.build())

        authorNameView.text = author?.fullName

        progressBar.setVisibleOrGone(showProgressBar)

        // The overflow button appears when at least one of the five menu capabilities is granted,
        // and is gone when none is.
        val showMoreActions =
            commentItem.canBeMarkAsRelevant || commentItem.canEdit ||
                commentItem.canHide || commentItem.canBeTranslated || commentItem.canBeReported

        moreActionsView.setVisibleOrGone(showMoreActions)

        // The safe call is needed because this view is looked up with findViewById and can be
        // absent from the inflated layout; it is hidden for the last reply.
        availabilityView?.setVisibleOrGone(!commentItem.isLastReply)

        // Mention spans forward only the tapped user id; showMentions controls whether mentions
        // are rendered.
        val text = MentionUtils.formatMentions(
            context, commentItem.text, commentItem.mentionsDetails, showMentions, object : MentionClickListener {
                override fun onMentionClick(view: View, userId: String) {
                    onCommentClickListener?.onMentionClick(userId)
                }
            })
        // This text may be replaced further down by the translation.
        textView.setTextOrGone(text)

        val link = commentItem.link

        linkView.link = link?.toItemUiModel(languageProvider, dateTimeFormatProvider)

        // Null lists are replaced with empty lists, so the child views are still rebound and stale
        // attachments from a recycled item are cleared.
        filesView.bind(commentItem.filesWithoutImagesAndVideoAsFiles ?: emptyList())
        videoFilesView.bind(commentItem.filesWithVideoAsFiles ?: emptyList())
        imagesView.bind(commentItem.imagesWithImagesAsFiles ?: emptyList())

        // With no creation time the date goes invisible rather than gone, so it keeps its layout
        // space. A new formatter is built on every bind.
        dateView.setTextOrInvisible(commentItem.createdAt?.let {
            PluralRelativeTimeFormatter(context, dateTimeFormatProvider, timeProvider).formatRelativeInstant(it)
        })

        infoReaction.isVisible = commentItem.reactionInfo != null

        // The Compose content is replaced only when a summary exists; otherwise the view is just
        // hidden and keeps its previous content.
        if (commentItem.reactionInfo != null) {
            infoReaction.setContent {
                val background = if (interactive) DesignSystemTheme.colors.light.main else DesignSystemTheme.colors.light.background

                SocialInfoItemComponent(commentItem.reactionInfo!!, background)
            }
        }

        infoLike.isVisible = commentItem.likesCount != null
        if (commentItem.likesCount != null) {
            // The count is passed both as the plural quantity and as the format argument. For
            // example, 3 picks the plural form for 3 and fills the number 3 into it.
            val text = resources.getQuantityString(StringResourceIds.likesPlural, commentItem.likesCount!!, commentItem.likesCount)
            infoLike.text = text
        }

        // If emoji reactions are enabled, the button offers a reaction picker; otherwise it is a
        // plain like toggle.
        val socialAction = if (commentItem.isEmojiReactionActivated) {
            // Choosing one of the available emoji sends it with true, meaning add, for the comment
            // bound at the time of the tap.
            val options = commentItem.availableEmojiReaction.map {
                SocialAction.Option(
                    emojiText = it.text,
                    select = {
                        val commentItemLocal = this@CommentView.commentItem
                        if (commentItemLocal != null) {
                            onCommentClickListener?.onReactionChanged(commentItemLocal.commentId, it, true)
                        }
                    }
                )
            }

            // The current user's reaction becomes the selected option; tapping it sends that
            // reaction with false, meaning remove.
            val selected = if (commentItem.currentUserReaction != null) {
                SocialAction.Option(
                    emojiText = commentItem.currentUserReaction!!.text,
                    select = {
                        val commentItemLocal = this@CommentView.commentItem
                        if (commentItemLocal != null) {
                            // The commentId comes from the item bound at tap time, while the
                            // reaction comes from the item captured when this lambda was built.
                            onCommentClickListener?.onReactionChanged(commentItemLocal.commentId, commentItem.currentUserReaction!!, false)
                        }
                    }
                )
            } else {
                null
            }
            SocialAction.EmojiReaction(
                options = options,
                selectedReaction = selected,
                defaultText = ResourceOrString.ofText("")
            )
        } else {
            SocialAction.Like(
                text = ResourceOrString.ofText(""),
                onClick = {
                    val commentItemLocal = this@CommentView.commentItem
                    if (commentItemLocal != null) {
                        // Sends the opposite of the current like state. For example, hasUserLiked
                        // = true sends false, which asks to unlike.
                        onCommentClickListener?.onLikeClick(commentItemLocal.commentId, !commentItemLocal.hasUserLiked)
                    }
                },
                isLiked = this@CommentView.commentItem?.hasUserLiked == true
            )
        }

        likeView.setAction(socialAction)

        // Wires the reply button; its visibility is set at the end of updateUi from canReply.
        replyView.setAction(
            SocialAction.Share(
                text = ResourceOrString.ofText(""),
                onClick = {
                    val commentItemLocal = this@CommentView.commentItem
                    if (commentItemLocal != null) {
                        onCommentClickListener?.onReplyClick(commentItemLocal.commentId)
                    }
                }
            )
        )

        val translatedComment = commentItem.translation
        // A translation that is present but not hidden replaces the displayed text with plain
        // translated text, so the mention spans built above are dropped.
        if (translatedComment != null) {
            translationView.onSeeOriginalClickListener = object : UserTranslationView.OnSeeOriginalClickListener {
                override fun onClick() {
                    // Captures the item being bound, unlike the other handlers, which read the
                    // current item when tapped.
                    onCommentClickListener?.onSeeOriginalClick(commentItem.commentId)
                }
            }
            translationView.setLocale(translatedComment.locale)
            translationView.setVisibleOrGone(!translatedComment.hidden)

            if (!translatedComment.hidden) {
                textView.setTextOrGone(translatedComment.text)
            }
        } else {
            // Without a translation the translation bar is always hidden and the mention-formatted
            // text stays.
            translationView.setVisibleOrGone(false)
        }
        // Reassigned on every bind; URL taps inside the text are routed through urlClickListener
        // to onLinkClick.
        textView.movementMethod = UrlLinkMovementMethod(urlClickListener)

        replyView.setVisibleOrGone(commentItem.canReply)
    }

    /**
     * Written only by updateUi. The setter works on lateinit children, so it must not be assigned
     * before onFinishInflate.
     */
    var hidden = false
        set(value) {
            val prevHidden = field
            field = value

            // This guard avoids needless work on every rebind. Setting the same value twice leaves
            // the children as they are.
            if (prevHidden != value) {
                authorNameView.isEnabled = !value
                dateView.isEnabled = !value
                textView.isEnabled = !value
                likeView.isEnabled = !value
                linkView.setHidden(value)
                filesView.hidden = value
                videoFilesView.isHidden = value
                imagesView.setHidden(value)
                markedAsRelevantView.isEnabled = !value
                progressBar.isEnabled = !value
                replyView.isEnabled = !value
                translationView.isEnabled = !value
            }
        }

    /**
     * The child views are lateinit because they can only be resolved after inflation, in
     * onFinishInflate.
     */
    private lateinit var authorImageView: ImageView

    private lateinit var authorNameView: TextView

    private lateinit var dateView: TextView

    private lateinit var translationView: UserTranslationView

    private lateinit var textView: TextView

    private lateinit var infoLike: TextView
    private lateinit var infoReaction: ComposeView

    private lateinit var linkView: LinkPreviewView

    private lateinit var filesView: DocumentFilesListView

    private lateinit var videoFilesView: VideoFilesListView

    private lateinit var imagesView: DocumentImagesListView

    private lateinit var moreActionsView: ImageView

    private lateinit var likeView: SocialActionButtonCompact

    private lateinit var replyView: SocialActionButtonCompact

    private lateinit var markedAsRelevantView: View

    private lateinit var progressBar: ProgressBar

    /**
     * Nullable because it is looked up with findViewById; a layout without this id leaves it null.
     */
    private var availabilityView: View? = null

    /**
     * While this is null, every tap is silently dropped.
     */
    var onCommentClickListener: CommentListener? = null

    /**
     * requireViewById throws if the inflated layout lacks one of the required ids. Each click
     * handler reads commentItem when it runs, so it follows whatever item is bound later.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        authorImageView = requireViewById(ViewIds.authorImage)
        authorImageView.setOnClickListener {
            commentItem?.author?.let { author ->
                onCommentClickListener?.onAuthorClick(author)
            }
        }

        authorNameView = requireViewById(ViewIds.authorName)

        dateView = requireViewById(ViewIds.date)

        translationView = requireViewById(ViewIds.translation)

        textView = requireViewById(ViewIds.text)

        infoLike = requireViewById(ViewIds.infoLike)
        infoLike.setOnClickListener {
            commentItem?.let {
                onCommentClickListener?.onLikesClick(it.commentId)
            }
        }
        infoReaction = requireViewById(ViewIds.infoReaction)

        infoReaction.setOnClickListener {
            commentItem?.let {
                onCommentClickListener?.onLikesClick(it.commentId)
            }
        }

        likeView = requireViewById(ViewIds.like)

        linkView = requireViewById(ViewIds.link)
        linkView.setOnClickListener {
            val url = linkView.link?.url
            val commentId = commentItem?.commentId
            // Link taps are ignored when there is no bound item or the preview's URL is null or
            // blank.
            if (commentId != null && url != null && url.isNotBlank()) {
                onCommentClickListener?.onLinkClick(commentId, url)
            }
        }
        markedAsRelevantView = requireViewById(ViewIds.markedAsRelevant)

        moreActionsView = requireViewById(ViewIds.moreActions)
        moreActionsView.setOnClickListener {
            commentItem?.let { item -> onCommentClickListener?.onMoreActionsClick(item.commentId) }
        }

        videoFilesView = requireViewById(ViewIds.videoFiles)
        videoFilesView.onClickListener = object : VideoFilesListView.ItemClickListener {
            override fun onItemClick(view: VideoFileView, localizedDocumentFile: FileDocument) {
                commentItem?.let { onCommentClickListener?.onFileClick(it.commentId, localizedDocumentFile) }
            }
        }

        filesView = requireViewById(ViewIds.files)
        filesView.onClickListener = object : DocumentFilesListView.OnItemClickListener {
            override fun onItemClick(view: DocumentFileView, localizedDocumentFile: FileDocument) {
                commentItem?.let { onCommentClickListener?.onFileClick(it.commentId, localizedDocumentFile) }
            }
        }

        imagesView = requireViewById(ViewIds.images)
        imagesView.onDocumentImageClickListener = object : DocumentImagesListView.SimpleDocumentImageClickListener() {
            override fun onDocumentImageClick(view: View, image: FileDocument) {
                commentItem?.let { onCommentClickListener?.onImageClick(it.commentId, image) }
            }
        }

        progressBar = requireViewById(ViewIds.progressBar)

        // This is the only optional child; findViewById returns null instead of throwing.
        availabilityView = findViewById(ViewIds.availability)

        replyView = requireViewById(ViewIds.reply)

        // One tint drives both disabled assets: the placeholder drawable and the ColorPlaceholder
        // transformation applied to loaded avatars.
        val tintColor = ContextColors.getColor(context, ColorRes.iconTint)

        defaultProfileDisabledDrawable = requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.defaultProfile))
        // mutate() gives this drawable its own state, so the colour filter does not carry over to
        // other drawables sharing the same resource state. SRC_OVER draws the tint colour over the
        // placeholder.
        defaultProfileDisabledDrawable.mutate().colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_OVER)
        disabledTransformation = ColorPlaceholder(tintColor)
    }

    /**
     * Initialized at construction, so it already exists when updateUi hands it to the text's
     * movement method.
     */
    private val urlClickListener = object : UrlLinkMovementMethod.UrlClickListener {
        override fun onUrlClick(url: String) {
            commentItem?.let { onCommentClickListener?.onLinkClick(it.commentId, url) }
        }
    }

    /**
     * There are two layouts, full and compact, each with a detached factory and a parent-aware
     * factory. The parent-aware factories use the parent to produce layout params but do not
     * attach, because attachToRoot is false. The cast throws if the layout's root is not a
     * CommentView.
     */
    companion object {

        fun inflate(context: Context): CommentView =
            LayoutInflater.from(context).inflate(AppResourceIds.commentView, null, false) as CommentView

        fun inflateIn(parent: ViewGroup): CommentView =
            LayoutInflater.from(parent.context).inflate(AppResourceIds.commentView, parent, false) as CommentView

        fun inflateCompact(context: Context): CommentView =
            LayoutInflater.from(context).inflate(AppResourceIds.compactCommentView, null, false) as CommentView

        fun inflateCompactIn(parent: ViewGroup): CommentView =
            LayoutInflater.from(parent.context).inflate(AppResourceIds.compactCommentView, parent, false) as CommentView
    }
}
