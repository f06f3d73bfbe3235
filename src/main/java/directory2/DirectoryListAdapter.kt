/*
 * Lists AppDirectoryEntry rows and forwards a tapped entry to an optional
 * DirectorySelectionListener. Replacing appDirectoryEntries redraws every row. In
 * onCreateViewHolder, each new holder receives the language provider, the shared image loader and
 * the click relay before RecyclerView binds it. That order matters because the holder's bind and
 * click handling read lateinit fields.
 */
package directory2

import android.view.ViewGroup
import app.directory2.AppDirectoryEntry
import com.calvinor.android.widget.BaseRecyclerAdapter
import app.helpers.LanguageProvider
import coil.ImageLoader
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DirectoryListAdapter(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader
) : BaseRecyclerAdapter<DirectoryViewHolder>() {

    var listener: DirectorySelectionListener? = null

    /**
     * One relay object serves every holder and reads listener at click time, so a listener set or
     * cleared later also applies to rows already created.
     */
    private val clickListener = object : DirectoryViewHolder.DirectoryClickListener {
        override fun onClick(directoryEntry: AppDirectoryEntry) {
            listener?.onDirectorySelected(directoryEntry)
        }
    }

    var appDirectoryEntries: List<AppDirectoryEntry> by DirectoryListObservable(emptyList(), this)

    init {
        setHasStableIds(true)
    }

    /**
     * Indexing throws IndexOutOfBoundsException for any position outside 0 until
     * appDirectoryEntries.size, so callers must pass a current adapter position.
     */
    fun getDirectoryEntry(position: Int): AppDirectoryEntry? = appDirectoryEntries[position]

    override fun onBindViewHolder(viewHolder: DirectoryViewHolder, position: Int) {
        val directoryEntry = requireNotNull(getDirectoryEntry(position))
        viewHolder.bind(directoryEntry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
        val viewHolder = DirectoryViewHolder.create(parent)
        with(viewHolder) {
            setDependencies(languageProvider, imageLoader)
            onClickListener = clickListener
        }

        return viewHolder
    }

    override fun getItemCount(): Int = appDirectoryEntries.size

    /**
     * Each entry's id hash becomes its stable id, which lets RecyclerView match rows across full
     * refreshes.
     */
    override fun getItemId(position: Int): Long =
        requireNotNull(getDirectoryEntry(position)).id.hashCode().toLong()

    interface DirectorySelectionListener {
        fun onDirectorySelected(directoryEntry: AppDirectoryEntry)
    }

    // Refreshes the whole list whenever the entries are replaced.
    private class DirectoryListObservable(
        initialValue: List<AppDirectoryEntry>,
        private val adapter: DirectoryListAdapter
    ) : ObservableProperty<List<AppDirectoryEntry>>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<AppDirectoryEntry>,
            newValue: List<AppDirectoryEntry>
        ) = adapter.notifyDataSetChanged()
    }
}
