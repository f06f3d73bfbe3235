/*
 * Builds item view holders from the item_simple layout; the companion FACTORY inflates it with the
 * parent's layout parameters but does not attach it to the parent.
 */
package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.R
import com.calvinor.android.widget.BaseViewHolder

class ItemViewHolder(view: View) : BaseViewHolder(view) {

    companion object FACTORY {

        fun create(parent: ViewGroup): ItemViewHolder {

            // create a new view
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple, parent, false)

            // return ViewHolder
            return ItemViewHolder(view)
        }

    }

}
