package app.feed2;

import android.content.Context;

/**
 * What a comment shows of the actions taken on it: its replies and likes, counted and labelled.
 */
public interface CommentActions {

    int getRepliesCount();

    int getLikesCount();

    CharSequence getRepliesLabel(Context context);

    CharSequence getLikesLabel(Context context);
}
