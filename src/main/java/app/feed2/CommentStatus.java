package app.feed2;

/**
 * Where a comment stands: whether it is a root comment, takes replies and is liked by the user.
 */
public interface CommentStatus {

    boolean isRootComment();

    boolean areCommentsEnabled();

    boolean isLiked();
}
