package listeners

import android.view.View

/**
 * Told which count of a content's social information row (likes, comments, shares, reactions) was tapped.
 */
interface ItemClickListener {
    fun onLikesClick(view: View)

    fun onCommentsClick(view: View)

    /** The row's shares count; a listener that offers nothing for it leaves it as it is. */
    fun onSharesClick(view: View) {}

    fun onReactionsClick(view: View)
}
