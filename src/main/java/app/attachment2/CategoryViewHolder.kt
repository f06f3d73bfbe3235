/*
 * Shows one category row with an icon and a label, and reports taps on the whole row to a listener
 * that the adapter sets once at creation. Each bind replaces the row's click handler with one that
 * captures the category just bound, so a recycled row reports its current item.
 */
package app.attachment2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.Bindable
import app.documents3.DocumentCategory
import app.di3.AppResourceIds
import app.di3.ViewIds

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<DocumentCategory> {

    private var clickListener: CategoryAdapter.CategoryClickListener? = null

    /**
     * requireViewById throws if the inflated layout lacks the id, so a layout mismatch fails when
     * the holder is built, not at bind time.
     */
    private val imageView: ImageView = itemView.requireViewById(ViewIds.categoryIcon)

    private val titleView: TextView = itemView.requireViewById(ViewIds.categoryTitle)

    override fun bind(category: DocumentCategory) {
        itemView.setOnClickListener {
            notifyClick(this, category, it)
        }

        imageView.setImageResource(category.imageResId)
        titleView.setText(titleView.context.getString(category.labelResId))
    }

    fun setClickListener(listener: CategoryAdapter.CategoryClickListener?) {
        clickListener = listener
    }

    private fun notifyClick(holder: CategoryViewHolder, category: DocumentCategory, view: View) {
        // The holder's itemView is reported as the clicked view.
        clickListener?.onCategoryClick(holder.itemView, category)
    }

    companion object {
        fun create(parent: ViewGroup): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.categoryItem, parent, false)
            return CategoryViewHolder(view)
        }
    }
}
