/*
 * Shows a list of AppDirectory items in a RecyclerView and reports a tapped row to an optional
 * listener. Assigning items triggers a full notifyDataSetChanged through the property delegate.
 * Each new view holder gets the language provider and a shared click relay before RecyclerView
 * binds it, because binding reads that provider. Row clicks travel from the view holder into
 * clickListener, which forwards them only when listener is set.
 */
package directory2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.directory2.AppDirectory
import app.helpers.LanguageProvider
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AppDirectoryListAdapter(
    private val languageProvider: LanguageProvider
) : RecyclerView.Adapter<AppDirectoryViewHolder>() {

    /**
     * Every later assignment refreshes the adapter, even one that assigns the same list again. The
     * initial empty list causes no refresh, because the delegate reacts only to sets.
     */
    var items: List<AppDirectory> by AppDirectoryItemsObservable(emptyList(), this)

    var listener: AppDirectoryClickListener? = null

    private val clickListener = object : AppDirectoryViewHolder.AppDirectoryRowClickListener {
        override fun onClick(appDirectory: AppDirectory) {
            listener?.onAppDirectorySelected(appDirectory)
        }
    }

    init {
        setHasStableIds(true)
    }

    fun getItem(position: Int) = items[position]

    override fun onBindViewHolder(viewHolder: AppDirectoryViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppDirectoryViewHolder {
        val viewHolder = AppDirectoryViewHolder.create(parent)
        with(viewHolder) {
            setLanguageProvider(languageProvider)
            onClickListener = clickListener
        }

        return viewHolder
    }

    override fun getItemCount(): Int = items.size

    /**
     * The stable id is the hashCode of the item's id widened to Long, so a hash of -5 gives -5L. A
     * row keeps its id across full refreshes as long as its id does not change.
     */
    override fun getItemId(position: Int): Long = getItem(position).id.hashCode().toLong()

    interface AppDirectoryClickListener {
        fun onAppDirectorySelected(appDirectory: AppDirectory)
    }

    // Refreshes the whole list whenever the items are replaced.
    private class AppDirectoryItemsObservable(
        initialValue: List<AppDirectory>,
        private val adapter: AppDirectoryListAdapter
    ) : ObservableProperty<List<AppDirectory>>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<AppDirectory>,
            newValue: List<AppDirectory>
        ) = adapter.notifyDataSetChanged()
    }
}
