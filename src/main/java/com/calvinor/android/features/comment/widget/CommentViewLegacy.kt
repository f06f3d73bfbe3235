/*
 * Shows one comment as a ConstraintLayout: author avatar and name, date, text with mentions, an
 * optional translation, a link preview, video, file and image attachment lists, a like count, and
 * like and reply buttons. A view is created through one of the companion inflaters, and
 * onFinishInflate then looks up the child views and attaches the click listeners. setDependencies
 * must run before commentItem is assigned, because bindComment reads the lateinit providers it
 * stores. Assigning a different commentItem rebinds everything, and assigning null hides the view.
 * Each click handler reads the current commentItem when it fires and forwards the event to
 * onCommentClickListener.
 */
package com.calvinor.android.features.comment.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.attachments.AttachmentFilters
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import coil.transform.Transformation
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.features.attachment.widget.LinkPreviewView
import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import com.calvinor.android.widget.SocialActionButtonCompact
import com.calvinor.android.widget.UserTranslationView
import com.calvinor.android.widget.bindText
import com.calvinor.android.widget.setVisibleOrGone
import comments.CommentClickListener
import comments.CommentItem
import app.documents3.LocalizedDocument
import app.helpers.ColorPlaceholder
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.helpers.UrlLinkMovementMethod
import helpers.disableImageLoading
import images.withDrawable
import kotlin.properties.Delegates
import app.media2.LinkItemMapper
import mentions.ConnectedUser
import app.feed2.MentionUtils
import app.feed.item.SocialAction
import app.text.ResourceOrString
import app.links.TimeProvider
import app.result3.UserNameFormatter

class CommentViewLegacy @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var authorImageView: ImageView
    private lateinit var authorNameView: TextView
    private lateinit var dateView: TextView
    private lateinit var languageProvider: LanguageProvider
    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    private lateinit var likeView: SocialActionButtonCompact
    private lateinit var linkView: LinkPreviewView
    private lateinit var videoFilesView: VideoFilesListView
    private lateinit var filesView: DocumentFilesListView
    private lateinit var imagesView: DocumentImagesListView
    private lateinit var markedAsRelevantView: View
    private lateinit var moreActionsView: ImageView

    private lateinit var progressBar: ProgressBar
    private var footerView: View? = null
    private lateinit var replyView: SocialActionButtonCompact

    private lateinit var textView: TextView
    private lateinit var translationView: UserTranslationView
    private lateinit var infoLike: TextView

    /**
     * A single instance is reused for every bind; it is always the first avatar transformation.
     */
    private val avatarTransformation = CircleCropTransformation()
    /**
     * Assigned in onFinishInflate; it is appended after the circle crop only for hidden comments.
     */
    private lateinit var disabledTransformation: Transformation

    /**
     * Loaded during construction; requireNotNull throws IllegalStateException if the resource
     * resolves to null.
     */
    private val defaultProfileDrawable: Drawable =
        requireNotNull(AppCompatResources.getDrawable(context, R.drawable.default_profile))
    /**
     * A separately loaded drawable that onFinishInflate mutates before tinting it, so the colour
     * filter does not reach defaultProfileDrawable through shared drawable state.
     */
    private lateinit var defaultProfileDisabledDrawable: Drawable
    private lateinit var imageLoader: ImageLoader
    private lateinit var userImageUrlBuilder: UserNameFormatter

    private lateinit var timeProvider: TimeProvider

    /**
     * Rebinds only when the new value is not equal to the old one, so assigning an equal item does
     * nothing; call bindComment directly to force a refresh.
     */
    var commentItem: CommentItem? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            bindComment()
        }
    }

    var onCommentClickListener: CommentClickListener? = null

    /**
     * Pushes every field of commentItem into the child views; the handlers it installs look up
     * commentItem again when clicked instead of capturing this item.
     */
    fun bindComment() {
        val item = commentItem ?: run {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val comment = item.comment
        val isTranslationLoading = item.commentTranslationIsLoading
        val canShowMentions = item.canShowMentions

        // Set first so the isHidden setter switches the children's enabled state before the
        // hidden-aware avatar request below is built.
        isHidden = comment.isHidden
        markedAsRelevantView.setVisibleOrGone(comment.isPinned)
        val author = comment.getAuthorWithOptions(userImageUrlBuilder)
        val authorImageLoader = Coil.imageLoader(authorImageView.context)
        val requestBuilder = ImageRequest.Builder(authorImageView.context)
            .data(author?.profileImageUrl)
            .target(authorImageView)
        requestBuilder.disableImageLoading()
        requestBuilder.scale(Scale.FIT)
        requestBuilder.withDrawable(if (isHidden) defaultProfileDisabledDrawable else defaultProfileDrawable)
        // The crop runs first and the disabled placeholder second, so a hidden comment gets a
        // round avatar in the disabled colour.
        val transformations = arrayListOf<Transformation>(avatarTransformation)
        if (isHidden) {
            transformations.add(disabledTransformation)
        }
        requestBuilder.transformations(transformations)
        authorImageLoader.enqueue(requestBuilder.build())
        authorNameView.text = author?.fullName
        // Stays visible while either the comment has edit flags or its translation is loading.
        progressBar.setVisibleOrGone(comment.hasEditFlags || isTranslationLoading)
        // Any one condition is enough; for example, a comment with no attachments or link is still
        // offered the menu when canBeReported is true.
        moreActionsView.setVisibleOrGone(
            comment.hasFiles || comment.hasLink || comment.hasImages ||
                commentItem?.canBeTranslated == true || commentItem?.canBeReported == true,
        )
        // Highlighted comments lose their footer; when the layout has no comment_info view,
        // footerView is null and this step is skipped.
        footerView?.setVisibleOrGone(!comment.isHighlighted)

        val text = comment.getRenderedText(languageProvider)
        // A null rendered text stays null instead of becoming an empty span.
        val commentBody = text?.let { SpannedString.valueOf(it) }

        // Mention taps inside the text are forwarded as onMentionClick together with this comment
        // and the tapped user id.
        val formattedText = MentionUtils.formatMentions(
            context,
            commentBody,
            comment.mentionDetails,
            canShowMentions,
            object : ConnectedUser {
                override fun onUserClick(view: View, userId: String) {
                    onCommentClickListener?.onMentionClick(comment, userId, view)
                }
            },
        )
        // This text may be replaced further down by the translation body.
        textView.bindText(formattedText)

        // With no link, null is passed to linkView.setLink.
        val linkUiContent = comment.link?.let {
            LinkItemMapper.toItemUiModel(it, languageProvider, dateTimeFormatProvider)
        }
        linkView.setLink(linkUiContent)

        // Each list comes from its own AttachmentFilters call over the same comment and language.
        val documentImage =
            AttachmentFilters.filterFilesByLanguage(comment, languageProvider)
        val documentFiles =
            AttachmentFilters.excludeFilesByLanguage(comment, languageProvider)
        val documentImages =
            AttachmentFilters.combineFilesAndImages(comment, languageProvider)

        // filterFilesByLanguage feeds the video list, excludeFilesByLanguage the file list and
        // combineFilesAndImages the image list.
        videoFilesView.setLocalizedDocumentFiles(documentImage)
        filesView.setLocalizedDocumentFiles(documentFiles)
        imagesView.setLocalizedDocumentImages(documentImages)
        dateView.bindText(comment.getFormattedContent(context, dateTimeFormatProvider, timeProvider))

        // likeCount both selects the plural form and fills the format argument; for example, 1
        // picks the "one" form with 1 inserted.
        infoLike.text =
            resources.getQuantityString(R.plurals.x_likes, comment.likeCount, comment.likeCount)

        // The liked state is read at bind time, but the click re-reads commentItem and sends the
        // opposite state: a comment with isLiked true reports onLikeClick(comment, false,
        // likeView).
        likeView.setAction(
            SocialAction.Like(
                liked = commentItem?.comment?.isLiked == true,
                text = ResourceOrString.ofText(""),
                onClick = {
                    commentItem?.comment?.let { comment ->
                        onCommentClickListener?.onLikeClick(comment, !comment.isLiked, likeView)
                    }
                },
            ),
        )

        // The reply button uses a Share action with empty text; the click is reported as
        // onReplyClick.
        replyView.setAction(
            SocialAction.Share(
                text = ResourceOrString.ofText(""),
                onClick = {
                    commentItem?.comment?.let { comment ->
                        onCommentClickListener?.onReplyClick(comment, replyView)
                    }
                },
            ),
        )

        // With a translation, the view shows its locale and a see-original callback, and it
        // replaces the bound text only when the translation is not hidden. Without one, the
        // translation view is hidden and the mention-formatted text stays.
        item.commentTranslation?.also { translation ->
            translationView.setOnSeeOriginalClickListener {
                onCommentClickListener?.onSeeOriginalClick(translation.commentId)
            }
            translationView.setLocale(translation.locale)
            translationView.setVisibleOrGone(!translation.hidden)
            if (!translation.hidden) {
                textView.bindText(translation.body)
            }
        } ?: run {
            translationView.setVisibleOrGone(false)
        }

        // A new movement method is installed on each bind; URL taps in the text reach
        // linkClickListener.
        textView.movementMethod = UrlLinkMovementMethod(linkClickListener)

        // The reply button is shown only when the item allows commenting.
        replyView.setVisibleOrGone(item.canComment)
    }

    /**
     * Must run after inflation, because it configures child views found in onFinishInflate, and
     * before commentItem is set, because bindComment would otherwise read uninitialised lateinit
     * providers and throw.
     */
    fun setDependencies(
        languageProvider: LanguageProvider,
        dateTimeFormatProvider: DateTimeFormatProvider,
        imageLoader: ImageLoader,
        recycledViewPool: RecyclerView.RecycledViewPool?,
        timeProvider: TimeProvider,
        userImageUrlBuilder: UserNameFormatter,
    ) {
        this.languageProvider = languageProvider
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.imageLoader = imageLoader
        this.timeProvider = timeProvider
        this.userImageUrlBuilder = userImageUrlBuilder
        linkView.setImageLoader(imageLoader)
        videoFilesView.setLanguageProvider(languageProvider)
        filesView.setLanguageProvider(languageProvider)

        // The image list gets its adapter and an optionally shared view pool; a null pool is
        // passed through unchanged.
        imagesView.apply {
            bindAdapter(languageProvider, imageLoader)
            setRecycledViewPool(recycledViewPool)
        }
    }

    /**
     * Resolves every child view and attaches the listeners once; the isHidden setter and
     * bindComment depend on these lateinit fields being assigned here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        authorImageView = findViewById(R.id.comment_author_image)
        authorImageView.setOnClickListener { v ->
            commentItem?.comment?.let { comment ->
                onCommentClickListener?.onAuthorImageClick(comment, v)
            }
        }
        authorNameView = findViewById(R.id.comment_author_name)
        dateView = findViewById(R.id.comment_date)
        translationView = findViewById(R.id.comment_translation)
        textView = findViewById(R.id.comment_text)
        infoLike = findViewById(R.id.information_like)
        infoLike.setOnClickListener { v ->
            commentItem?.comment?.let { comment ->
                onCommentClickListener?.onInfoLikeClick(comment, v)
            }
        }
        likeView = findViewById(R.id.social_action)
        linkView = findViewById(R.id.link_view)
        // The tap is ignored when no comment is bound or the preview's URL is null or blank.
        linkView.setOnClickListener { v ->
            val link = (v as LinkPreviewView).getLink()
            val linkUrl = link?.url
            val comment = commentItem?.comment ?: return@setOnClickListener
            if (linkUrl.isNullOrBlank()) return@setOnClickListener

            onCommentClickListener?.onLinkClick(comment, linkUrl, v)
        }
        markedAsRelevantView = findViewById(R.id.comment_marked_as_relevant)
        moreActionsView = findViewById(R.id.action_more)
        // Unlike the other handlers, this passes the whole CommentItem, so the receiver also gets
        // the translate and report flags.
        moreActionsView.setOnClickListener { v ->
            commentItem?.let { commentItem ->
                onCommentClickListener?.onMoreActionsClick(commentItem, v)
            }
        }
        videoFilesView = findViewById(R.id.comment_video_files)
        // The video and file lists both report through onFileClick, so the receiver cannot tell
        // the two sources apart by callback.
        videoFilesView.setOnClickListener(object : VideoFilesListView.ItemClickListener {
            override fun onItemClick(view: VideoFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
                commentItem?.comment?.let { comment ->
                    onCommentClickListener?.onFileClick(comment, localizedDocumentFile, view)
                }
            }
        })

        filesView = findViewById(R.id.comment_files)
        filesView.setOnClickListener(object : DocumentFilesListView.OnFileClickListener {
            override fun onItemClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
                commentItem?.comment?.let { comment ->
                    onCommentClickListener?.onFileClick(comment, localizedDocumentFile, view)
                }
            }
        })

        imagesView = findViewById(R.id.comment_images)
        imagesView.setOnDocumentImageClickListener(object :
            DocumentImagesListView.SimpleDocumentImageClickListener {
            override fun onDocumentImageClick(
                view: View,
                image: LocalizedDocument.FileDocument,
            ) {
                commentItem?.comment?.let { comment ->
                    onCommentClickListener?.onImageClick(comment, image, view)
                }
            }
        })

        progressBar = findViewById(R.id.progress_circular)
        footerView = findViewById(R.id.comment_info)
        replyView = findViewById(R.id.comment_reply)

        // One colour serves both the tinted placeholder drawable and the placeholder
        // transformation for hidden comments.
        val disabledColor = ContextCompat.getColor(context, R.color.disabledTextColor)
        defaultProfileDisabledDrawable =
            requireNotNull(AppCompatResources.getDrawable(context, R.drawable.default_profile))
        // Tinted placeholder used for the author image of hidden comments.
        defaultProfileDisabledDrawable.mutate().colorFilter =
            PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
        disabledTransformation = ColorPlaceholder(disabledColor)
    }

    /**
     * Handles URL taps inside the text and reports them as link clicks with textView as the source
     * view.
     */
    private val linkClickListener = object : UrlLinkMovementMethod.UrlClickListener {
        override fun onUrlClick(url: String) {
            commentItem?.comment?.let { comment ->
                onCommentClickListener?.onLinkClick(comment, url, textView)
            }
        }
    }

    /**
     * Touches the children only when the value changes. Because it starts false, the first bind of
     * a visible comment leaves them as inflated. It needs onFinishInflate to have run first.
     */
    var isHidden: Boolean = false
        set(value) {
            val oldValue = field
            field = value
            if (oldValue != value) {
                authorNameView.isEnabled = !value
                dateView.isEnabled = !value
                textView.isEnabled = !value
                likeView.isEnabled = !value
                linkView.setHidden(value)
                videoFilesView.setHidden(value)
                filesView.setHidden(value)
                imagesView.setHidden(value)
                markedAsRelevantView.isEnabled = !value
                progressBar.isEnabled = !value
                replyView.isEnabled = !value
                translationView.isEnabled = !value
            }
        }

    companion object {
        /**
         * Inflates the full comment layout without attaching it to parent; the cast throws
         * ClassCastException if that layout's root is not this class.
         */
        fun inflateComment(parent: ViewGroup): CommentViewLegacy {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment, parent, false) as CommentViewLegacy
        }

        /**
         * Same as inflateComment but uses the feed layout, in which footerView may be absent.
         */
        fun inflateCommentCompact(parent: ViewGroup): CommentViewLegacy {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_feed, parent, false) as CommentViewLegacy
        }
    }
}
