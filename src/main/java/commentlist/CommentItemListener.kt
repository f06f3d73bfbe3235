package commentlist

import comment.ui.CommentListener

/**
 * What a comment list's screen implements for the clicks of its rows: `features.comment.widget`'s
 * adapter hands it to each holder, which forwards its row's clicks to it.
 */
interface CommentItemListener : CommentListener
