/*
 * Shows a list of strings as single-choice radio rows. setItems replaces the list and the selected
 * value and rebinds every row, and a row is checked when its string equals the selected value. A
 * tap passes the row's string through itemClickHandler to the listener set with
 * setOnSelectedListener. The tap does not change selectedItem, so the check moves only when the
 * caller calls setItems again.
 */
package app.settings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.fn.Next
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.languages.TextFormatter
import com.calvinor.android.widget.BaseViewHolder

class RadioListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<String> = listOf()
    private var selectedItem: String? = null
    /**
     * One handler is shared by all holders. The cast to String holds because bind only ever passes
     * the row's String item.
     */
    private val itemClickHandler: Next<Any> = {

        notifySelected(it as String)
    }
    private var onSelected: Next<String>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder {
        return RadioViewHolder.create(parent, itemClickHandler)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as RadioViewHolder, position)
    }

    fun bindItem(holder: RadioViewHolder, position: Int) {
        val item = items[position]
        // When selected is null no row is checked. If the list holds the same string twice, both
        // rows are checked.
        holder.bind(item, item == selectedItem)
    }

    private fun notifySelected(item: String) {
        onSelected?.invoke(item)
    }

    fun setOnSelectedListener(listener: Next<String>?) {
        onSelected = listener
    }

    fun setItems(items: List<String>, selected: String?) {
        this.items = items
        selectedItem = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    class RadioViewHolder(private val view: View, private val listener: Next<Any>) :
        BaseViewHolder(view) {

        fun bind(item: String, checked: Boolean) {
            with(view) {
                requireViewById<TextView>(ViewIds.title).text = TextFormatter.format(item)
                requireViewById<RadioButton>(ViewIds.radio).isChecked = checked
            }
            // The click listener is set again on each bind, so a recycled view reports the item it
            // now shows.
            view.setOnClickListener { this.notifyClick(item, it) }
        }

        private fun notifyClick(item: String, view: View) {
            listener.invoke(item)
        }

        companion object Factory {
            fun create(parent: ViewGroup, listener: Next<Any>): RadioViewHolder {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(AppResourceIds.item_radio_option, parent, false)
                return RadioViewHolder(
                    view,
                    listener
                )
            }
        }
    }
}
