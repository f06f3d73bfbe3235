/*
 * Renders one pinned community post as a clickable card and turns taps on its parts into calls on
 * a single PinnedPostListener. Callers first hand over the formatter, link handler, mention
 * resolver, Picasso and repository through setDependencies, then call bind for each post. bind
 * calls picasso.load, so it throws a NullPointerException if setDependencies has not run. The
 * inner listeners built at construction read the listener and post fields only when a tap arrives,
 * so the listener may be set or replaced at any time and reports the post from the latest bind.
 * The excerpt markdown is re-rendered only when the post's bound key changes between binds.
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
import androidx.cardview.widget.CardView;

import com.calvinor.android.R;
import com.calvinor.android.content.ContentRepository;
import com.calvinor.android.features.base.model.UserProfile;
import com.calvinor.android.features.base.widget.TagGroupView;
import com.calvinor.android.features.community.format.PostTextBuilder;
import com.calvinor.android.features.community.model.Community;
import com.calvinor.android.features.community.model.CommunityPost;
import com.calvinor.android.features.community.model.PostTag;
import com.calvinor.android.features.community.model.TagLabelProvider;
import com.calvinor.android.features.community.model.VoteDirection;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.navigation.deeplink.handler.LinkHandler;
import com.calvinor.android.ui.ViewMarginHelper;
import com.calvinor.android.util.AvatarTransformation;
import com.calvinor.android.util.DateFormatter;
import com.calvinor.android.util.MentionResolver;
import com.calvinor.android.widget.CommentCountView;
import com.calvinor.android.widget.LikeView;
import com.calvinor.android.widget.TextBinder;
import com.calvinor.android.widget.VoteScoreView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class PinnedPostView extends CardView {

    private final ImageView authorAvatar;
    private final TextView authorName;
    private final TextView attachmentsButton;
    private final CommentCountView commentCountView;
    private final TextView eventInterval;
    private final TextView excerpt;
    private final LikeView likeView;
    private final TextView metadataView;
    private final ImageView typeIcon;
    private final ProgressBar progressBar;
    private final ImageView questionStateIcon;
    private final TextView titleView;
    private final TagGroupView tagGroup;
    private final VoteScoreView voteScore;

    /**
     * One transformation instance is created per view and reused for every avatar request made in
     * bind.
     */
    private final AvatarTransformation avatarTransformation;
    /**
     * Resolved once in the constructor and handed to every avatar request in bind.
     */
    private final Drawable defaultAvatar;

    /**
     * Receives every tap callback. It may stay null, in which case the inner listeners drop taps
     * silently. It is set through the setOnClickListener overload that takes a PinnedPostListener,
     * not through View's own setOnClickListener.
     */
    private PinnedPostListener listener;

    /**
     * Filled only by setDependencies. bind dereferences picasso and passes the others on, so they
     * must be set before the first bind.
     */
    private DateFormatter dateFormatter;
    private LinkHandler linkHandler;
    private MentionResolver mentionResolver;
    private Picasso picasso;
    private ContentRepository contentRepository;

    /**
     * Post of the most recent bind. Every callback reports this post, not the one that was shown
     * when the listener was attached.
     */
    private CommunityPost post;

    /**
     * Key of the excerpt currently rendered in the excerpt view, and null until the first render.
     * bind compares against it to skip re-rendering the markdown when a rebind carries the same
     * key.
     */
    private String boundKey;

    public PinnedPostView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedPostView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        avatarTransformation = new AvatarTransformation();

        // Inflates the merge layout directly into this card, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_merge_pinned_post, this);

        // This resolves to View.setOnClickListener because the argument is an OnClickListener.
        // Field initializers run before this constructor body, so itemClickListener is already
        // non-null here. A tap on the card ends in onPostClick.
        setOnClickListener(itemClickListener);

        attachmentsButton = findViewById(R.id.post_attachments_btn);

        authorAvatar = findViewById(R.id.post_author_profile_image);
        authorAvatar.setOnClickListener(itemClickListener);

        authorName = findViewById(R.id.post_author_profile_name);

        commentCountView = findViewById(R.id.post_comments_btn);
        eventInterval = findViewById(R.id.post_event_interval);

        excerpt = findViewById(R.id.post_excerpt);
        // LinkMovementMethod lets links inside the excerpt receive taps. Taps elsewhere on the
        // excerpt go to itemClickListener, which forwards them as a card click.
        excerpt.setMovementMethod(LinkMovementMethod.getInstance());
        excerpt.setOnClickListener(itemClickListener);

        likeView = findViewById(R.id.post_likes_btn);
        likeView.setOnCheckedChangeListener(likeListener);

        metadataView = findViewById(R.id.post_metadata);

        typeIcon = findViewById(R.id.post_type_icon);
        progressBar = findViewById(R.id.post_progress_bar);
        questionStateIcon = findViewById(R.id.post_question_state_icon);

        tagGroup = findViewById(R.id.post_tags);
        // Pinned cards keep tags on one line. The overflow counter reports to the listener instead
        // of expanding the tags in place.
        tagGroup.setMode(TagGroupView.TagLayoutMode.SINGLE_LINE);
        tagGroup.setRemainingTagCounterClickListener(this::notifyRemainingTagsClick);

        titleView = findViewById(R.id.post_title);

        voteScore = findViewById(R.id.post_vote_score);
        voteScore.setOnVoteScoreClickListener(voteListener);

        defaultAvatar = AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile);
    }

    public void bind(final Community community,
                     final String userId,
                     final CommunityPost post,
                     final boolean mentionResolutionEnabled) {
        // Stored first so that any callback fired during or after this bind reports this post.
        this.post = post;

        final Context context = getContext();
        final UserProfile author = post.getAuthor();
        // With no author, the request is made for a null URL rather than skipped.
        final RequestCreator requestCreator = picasso.load(author != null ? author.profilePictureUrl() : null);
        requestCreator.g();
        requestCreator.a();
        requestCreator.p(defaultAvatar);
        requestCreator.f(defaultAvatar);
        requestCreator.transform(avatarTransformation);
        requestCreator.into(authorAvatar);

        TextBinder.bindText(attachmentsButton, post.getAttachmentsLabel(context));

        authorName.setText(author != null ? author.getDisplayName() : null);

        commentCountView.setCommentsCount(post.getCommentsCount());
        TextBinder.bindText(commentCountView, post.getCommentsLabel(context));

        final CharSequence eventIntervalText = post.getEventInterval(context, mentionResolver, contentRepository);
        TextBinder.bindText(eventInterval, eventIntervalText);

        final CharSequence metadata = PostTextBuilder.build(post,
                context,
                userId,
                community,
                dateFormatter,
                mentionResolver,
                contentRepository,
                false);
        TextBinder.bindText(metadataView, metadata);

        // Metadata tap rule: the metadata is disabled when a user id is known and either the post
        // has no user tag or its first user tag belongs to that user. Otherwise it gets the
        // theme's touch background and reports taps. Example: userId "u1" with a first user tag
        // for "u2" makes it clickable, and a null userId always takes the clickable branch.
        final PostTag firstUserTag = CollectionsKt.firstOrNull(post.getTags(), PostTag::isUserTag);
        if (userId != null && (firstUserTag == null || userId.equals(firstUserTag.getUserId()))) {
            metadataView.setClickable(false);
            metadataView.setBackground(null);
            metadataView.setOnClickListener(null);
        } else {
            metadataView.setClickable(true);
            final TypedValue outValue = new TypedValue();
            // Resolves the theme's selectableItemBackground attribute to a resource id so the
            // metadata line shows the platform touch feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            metadataView.setBackgroundResource(outValue.resourceId);
            metadataView.setOnClickListener(itemClickListener);
        }

        // Applies the medium spacing dimension relative to this card on every bind.
        ViewMarginHelper.applyMargin(metadataView, this, getResources().getDimensionPixelSize(R.dimen.spacing_medium));

        // Only re-render the excerpt when its key has changed
        final String key = post.getBoundKey(dateFormatter);
        // Objects.equals handles the null stored key. On the first bind any non-null key triggers
        // a render. If getBoundKey also returns null, the two keys are equal and no excerpt is
        // rendered.
        if (!Objects.equals(boundKey, key)) {
            // Passes null in the last position, where the details view passes its content-image
            // click handler.
            final Spanned excerptText = MarkdownRenderer.render(context,
                    post.getExcerpt(dateFormatter),
                    post.getMentionIds(),
                    mentionResolutionEnabled,
                    null);
            TextBinder.bindExcerpt(excerpt, linkHandler, excerptText, false);
            // The key is updated only after bindExcerpt returns. If the render throws, the old key
            // stays and the next bind tries again.
            boundKey = key;
        }

        likeView.setLikesCount(post.getLikesCount());

        // Hidden likes remove the like view from the layout with GONE. Otherwise the label is
        // applied through setTextAndVisibility.
        if (post.isLikesHidden()) {
            likeView.setVisibility(GONE);
        } else {
            final CharSequence likeLabel = post.getLikeLabel(context);

            likeView.setTextAndVisibility(likeLabel);
        }

        // Sets the checked state without firing likeListener, so rebinding a liked post does not
        // call onLikeChange.
        likeView.setCheckedWithoutFiringListener(post.isLiked());

        typeIcon.setImageResource(post.getType().getIconRes());
        progressBar.setVisibility(post.isProcessing() ? VISIBLE : GONE);

        TextBinder.bindTitle(titleView, post.getTitle(), dateFormatter);

        questionStateIcon.setVisibility(post.isQuestion() ? VISIBLE : GONE);

        voteScore.bind(post);
        tagGroup.setTags(post.getTagList(), TagLabelProvider::getLabel);
    }

    /**
     * Must be called before bind. None of these values is read in the constructor, and bind uses
     * them.
     */
    public void setDependencies(final DateFormatter dateFormatter,
                                final LinkHandler linkHandler,
                                final MentionResolver mentionResolver,
                                final Picasso picasso,
                                final ContentRepository contentRepository) {
        this.dateFormatter = dateFormatter;
        this.linkHandler = linkHandler;
        this.mentionResolver = mentionResolver;
        this.picasso = picasso;
        this.contentRepository = contentRepository;
    }

    /**
     * Overloads View.setOnClickListener by parameter type. Passing an OnClickListener still
     * reaches View's own method.
     */
    public void setOnClickListener(final PinnedPostListener listener) {
        this.listener = listener;
    }

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Dispatches by view identity, because the card, avatar, excerpt and metadata share
            // this one listener. Example: a tap on the excerpt calls performClick on the card,
            // which re-enters here with v equal to this view and ends in onPostClick.
            if (v == PinnedPostView.this) {
                if (listener != null) {
                    listener.onPostClick(v, post);
                }
            } else if (v == authorAvatar) {
                if (listener != null) {
                    listener.onAuthorClick(v, post);
                }
            } else if (v == excerpt) {
                performClick();
            } else if (v == metadataView) {
                if (listener != null) {
                    listener.onMetadataClick(v, post);
                }
            }
        }
    };

    private final LikeView.LikeChangeListener likeListener = new LikeView.LikeChangeListener() {
        @Override
        public void onLikeChanged(final LikeView view, final boolean checked) {
            // Within this class only likeView is registered with this listener, so the check holds
            // for every event it receives.
            if (view == likeView) {
                if (listener != null) {
                    listener.onLikeChange(view, post, checked);
                }
            }
        }
    };

    /**
     * Maps the up and down arrows to VoteDirection.UP and DOWN. The view passed on is the one
     * VoteScoreView reports.
     */
    private final VoteScoreView.OnVoteScoreClickListener voteListener = new VoteScoreView.OnVoteScoreClickListener() {
        @Override
        public void onUpVote(final View view) {
            if (listener != null) {
                listener.onVoteChange(view, post, VoteDirection.UP);
            }
        }

        @Override
        public void onDownVote(final View view) {
            if (listener != null) {
                listener.onVoteChange(view, post, VoteDirection.DOWN);
            }
        }
    };

    /**
     * Returns Unit.INSTANCE so the method reference fits the tag group's Unit-returning Kotlin
     * callback. The tags are not expanded here. The tap is only reported to the listener.
     */
    private Unit notifyRemainingTagsClick() {
        if (listener != null) {
            listener.onRemainingTagsClick(post);
        }
        return Unit.INSTANCE;
    }

    /**
     * Callbacks for every tappable part of the card. Each one receives the post from the latest
     * bind.
     */
    public interface PinnedPostListener {

        void onPostClick(View view, CommunityPost post);

        void onRemainingTagsClick(CommunityPost post);

        void onAuthorClick(View view, CommunityPost post);

        void onVoteChange(View view, CommunityPost post, VoteDirection direction);

        void onLikeChange(View pinnedPostLikesBtn, CommunityPost post, boolean isLiked);

        void onMetadataClick(View pinnedPostMetadata, CommunityPost post);
    }
}
