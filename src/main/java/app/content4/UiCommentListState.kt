/*
 * Bundles a flag header, the listed comments and one shared comment listener.
 */
package app.content4

import comment.ui.CommentListener
import ui.flag.UiFlag

data class UiCommentListState(
    val header: UiFlag,
    val list: List<SingleComment>,
    val listener: CommentListener,
)
