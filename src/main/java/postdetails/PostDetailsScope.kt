package postdetails

import app.comment.ui.CommentScope
import app.content4.ScreenState
import app.postdetails.PostActionDispatcher

/**
 * What the post details screen draws from: the view model's current screen state, null until it
 * has mapped the first store state; the post's navigation dispatches through it.
 */
internal interface PostDetailsScope : PostActionDispatcher {
    val state: ScreenState?

    /** The comments' rows follow the comments of the screen state. */
    val commentScope: CommentScope
}
