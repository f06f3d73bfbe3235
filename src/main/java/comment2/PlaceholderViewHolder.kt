/*
 * Holds the inflated placeholder layout and has no binding logic of its own. The shared factory
 * inflates that layout against the parent without attaching it and passes the root view to the
 * constructor.
 */
package comment2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di3.AppResourceIds
import com.calvinor.android.widget.BaseViewHolder

class PlaceholderViewHolder(
    view: View
) : BaseViewHolder(view) {

    class PlaceholderViewHolderFactory {

        fun create(parent: ViewGroup) = LayoutInflater
            .from(parent.context)
            .inflate(AppResourceIds.view_placeholder, parent, false)
            .let(::PlaceholderViewHolder)
    }

    companion object {
        val FACTORY = PlaceholderViewHolderFactory()
    }

}
