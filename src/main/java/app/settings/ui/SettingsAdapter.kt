/*
 * Shows settings rows, each built from a SettingsItem's section label and optional subtitle.
 * Assigning items, even an equal list, rebinds every row through the observable delegate. A tap on
 * a row hands the row's PreferredLanguageSection, not the whole SettingsItem, through onItemClick
 * to the listener set with setOnSelectedListener. With no listener set, the tap does nothing.
 */
package app.settings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.fn.Next
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.preferredlang.PreferredLanguageSection
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.TextViewUtils
import kotlin.properties.Delegates

class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The cast holds because notifyClick only passes item.type, which is a
     * PreferredLanguageSection.
     */
    private val onItemClick: Next<Any> = {
        notifySelected(it as PreferredLanguageSection)
    }
    var items by Delegates.observable(listOf<SettingsItem>()) { _, _, _ ->
        notifyDataSetChanged()
    }
    private var onSelected: Next<PreferredLanguageSection>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        return SettingsViewHolder.create(parent, onItemClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SettingsViewHolder, position)
    }

    fun bindItem(holder: SettingsViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    private fun notifySelected(item: PreferredLanguageSection) {
        onSelected?.invoke(item)
    }

    fun setOnSelectedListener(listener: Next<PreferredLanguageSection>?) {
        onSelected = listener
    }

    override fun getItemCount() = items.size

    class SettingsViewHolder(private val view: View, private val listener: Next<Any>) :
        BaseViewHolder(view) {

        fun bind(item: SettingsItem) {
            with(view) {
                // The title comes from the section's labelRes, so rows with the same type show the
                // same title and differ only in subtitle.
                requireViewById<TextView>(ViewIds.title).setText(item.type.labelRes)
                TextViewUtils.setTextOrHide(
                    requireViewById<TextView>(ViewIds.subtitle),
                    item.subtitle
                )
            }
            // The listener is set again on each bind, so a recycled view reports the item it now
            // shows.
            view.setOnClickListener { this.notifyClick(item, it) }
        }

        private fun notifyClick(item: SettingsItem, view: View) {
            listener.invoke(item.type)
        }

        companion object Factory {
            fun create(parent: ViewGroup, listener: Next<Any>): SettingsViewHolder {
                // The row is inflated with attachToRoot false, which leaves it to the RecyclerView
                // to attach the row.
                val view: View =
                    LayoutInflater.from(parent.context).inflate(AppResourceIds.item_settings_option, parent, false)
                return SettingsViewHolder(
                    view,
                    listener
                )
            }
        }
    }
}
