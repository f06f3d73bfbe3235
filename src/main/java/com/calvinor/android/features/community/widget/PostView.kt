/*
 * Renders a community post as a card and turns taps on its parts into calls on one Listener. setup
 * must run once first: it supplies the formatting, markdown and image-loading helpers and attaches
 * the internal listeners to the child views. bind then pushes a CommunityPost into every child
 * view and stores it as the post that all later callbacks report. refreshLikes and refreshVotes
 * re-read that stored post so only the likes or vote widgets are redrawn. Like any click, they
 * need bind to have run first, because post is lateinit.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import com.calvinor.android.content.ContentResolver
import com.calvinor.android.features.attachment.model.Attachment
import com.calvinor.android.features.attachment.model.AttachmentModel
import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.features.base.model.UserProfile
import com.calvinor.android.features.base.widget.TagGroupView
import com.calvinor.android.features.community.attachment.PostAttachmentsExtractor
import com.calvinor.android.features.community.format.PostTextBuilder
import com.calvinor.android.features.community.model.Community
import com.calvinor.android.features.community.model.CommunityPost
import com.calvinor.android.features.community.model.VoteDirection
import com.calvinor.android.markdown.render.link.LinkHandler
import com.calvinor.android.text.MarkdownRenderer
import com.calvinor.android.ui.ViewMarginHelper
import com.calvinor.android.util.AvatarTransformation
import com.calvinor.android.util.DateFormatter
import com.calvinor.android.util.MentionResolver
import com.calvinor.android.widget.CommentCountView
import com.calvinor.android.widget.LikeView
import com.calvinor.android.widget.LinkView
import com.calvinor.android.widget.PostSharedView
import com.calvinor.android.widget.TextBinder
import com.calvinor.android.widget.ViewVisibilityHelper
import com.calvinor.android.widget.VoteScoreView
import com.calvinor.android.widget.setTextAndVisibility
import com.squareup.picasso.Picasso

class PostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * A listener to be notified on post click
     **/
    var listener: Listener? = null

    //region Properties of the view
    private val container: View
    private val avatarView: ImageView
    private val authorNameView: TextView
    private val commentsView: CommentCountView
    private val eventIntervalView: TextView
    private val excerptView: TextView
    private val likesView: LikeView
    private val linkView: LinkView
    private val filesView: DocumentFilesListView
    private val mosaicView: MosaicView
    private val metadataView: TextView
    private val sharedView: PostSharedView
    private val typeIconView: ImageView
    private val progressBar: ProgressBar
    private val questionStateIconView: ImageView
    private val titleView: TextView
    private val tagsView: TagGroupView
    private val voteScoreView: VoteScoreView
    //endregion

    private val avatarTransformation = AvatarTransformation()
    /**
     * Loaded once per view and reused by every avatar request made in bind.
     */
    private val defaultDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile)

    /**
     * These are assigned only in setup, so calling bind before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageProvider: DateFormatter
    private lateinit var markdown: LinkHandler
    private lateinit var dateTimeFormatProvider: MentionResolver
    private lateinit var picasso: Picasso
    /**
     * Replaced on each bind. The listener objects below read it at click time, so callbacks report
     * the most recently bound post, and a click before the first bind throws.
     */
    private lateinit var post: CommunityPost
    private lateinit var timeProvider: ContentResolver
    /**
     * Key of the excerpt now shown in excerptView. It is null until the first bind, so the first
     * bind always renders the excerpt.
     */
    private var lastExcerptKey: String? = null

    /**
     * One instance serves the card, avatar, metadata, link and excerpt views, and it dispatches on
     * which view was tapped.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v) {
                this@PostView -> listener?.onPostClick(v, post)
                avatarView -> listener?.onAvatarClick(v, post)
                metadataView -> listener?.onMetadataClick(v, post)
                // linkView.link must be non-null when the link is tapped, otherwise requireNotNull
                // throws IllegalArgumentException.
                linkView -> listener?.onLinkClick(v, post, requireNotNull(linkView.link))
                // Re-dispatches as a click on the card itself, so an excerpt tap reaches
                // onPostClick through the first branch.
                excerptView -> this@PostView.performClick() // to trigger post clicked
            }
        }
    }

    private val sharedListener = object : PostSharedView.PostSharedListener {
        override fun onUserClick(user: UserProfile) {
            listener?.onSharedUserClick(user)
        }

        override fun onCommunityClick(communityId: String) {
            listener?.onSharedCommunityClick(communityId)
        }
    }

    private val likeChangeListener = object : LikeView.LikeChangeListener {
        override fun onLikeChanged(likeView: LikeView, isChecked: Boolean) {
            // Only changes from this card's own likes view are forwarded.
            if (likeView == likesView) {
                listener?.onLikeChanged(likeView, post, isChecked)
            }
        }
    }

    private val fileClickListener = object : DocumentFilesListView.OnFileClickListener {
        override fun onFileClick(
            view: DocumentFileView,
            localizedDocumentFile: AttachmentModel.AttachmentItem
        ) {
            listener?.onFileClick(view, post, localizedDocumentFile)
        }
    }

    private val moreFileClickListener = object : DocumentFilesListView.OnMoreFileClickListener {
        override fun onMoreFileClick(view: DocumentFilesListView) {
            // A tap on the files list's overflow entry is reported as a post click, not as a file
            // click.
            listener?.onPostClick(view, post)
        }
    }

    private val mosaicClickListener = object : MosaicView.OnMosaicImageClickListener {
        override fun onMosaicImageClick(view: View, imageUrl: String) {
            listener?.onMosaicImageClick(view, post, imageUrl)
        }
    }

    private val voteClickListener = object : VoteScoreView.OnVoteScoreClickListener {
        override fun onUpVote(view: View) {
            listener?.onVoteClick(view, post, VoteDirection.UP)
        }

        override fun onDownVote(view: View) {
            listener?.onVoteClick(view, post, VoteDirection.DOWN)
        }
    }

    init {
        // Inflates the merge layout straight into this card, so the findViewById lookups below
        // only succeed after this call.
        LayoutInflater.from(context).inflate(R.layout.view_merge_post, this)

        container = findViewById(R.id.post_container)
        avatarView = findViewById(R.id.post_author_profile_image)
        authorNameView = findViewById(R.id.post_author_profile_name)
        commentsView = findViewById(R.id.post_comments_btn)
        eventIntervalView = findViewById(R.id.post_event_interval)
        excerptView = findViewById(R.id.post_excerpt)
        // Lets links inside the rendered excerpt respond to taps.
        excerptView.movementMethod = LinkMovementMethod.getInstance()
        likesView = findViewById(R.id.post_likes_btn)
        linkView = findViewById(R.id.post_link)
        filesView = findViewById(R.id.post_files)
        mosaicView = findViewById(R.id.post_mosaic_view)
        metadataView = findViewById(R.id.post_metadata)
        sharedView = findViewById(R.id.post_shared)
        typeIconView = findViewById(R.id.post_type_icon)
        progressBar = findViewById(R.id.post_progress_bar)
        questionStateIconView = findViewById(R.id.post_question_state_icon)
        titleView = findViewById(R.id.post_title)
        tagsView = findViewById(R.id.post_tags)
        tagsView.setMode(TagGroupView.TagLayoutMode.SINGLE_LINE)
        voteScoreView = findViewById(R.id.post_vote_score)
    }

    /**
     * Overload for callers with no Community object; it passes null so metadata is built from
     * communityId alone.
     */
    fun bind(ownerAccountId: String?, shouldFormatMention: Boolean, communityId: String?, post: CommunityPost) {
        bind(ownerAccountId, shouldFormatMention, communityId, null, post)
    }

    fun bind(
        ownerAccountId: String?,
        shouldFormatMention: Boolean,
        communityId: String?,
        community: Community?,
        post: CommunityPost
    ) {
        // Stored first because the listeners and refreshLikes read it.
        this.post = post

        // Update author section
        val author = post.author()
        // The avatar is loaded into avatarView with avatarTransformation applied, using the URL of
        // the author when there is one.
        picasso.load(author?.profilePictureUrl())
                .g()
                .a()
                .p(defaultDrawable!!)
                .f(defaultDrawable)
                .transform(avatarTransformation)
                .into(avatarView)
        authorNameView.text = author?.fullName()

        // Update comment button
        commentsView.commentsCount = post.commentsCount()
        commentsView.setTextAndVisibility(
                post.commentsText(context)
        )

        // Update shared section
        ownerAccountId?.run {
            sharedView.bind(ownerAccountId, communityId, post)
        }
        ViewMarginHelper.updateMargin(
                sharedView,
                container,
                resources.getDimensionPixelSize(R.dimen.spacing_medium)
        )

        // Update event section
        val eventIntervalText = post.eventIntervalText(context, dateTimeFormatProvider, timeProvider)
        eventIntervalView.setTextAndVisibility(
                eventIntervalText
        )

        // Update metadata.
        val metadata = PostTextBuilder.buildMetadata(
                post = post,
                context = context,
                currentCommunityId = communityId,
                community = community,
                languageProvider = languageProvider,
                dateTimeFormatProvider = dateTimeFormatProvider,
                timeProvider = timeProvider
        )
        metadataView.setTextAndVisibility(
                metadata
        )
        // Id of the first shared community flagged as primary, or null when none is.
        val primaryCommunityId = post
            .sharedCommunities()
            .firstOrNull { it.isPrimary() }
            ?.communityId()
        // Example: when the screen shows community A and the post's primary community is A, the
        // metadata is not tappable. A null communityId, or a primary of B, makes it tappable.
        if (communityId != null && communityId == primaryCommunityId) {
            metadataView.isClickable = false
            metadataView.background = null
            metadataView.setOnClickListener(null)
        } else {
            metadataView.isClickable = true

            // Resolves the theme's selectableItemBackground to a resource id, so the tappable
            // metadata shows the standard touch feedback.
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    typedValue,
                    true
            )
            metadataView.setBackgroundResource(typedValue.resourceId)
            metadataView.setOnClickListener(clickListener)
        }
        ViewMarginHelper.updateMargin(
                metadataView,
                container,
                resources.getDimensionPixelSize(R.dimen.spacing_medium)
        )

        // Refresh the rendered excerpt only when the excerpt key changes.
        val excerptKey = post.excerptKey(languageProvider)
        // A recycled card rebinding with an unchanged excerpt key skips markdown rendering. The
        // key is derived with languageProvider, so it can change even for the same post.
        if (lastExcerptKey != excerptKey) {
            val excerpt = MarkdownRenderer.render(
                    context = context,
                    text = post.excerpt(languageProvider),
                    accountId = post.accountId(),
                    renderMentionDeepLink = shouldFormatMention
            )
            // Spanned output goes through TextBinder with the LinkHandler; any other result is set
            // as plain text with visibility.
            if (excerpt is Spanned) {
                TextBinder.setMarkdown(excerptView, markdown, excerpt, false)
            } else {
                excerptView.setTextAndVisibility(excerpt)
            }
            lastExcerptKey = excerptKey
        }

        // Likes are refreshed on every bind, whether or not the excerpt was re-rendered.
        refreshLikes()

        // Update link section
        linkView.bind(post.link())

        // Update files
        val files = PostAttachmentsExtractor.extractFiles(post, languageProvider)
        // Files and mosaic image URLs are extracted again on every bind, using languageProvider.
        filesView.setFiles(files)
        val imageUrls = PostAttachmentsExtractor.extractImageUrls(post, languageProvider)
        mosaicView.setImageUrls(imageUrls)

        typeIconView.setImageResource(post.type().iconRes())

        // The progress bar is shown only while the post reports it is in progress.
        ViewVisibilityHelper.setVisibleOrGone(progressBar, post.isInProgress())

        // The answered icon is visible only when isQuestionAnswered is true and gone otherwise.
        ViewVisibilityHelper.setVisibleOrGone(questionStateIconView, post.isQuestionAnswered())

        titleView.setTextAndVisibility(post.title(), languageProvider)

        tagsView.setTags(
                post.tags(),
                TagGroupView.TagDisplayMode.CommunityTag
        )

        // Votes are bound last and can later be redrawn alone through refreshVotes.
        voteScoreView.bind(post)
    }

    /**
     * Call once before the first bind. It stores the helpers for later binds, hands them to the
     * child views and wires every child listener.
     */
    fun setup(
        languageProvider: DateFormatter,
        markdown: LinkHandler,
        dateTimeFormatProvider: MentionResolver,
        picasso: Picasso,
        imagesRecycledViewPool: RecyclerView.RecycledViewPool,
        timeProvider: ContentResolver
    ) {
        this.languageProvider = languageProvider
        this.markdown = markdown
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.picasso = picasso
        this.timeProvider = timeProvider

        linkView.setup(languageProvider, picasso)
        filesView.setup(languageProvider)
        mosaicView.setup(picasso)

        sharedView.setup(languageProvider)
        sharedView.setListener(sharedListener)

        // The card itself also uses clickListener, which maps it to onPostClick.
        setOnClickListener(clickListener)
        avatarView.setOnClickListener(clickListener)
        excerptView.setOnClickListener(clickListener)
        likesView.setOnCheckedChangeListener(likeChangeListener)
        linkView.setOnClickListener(clickListener)
        filesView.setOnClickListener(fileClickListener)
        filesView.setOnMoreFileClickListener(moreFileClickListener)
        mosaicView.setOnMosaicImageClickListener(mosaicClickListener)

        // The lambda reads post when the counter is tapped, so it reports whichever post was bound
        // last.
        tagsView.setRemainingTagCounterClickListener {
            listener?.onRemainingTagsClick(post)
        }

        voteScoreView.setOnVoteScoreClickListener(voteClickListener)
    }

    /**
     * Redraws only the likes widget from the stored post. Callers can use it after a like change
     * without a full bind.
     */
    fun refreshLikes() {
        likesView.likesCount = post.likesCount()
        // When likes are hidden the view is gone, and its count and text are left as set.
        if (post.areLikesHidden()) {
            likesView.visibility = View.GONE
        } else {
            likesView.setTextAndVisibility(
                    post.likesText(context)
            )
        }
        // Sets the checked state without firing likeChangeListener, so rebinding does not report a
        // like change back to listener.
        likesView.setCheckedWithoutFiringListener(post.isLiked())
    }

    /**
     * Redraws only the vote score from the stored post.
     */
    fun refreshVotes() {
        voteScoreView.bind(post)
    }

    /**
     * Receives every interaction from the card. Each method that takes a post gets the post from
     * the last bind.
     */
    interface Listener {
        fun onPostClick(view: View, post: CommunityPost)

        fun onAvatarClick(view: View, post: CommunityPost)

        fun onSharedUserClick(user: UserProfile)

        fun onSharedCommunityClick(communityId: String)

        fun onMetadataClick(view: View, post: CommunityPost)

        fun onLinkClick(view: View, post: CommunityPost, link: Attachment)

        fun onFileClick(view: View, post: CommunityPost, localizedDocumentFile: AttachmentModel.AttachmentItem)

        fun onLikeChanged(view: View, post: CommunityPost, isChecked: Boolean)

        fun onVoteClick(view: View, post: CommunityPost, vote: VoteDirection)

        fun onRemainingTagsClick(post: CommunityPost)

        fun onMosaicImageClick(view: View, post: CommunityPost, url: String)
    }
}
