/*
 * Holder for a placeholder row with nothing to bind. Its factory inflates the placeholder layout
 * against the parent without attaching it, so RecyclerView does the attaching.
 */
package comment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di3.AppResourceIds
import com.calvinor.android.widget.BaseViewHolder

class PlaceholderViewHolder(view: View) : BaseViewHolder(view) {

    companion object Factory {

        fun create(parent: ViewGroup): PlaceholderViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(AppResourceIds.PLACEHOLDER_LAYOUT, parent, false)
            return PlaceholderViewHolder(view)

        }
    }
}
