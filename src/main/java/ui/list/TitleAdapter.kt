package ui.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.ContextHeaderLink
import kotlin.properties.Delegates

/**
 * Render a single title header row while enabled and a title is set.
 */
internal class TitleAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val titleView = holder.itemView.requireViewById<TextView>(ViewIds.titleText)

        // This only runs while the count is one, so title is non-empty here.
        titleView.setText(this.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContextHeaderLink.create(parent, AppResourceIds.titleRowLayout)
    }

    /**
     * Changing either enable or title re-evaluates this via the observable refresh.
     */
    override fun getItemCount(): Int {
        // A null or empty title hides the row even while enabled, so no blank header is shown.
        return if (this.enable && !this.title.isNullOrEmpty()) 1 else 0
    }

    /**
     * Whether the row is shown.
     */
    var enable: Boolean by Delegates.observable(false, { _, oldValue, newValue -> if (oldValue != newValue) {notifyDataSetChanged()} })

    /**
     * Title text rendered in the header row.
     */
    var title: String? by Delegates.observable(null, { _, oldValue, newValue -> if (oldValue != newValue) {notifyDataSetChanged()} })

    init {
        setHasStableIds(true)
    }
}
