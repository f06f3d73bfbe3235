/*
 * Row holder that finds its title TextView once at construction and exposes a setter for its text;
 * create inflates the row layout into a new holder.
 */
package social.userlike.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di3.AppResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.BaseViewHolder

internal class UserLikeViewHolder(
    view: View,
) : BaseViewHolder(view) {
    /**
     * requireViewById throws if the inflated layout lacks this id, so a mismatched layout fails at
     * construction.
     */
    private val titleView: TextView = itemView.requireViewById(ViewIds.userLikeTitle)

    fun setTitle(title: String) {
        titleView.text = title
    }

    companion object {
        fun create(parent: ViewGroup): UserLikeViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(AppResourceIds.userLikeTitleItem, parent, false)

            return UserLikeViewHolder(view)
        }
    }
}
