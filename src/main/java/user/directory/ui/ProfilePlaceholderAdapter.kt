/*
 * Shows exactly one placeholder row, inflated from a fixed layout with nothing bound to it; the
 * count stays 1 whatever the surrounding data.
 */
package user.directory.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.calvinor.android.widget.BaseRecyclerAdapter

/**
 * Shows a single placeholder item.
 */
class ProfilePlaceholderAdapter : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {

    fun bindPlaceholder(holder: ProfilePlaceholderHolder, i: Int) {

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfilePlaceholderHolder =
            ProfilePlaceholderHolder(LayoutInflater.from(parent.context).inflate(R.layout.profile_list_placeholder_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPlaceholder(holder as ProfilePlaceholderHolder, position)
    }

    override fun getItemCount(): Int = 1
}
