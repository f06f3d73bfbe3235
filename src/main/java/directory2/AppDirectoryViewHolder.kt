/*
 * Holds one row of the app-directory list. It finds the title view once, shows the resolved name
 * on bind, and turns a tap on the row into a callback carrying the bound AppDirectory. The owning
 * adapter must call setLanguageProvider and assign onClickListener before any bind or click,
 * because both are lateinit and reading them unset throws.
 */
package directory2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.directory2.AppDirectory
import com.calvinor.android.widget.Bindable
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.ViewIds

class AppDirectoryViewHolder(private val item: View) : RecyclerView.ViewHolder(item), Bindable<AppDirectory> {

    /**
     * requireViewById throws if the inflated layout lacks this id, so a mismatched layout fails
     * when the holder is created rather than at bind.
     */
    private val titleView: TextView = item.requireViewById(ViewIds.appDirectoryTitle)

    private var boundAppDirectory: AppDirectory? = null

    private val clickHandler = View.OnClickListener { handleClick(it) }

    lateinit var onClickListener: AppDirectoryRowClickListener
    private lateinit var languageProvider: LanguageProvider

    init {
        item.setOnClickListener(clickHandler)
    }

    override fun bind(appDirectory: AppDirectory) {
        boundAppDirectory = appDirectory
        // A null name leaves the title empty.
        titleView.text = appDirectory.name?.resolve(languageProvider)
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    private fun handleClick(viewClicked: View) {
        // Only row-root clicks count, and only while bindingAdapterPosition is not NO_POSITION.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION && viewClicked == item) {
            // requireNotNull throws if a click arrives before any bind has stored an entry.
            onClickListener.onClick(requireNotNull(boundAppDirectory))
        }
    }

    interface AppDirectoryRowClickListener {
        fun onClick(appDirectory: AppDirectory)
    }

    companion object AppDirectoryViewHolderFactory {

        fun create(parent: ViewGroup): AppDirectoryViewHolder = AppDirectoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                AppResourceIds.appDirectoryItem,
                parent,
                false
            )
        )
    }
}
