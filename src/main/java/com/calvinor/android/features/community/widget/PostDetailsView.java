/*
 * Shows the full body of one community post and forwards taps on its parts to a
 * PostDetailsListener. The body covers the author, title, markdown content, link preview, files,
 * image mosaic, shared post and communities, tags and vote score. setDependencies must run before
 * bind: it stores the formatter, Picasso and the other helpers that bind reads, and it pushes the
 * formatter and Picasso into the link, files, mosaic and shared child views. bind refills every
 * child from the post on each call and re-renders the content markdown without caching. The inner
 * listeners read postListener and post at tap time, while the shared-communities listener is
 * copied into its child only during bind.
 */
package com.calvinor.android.features.community.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.calvinor.android.R;
import com.calvinor.android.content.ContentRepository;
import com.calvinor.android.features.attachment.model.Attachment;
import com.calvinor.android.features.attachment.model.AttachmentModel;
import com.calvinor.android.features.attachment.widget.DocumentFileView;
import com.calvinor.android.features.attachment.widget.DocumentFilesListView;
import com.calvinor.android.features.attachment.widget.MosaicView;
import com.calvinor.android.features.base.model.UserProfile;
import com.calvinor.android.features.base.widget.TagGroupView;
import com.calvinor.android.features.community.attachment.PostAttachmentsExtractor;
import com.calvinor.android.features.community.model.CommunityPost;
import com.calvinor.android.features.community.model.PostTag;
import com.calvinor.android.features.community.model.TagLabelProvider;
import com.calvinor.android.features.community.model.VoteDirection;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.navigation.deeplink.handler.LinkHandler;
import com.calvinor.android.text.format.markdown.widget.MarkdownTextView;
import com.calvinor.android.ui.ViewMarginHelper;
import com.calvinor.android.util.AvatarTransformation;
import com.calvinor.android.util.DateFormatter;
import com.calvinor.android.util.MentionResolver;
import com.calvinor.android.widget.LinkView;
import com.calvinor.android.widget.PostSharedCommunityView;
import com.calvinor.android.widget.PostSharedView;
import com.calvinor.android.widget.SharedCommunitiesListener;
import com.calvinor.android.widget.TextBinder;
import com.calvinor.android.widget.VoteScoreView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class PostDetailsView extends ConstraintLayout {

    private final ImageView authorAvatar;
    private final TextView authorName;
    private final MarkdownTextView contentView;
    private final TextView eventInterval;
    private final LinkView linkView;
    private final DocumentFilesListView filesView;
    private final MosaicView mosaicView;
    private final TextView metadataView;
    private final PostSharedView sharedView;
    private final PostSharedCommunityView sharedCommunityView;
    private final ImageView typeIcon;
    private final ProgressBar progressBar;
    private final ImageView questionStateIcon;
    private final TextView titleView;
    private final TagGroupView tagGroup;
    private final VoteScoreView voteScore;

    private final AvatarTransformation avatarTransformation;
    /**
     * Kept from the constructor and used instead of getContext() for rendering and for resolving
     * theme attributes.
     */
    private final Context context;
    private final Drawable defaultAvatar;

    private DateFormatter dateFormatter;
    private LinkHandler linkHandler;
    private MentionResolver mentionResolver;
    private Picasso picasso;
    private ContentRepository contentRepository;

    /**
     * Post of the latest bind. The tap listeners read it when a tap arrives.
     */
    private CommunityPost post;

    /**
     * Read only inside bind, where it is handed to sharedCommunityView. Set it before bind, or
     * call bind again, for a change to take effect.
     */
    private SharedCommunitiesListener communitiesListener;

    /**
     * Read at tap time, so it may be set before or after bind. While it is null, taps are ignored.
     */
    private PostDetailsListener postListener;

    public PostDetailsView(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostDetailsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        avatarTransformation = new AvatarTransformation();

        // attachToRoot is true, so the merge layout's children become direct children of this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_merge_post_details, this, true);

        this.context = context;

        setBackgroundColor(ContextCompat.getColor(context, R.color.bkg_post_details));

        authorAvatar = findViewById(R.id.post_author_profile_image);
        authorAvatar.setOnClickListener(clickListener);

        authorName = findViewById(R.id.post_author_profile_name);

        contentView = findViewById(R.id.post_content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Link taps reported by the content view go to onLinkClick, which forwards them as media
        // clicks on the current post.
        contentView.setListener(this::onLinkClick);

        eventInterval = findViewById(R.id.post_event_interval);

        linkView = findViewById(R.id.post_link);
        linkView.setOnClickListener(clickListener);

        filesView = findViewById(R.id.post_files);
        // Takes a FileClickListener, so file taps arrive in fileListener together with the tapped
        // attachment item.
        filesView.setOnClickListener(fileListener);

        mosaicView = findViewById(R.id.post_mosaic_view);
        mosaicView.setOnMosaicImageClickListener(mosaicListener);

        metadataView = findViewById(R.id.post_metadata);

        sharedView = findViewById(R.id.post_shared);
        sharedCommunityView = findViewById(R.id.post_shared_community);

        typeIcon = findViewById(R.id.post_type_icon);
        progressBar = findViewById(R.id.post_progress_bar);
        questionStateIcon = findViewById(R.id.post_question_state_icon);

        titleView = findViewById(R.id.post_title);

        tagGroup = findViewById(R.id.post_tags);
        // Tags start on two lines. Tapping the overflow counter switches them to EXPANDED in place
        // through expandTags, and setDependencies can start the group expanded.
        tagGroup.setMode(TagGroupView.TagLayoutMode.TWO_LINES);
        tagGroup.setRemainingTagCounterClickListener(this::expandTags);

        voteScore = findViewById(R.id.post_vote_score);
        voteScore.setOnVoteScoreClickListener(voteListener);

        defaultAvatar = AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile);
    }

    public void bind(final String communityId,
                     final boolean mentionResolutionEnabled,
                     final String userId,
                     final CommunityPost post) {
        this.post = post;

        final UserProfile author = post.getAuthor();
        // With no author, the request is made for a null URL rather than skipped.
        final RequestCreator requestCreator = picasso.load(author != null ? author.profilePictureUrl() : null);
        requestCreator.g();
        requestCreator.a();
        requestCreator.p(defaultAvatar);
        requestCreator.f(defaultAvatar);
        requestCreator.transform(avatarTransformation);
        requestCreator.into(authorAvatar);

        authorName.setText(author != null ? author.getDisplayName() : null);

        // sharedView.bind is skipped when communityId is null. Its listener and margin are still
        // applied on every call.
        if (communityId != null) {
            sharedView.bind(communityId, userId, post);
        }
        sharedView.setListener(sharedListener);
        ViewMarginHelper.applyMargin(sharedView,
                this,
                getResources().getDimensionPixelSize(R.dimen.spacing_medium));

        sharedCommunityView.bind(post);
        // Hands over the communitiesListener held at this moment. A listener set after bind is not
        // seen until the next bind.
        sharedCommunityView.setListener(communitiesListener);

        final CharSequence eventIntervalText = post.getEventInterval(context, mentionResolver, contentRepository);
        TextBinder.bindText(eventInterval, eventIntervalText);

        final CharSequence metadata = post.buildMetadata(context,
                userId,
                dateFormatter,
                mentionResolver,
                contentRepository,
                true);
        TextBinder.bindText(metadataView, metadata);

        final PostTag firstUserTag = CollectionsKt.firstOrNull(post.getTags(), PostTag::isUserTag);
        // Same rule as the pinned card: a known user id with no user tag, or with a first user tag
        // of its own, disables the metadata tap. Example: userId "u1" and no user tag gives a
        // non-clickable line with no background, while a null userId gives a clickable one.
        if (userId != null && (firstUserTag == null || userId.equals(firstUserTag.getUserId()))) {
            metadataView.setClickable(false);
            metadataView.setBackground(null);
            metadataView.setOnClickListener(null);
        } else {
            metadataView.setClickable(true);
            final TypedValue outValue = new TypedValue();
            // Resolves the theme's touch-feedback drawable to a resource id for the clickable
            // metadata line.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            metadataView.setBackgroundResource(outValue.resourceId);
            metadataView.setOnClickListener(clickListener);
        }

        ViewMarginHelper.applyMargin(metadataView,
                this,
                getResources().getDimensionPixelSize(R.dimen.spacing_medium));

        typeIcon.setImageResource(post.getType().getIconRes());
        progressBar.setVisibility(post.isProcessing() ? VISIBLE : GONE);

        TextBinder.bindTitle(titleView, post.getTitle(), dateFormatter);

        // Runs after the title is bound and before the content and attachments are read with the
        // same formatter.
        post.prepare(dateFormatter);

        // Content is rendered on every bind, unlike the pinned card's key check. Image taps inside
        // the markdown go through handleContentImageClick to onContentImageClick with the image
        // source.
        final Spanned contentText = MarkdownRenderer.render(context,
                post.getContent(dateFormatter),
                post.getMentionIds(),
                mentionResolutionEnabled,
                ((view, imageUrl) -> handleContentImageClick(view, imageUrl))
        );
        TextBinder.bindExcerpt(contentView, linkHandler, contentText, true);

        linkView.setLink(post.getLink());

        // Two lists are extracted from the same post: attachment items for the document list and
        // URL strings for the image mosaic. Each child receives only its own list.
        final List<AttachmentModel.AttachmentItem> files = PostAttachmentsExtractor.extractItems(post, dateFormatter);
        final List<String> images = PostAttachmentsExtractor.extractUrls(post, dateFormatter);
        filesView.setFiles(files);
        mosaicView.setImages(images);

        questionStateIcon.setVisibility(post.isQuestion() ? VISIBLE : GONE);

        voteScore.bind(post);

        tagGroup.setTags(post.getTagList(), TagLabelProvider::getLabel);
    }

    /**
     * Kotlin callback for link taps in the content. The URI is reported through onMediaClick
     * together with the current post.
     */
    private Unit onLinkClick(String uri) {
        if (postListener != null) {
            postListener.onMediaClick(post, uri);
        }

        return null;
    }

    /**
     * Besides storing the shared helpers, this passes the formatter and Picasso into the child
     * views that render links, files, images and shared content. With expanded set to true, all
     * tags show from the start. With false, the current mode is left as it is, which is TWO_LINES
     * unless expandTags has already run.
     */
    public void setDependencies(final LinkHandler linkHandler,
                                final DateFormatter dateFormatter,
                                final MentionResolver mentionResolver,
                                final Picasso picasso,
                                final ContentRepository contentRepository,
                                final boolean expanded) {
        this.linkHandler = linkHandler;
        this.dateFormatter = dateFormatter;
        this.mentionResolver = mentionResolver;
        this.picasso = picasso;
        this.contentRepository = contentRepository;

        linkView.bind(dateFormatter, picasso);
        filesView.setDateFormatter(dateFormatter);
        mosaicView.setPicasso(picasso);
        sharedView.setDateFormatter(dateFormatter);
        sharedCommunityView.setDateFormatter(dateFormatter);

        if (expanded) {
            tagGroup.setMode(TagGroupView.TagLayoutMode.EXPANDED);
        }
    }

    public void setOnPostClickListener(final PostDetailsListener listener) {
        this.postListener = listener;
    }

    public void setOnSharedCommunitiesClickListener(final SharedCommunitiesListener listener) {
        this.communitiesListener = listener;
    }

    /**
     * Target of the image-click lambda passed to MarkdownRenderer. It does nothing while no
     * listener is set.
     */
    private void handleContentImageClick(View view, String src) {
        if (postListener != null) {
            postListener.onContentImageClick(view, src);
        }
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Dispatches by view identity among the three views that share this listener. A
            // linkView tap reports whatever linkView.getLink() returns at the moment of the tap.
            if (view == authorAvatar) {
                if (postListener != null) {
                    postListener.onAuthorClick(post);
                }
            } else if (view == linkView) {
                if (postListener != null) {
                    postListener.onAttachmentClick(post, linkView.getLink());
                }
            } else if (view == metadataView) {
                if (postListener != null) {
                    postListener.onMetadataClick(post);
                }
            }
        }
    };

    /**
     * Maps each arrow to VoteDirection.UP or DOWN on the current post.
     */
    private final VoteScoreView.OnVoteScoreClickListener voteListener = new VoteScoreView.OnVoteScoreClickListener() {
        @Override
        public void onUpVote(final View view) {
            if (postListener != null) {
                postListener.onVoteChange(view, post, VoteDirection.UP);
            }
        }

        @Override
        public void onDownVote(final View view) {
            if (postListener != null) {
                postListener.onVoteChange(view, post, VoteDirection.DOWN);
            }
        }
    };

    /**
     * Relays shared-post taps unchanged. These callbacks carry no CommunityPost.
     */
    private final PostSharedView.PostSharedListener sharedListener = new PostSharedView.PostSharedListener() {
        @Override
        public void onSharedUrlClick(final String url) {
            if (postListener != null) {
                postListener.onSharedUrlClick(url);
            }
        }

        @Override
        public void onSharedPostClick(final UserProfile author) {
            if (postListener != null) {
                postListener.onSharedPostClick(author);
            }
        }
    };

    /**
     * Ignores the tapped DocumentFileView and forwards only the attachment item together with the
     * current post.
     */
    private final DocumentFilesListView.FileClickListener fileListener = new DocumentFilesListView.FileClickListener() {
        @Override
        public void onFileClick(final DocumentFileView view, final AttachmentModel.AttachmentItem file) {
            if (postListener != null) {
                postListener.onFileClick(post, file);
            }
        }
    };

    private final MosaicView.MosaicImageClickListener mosaicListener = new MosaicView.MosaicImageClickListener() {
        @Override
        public void onMosaicImageClick(final View view, final String imageUrl) {
            if (postListener != null) {
                postListener.onMediaClick(post, imageUrl);
            }
        }
    };

    /**
     * Unlike the pinned card, the overflow counter expands the tags locally and sends nothing to
     * the listener. It returns Unit.INSTANCE to fit the Kotlin callback type.
     */
    private Unit expandTags() {
        tagGroup.setMode(TagGroupView.TagLayoutMode.EXPANDED);
        return Unit.INSTANCE;
    }

    /**
     * Callbacks for every tappable part of the details view. All of them receive the post from the
     * latest bind except onSharedUrlClick, onSharedPostClick and onContentImageClick.
     */
    public interface PostDetailsListener {

        void onFileClick(CommunityPost post, AttachmentModel.AttachmentItem attachment);

        void onSharedUrlClick(String url);

        void onMediaClick(CommunityPost post, String mediaUrl);

        void onAttachmentClick(CommunityPost post, Attachment attachment);

        void onSharedPostClick(UserProfile sharedAuthor);

        void onVoteChange(View view, CommunityPost post, VoteDirection direction);

        void onMetadataClick(CommunityPost post);

        void onAuthorClick(CommunityPost post);

        void onContentImageClick(View view, String src);
    }
}
