/*
 * Wraps an ApiComment from the HTTP layer together with local state (a hidden flag, file and image
 * lists, a link, a highlight flag, a status override, edit flags and a SyncUpdateCommentMask), and
 * exposes read-only accessors that CommentQuery.fromComment and the CommentActions and
 * CommentStatus interfaces rely on. Most getters delegate to the wrapped comment and turn null
 * Boolean or Integer values into false or 0. Whether the comment is a root or a sub comment
 * depends only on whether its parent id is empty, and that choice drives the replies count, the
 * replies label, highlighting and pinning. Calling initRenderer first caches rich rendered text;
 * without it, getRenderedText falls back to resolving the plain localized text.
 */
package comment;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiMentionDetails;
import com.calvinor.android.http.model.ApiStatus;
import com.calvinor.android.http.model.ApiUser;

import app.customer.User;
import app.datetime.PluralRelativeTimeFormatter;
import app.di3.ResourceIds;
import app.documents3.LocalizedItem;
import app.feed2.CommentActions;
import app.feed2.CommentStatus;
import app.feed2.LocalizedString;
import app.feed2.ScreenState;
import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.markdown.MarkdownRenderer;
import app.content.mapping3.ApiUserMapperKt;
import app.post.mapping.MentionMapper;
import app.result3.UserNameFormatter;
import app.time.Timestamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a comment item.
 */
public final class CommentItem implements CommentActions, CommentStatus {

    private final ApiComment comment;

    /**
     * Constructor flag that isHidden does not read; it is used only by isPinnable and isSameAs.
     */
    private final Boolean hidden;

    private final List files;

    private final List images;

    private final LocalizedItem link;

    /**
     * Package-private; it only takes effect for sub comments, through isHighlighted.
     */
    final Boolean highlighted;

    /**
     * Null until initRenderer runs; getRenderedText checks it before using the cached rendering.
     */
    private ScreenState textRenderer;

    /**
     * Local status that can hide the comment on its own, whatever status the server sent.
     */
    private final ApiStatus status;

    /**
     * Edit flags; any nonzero value makes hasEditFlags return true.
     */
    private final int flags;

    /**
     * Must be non-null, because hasEditFlags calls hasFlags on it without a check.
     */
    private final SyncUpdateCommentMask syncMask;

    /**
     * Builds a new instance.
     */
    public CommentItem(ApiComment comment, Boolean isHidden, List files, List images,
            LocalizedItem link, Boolean isHighlighted, ApiStatus status, final int flags, final SyncUpdateCommentMask mask) {

        this.comment = comment;
        this.hidden = isHidden;
        this.files = files;
        this.images = images;
        this.link = link;
        this.highlighted = isHighlighted;
        this.status = status;
        this.flags = flags;
        syncMask = mask;
    }

    /**
     * @return true if the comment is considered hidden
     */
    public boolean isHidden() {
        // Either the server status or the local status set to HIDE is enough to hide the comment.
        return comment.getStatus() == ApiStatus.HIDE || status == ApiStatus.HIDE;
    }

    /**
     * @return true if the comment should be highlighted (it is a subcomment and should be highlighted by the UI)
     */
    public boolean isHighlighted() {
        // Comparing with Boolean.TRUE makes a null flag count as not highlighted, and root
        // comments are never highlighted.
        return hasParent() && highlighted == Boolean.TRUE;
    }

    /**
     * @return true if the comment is pinned (relevant)
     */
    public boolean isPinned() {
        return comment.isMarkedAsRelevant();
    }

    /**
     * @return true if the comment has a parent comment
     */
    public boolean hasParent() {
        // TextUtils.isEmpty treats both null and "" as having no parent, so either makes this a
        // root comment.
        return !TextUtils.isEmpty(comment.getParentId());
    }

    /**
     * @return true if any edit flag or sync flag is set
     */
    public boolean hasEditFlags() {
        // For example, flags 0 with a sync mask of 4 still returns true.
        return (flags != 0) || syncMask.hasFlags();
    }

    public void initRenderer(MarkdownRenderer textRenderer) {
        // Replaces any earlier cached rendering; it must run before getRenderedText for the rich
        // path to be used.
        this.textRenderer = textRenderer.renderRichLocalized(comment.getText());
    }

    public SyncUpdateCommentMask getSyncMask() {
        return syncMask;
    }

    //*************************************
    //      Interface implementations
    //*************************************

    @Override
    public int getRepliesCount() {
        // Callers must check isRootComment or hasParent first; getRepliesLabel does this, so it
        // never reaches the exception.
        if (hasParent()) {
            throw new UnsupportedOperationException("You can’t have a comments count on a sub comment," + " check " +
                    "areCommentEnabled() before calling this method.");
        }

        Integer repliesCount = comment.getRepliesCount();
        // A missing count from the server is reported as 0.
        return repliesCount != null ? repliesCount : 0;
    }

    @Override
    public boolean isRootComment() {
        return !hasParent();
    }

    @Override
    public boolean areCommentsEnabled() {
        return true;
    }

    @Override
    public int getLikesCount() {
        Integer likesCount = comment.getLikesCount();
        return likesCount != null ? likesCount : 0;
    }

    @Override
    public CharSequence getRepliesLabel(final Context context) {
        // Returns null for a sub comment before getRepliesCount can throw; for a root comment, the
        // count fills the plural-style string resource.
        return hasParent() ? null : context.getResources().getString(ResourceIds.repliesCountLabel, getRepliesCount());
    }

    @Override
    public CharSequence getLikesLabel(final Context context) {
        return context.getResources().getString(ResourceIds.likesCountLabel,
                getLikesCount());
    }

    public boolean isEditable() {
        return comment.getCanEdit() == Boolean.TRUE;
    }

    @Override
    public boolean isLiked() {
        return comment.isLiked() == Boolean.TRUE;
    }

    //*************************************
    //      Comment specific
    //*************************************

    public boolean isHideable() {
        return comment.getCanHide() == Boolean.TRUE;
    }

    public boolean isPinnable() {
        // Only root comments whose constructor hidden flag is Boolean.TRUE qualify; a null flag
        // counts as false.
        return hidden == Boolean.TRUE && !hasParent();
    }

    @Nullable
    public User getAuthor() {
        return getAuthorWithOptions(null);
    }

    @Nullable
    public User getAuthorWithOptions(final UserNameFormatter userNameFormatter) {
        ApiUser author = comment.getAuthor();
        // A missing author gives a null User; the formatter may be null, which is what getAuthor
        // passes.
        return author != null ? ApiUserMapperKt.toUser(author, userNameFormatter) : null;
    }

    public String getContentId() {
        return comment.getContentId();
    }

    public CharSequence getFormattedContent(final Context context, final DateTimeFormatProvider dateTimeFormatProvider,
            final TimeProvider timeProvider) {
        Timestamp createdAt = comment.getCreatedAt();
        // Builds a new formatter on each call and renders the creation time relative to the
        // TimeProvider's clock.
        return new PluralRelativeTimeFormatter(context, dateTimeFormatProvider, timeProvider).formatRelativeInstant(createdAt);
    }

    @NonNull
    public List getFiles() {
        return files;
    }

    public String getId() {
        return comment.getResolvedId();
    }

    @NonNull
    public List getImages() {
        return images;
    }

    public String getContentInstanceId() {
        return comment.getInstanceId();
    }

    @Nullable
    public LocalizedItem getLink() {
        return link;
    }

    @Nullable
    public List getMentions() {
        return comment.getMentions();
    }

    public List getMentionDetails() {
        final List apiMentionDetails = comment.getMentionsDetails();
        if (apiMentionDetails == null) {
            return null;
        } else {
            List mentionDetails = new ArrayList<>();
            // The raw list is cast unchecked to ApiMentionDetails, and each entry is mapped in
            // order; a null list gives null, not an empty list.
            for (ApiMentionDetails apiMentionDetail : (List<ApiMentionDetails>) apiMentionDetails) {
                mentionDetails.add(MentionMapper.INSTANCE.toMention(apiMentionDetail));
            }
            return mentionDetails;
        }
    }

    public String getParentId() {
        return comment.getParentId();
    }

    @Nullable
    public LocalizedString getText() {
        return comment.getText();
    }

    @Nullable
    public CharSequence getRenderedText(final LanguageProvider languageProvider) {
        // The cached rendering from initRenderer takes priority and receives the language provider
        // directly.
        if (textRenderer != null) {
            return textRenderer.render(languageProvider);
        }

        final LocalizedString text = comment.getText();

        // Fallback: the plain localized text is resolved for the current language, or null if
        // there is no text.
        return text != null ? text.resolve(languageProvider) : null;
    }

    @Nullable
    public Integer getVersion() {
        return comment.getVersion();
    }

    public boolean isSameAs(final CommentItem other) {

        // Ids are compared with equals, so this comment's resolved id must be non-null; the other
        // fields are compared by reference, so items holding equal but distinct ApiComment, list
        // or mask objects are not the same. The link and highlighted fields are not compared.
        return this.comment.getResolvedId().equals(other.comment.getResolvedId()) && this.comment == other.comment &&
                this.hidden == other.hidden && this.status == other.status && this.files == other.files &&
                this.images == other.images && this.flags == other.flags && this
                .syncMask == other.syncMask;
    }

}
