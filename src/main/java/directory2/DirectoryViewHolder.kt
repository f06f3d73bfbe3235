/*
 * Renders one directory entry: a title, a subtitle built from its tags, a thumbnail loaded through
 * the image loader, and an icon for the entry's link kind. The theme placeholder and the click
 * wiring are set up once in init. setDependencies must run before bind, because bind reads the
 * lateinit language provider and image loader. bind records the entry so that a later tap on the
 * row root hands that same entry to onClickListener.
 */
package directory2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.directory2.AppDirectoryEntry
import app.directory2.LinkKind
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.LanguageProvider
import modifiers.withDrawable
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds

class DirectoryViewHolder(private val item: View) : BaseViewHolder(item), Bindable<AppDirectoryEntry> {

    private val titleView: TextView = item.requireViewById(ViewIds.directoryEntryTitle)
    private val subtitleView: TextView = item.requireViewById(ViewIds.directoryEntrySubtitle)
    private val imageView: ImageView = item.requireViewById(ViewIds.directoryEntryImage)
    private val typeIconView: ImageView = item.requireViewById(ViewIds.directoryEntryTypeIcon)
    private val typeIconContainer: View = item.requireViewById(ViewIds.directoryEntryTypeIconContainer)
    /**
     * Read from the app container's theme config when the holder is created. It is null when there
     * is no theme config, and it is reused for every image this holder loads.
     */
    private val placeholderDrawable: Drawable?

    private var boundEntry: AppDirectoryEntry? = null

    private val clickHandler = View.OnClickListener { handleClick(it) }

    lateinit var onClickListener: DirectoryClickListener
    private lateinit var languageProvider: LanguageProvider
    private lateinit var imageLoader: ImageLoader

    init {
        placeholderDrawable = AppContainer.from(itemView.context).themeConfig?.defaultPlaceholder
        item.setOnClickListener(clickHandler)
    }

    override fun bind(directoryEntry: AppDirectoryEntry) {
        boundEntry = directoryEntry

        // The title is shown only when the name resolves to non-null text for the current
        // language.
        directoryEntry.name.resolve(languageProvider).let {
            titleView.text = it
            titleView.setVisibleOrGone(it != null)
        }

        // Tag labels are joined with a spaced bullet, and a null label becomes an empty string.
        // Tags labelled News and Sports give "News • Sports", while no tags give an empty string
        // and hide the subtitle.
        directoryEntry.tags
            .joinToString(separator = " • ") { it.getLabel(languageProvider).orEmpty() }
            .let {
                subtitleView.text = it
                subtitleView.setVisibleOrGone(it.isNotEmpty())
            }

        // The request is enqueued, so the image arrives after bind returns. A null thumbnail is
        // passed to the request unchanged as its data.
        imageView.loadImage(directoryEntry.thumbnail)

        updateTypeIcon(directoryEntry)
    }

    fun setDependencies(languageProvider: LanguageProvider, imageLoader: ImageLoader) {
        this.languageProvider = languageProvider
        this.imageLoader = imageLoader
    }

    private fun ImageView.loadImage(url: String?) {
        imageLoader.enqueue(
            ImageRequest.Builder(context)
                .data(url)
                .target(this)
                .apply {
                    scale(Scale.FIT)
                    withDrawable(placeholderDrawable)
                }
                .build()
        )
    }

    private fun updateTypeIcon(entry: AppDirectoryEntry) {
        // Because this when is an expression, it must cover every LinkKind, so adding a kind fails
        // to compile until it gets a branch here.
        val iconResId = when (entry.entryType) {
            LinkKind.MICRO_APP -> DrawableIds.icMicroApp
            LinkKind.LINK -> DrawableIds.icLink
            LinkKind.UNKNOWN -> null
        }
        if (iconResId != null) {
            typeIconContainer.visibility = View.VISIBLE
            typeIconView.setImageResource(iconResId)
        } else {
            // UNKNOWN hides the whole container, so an icon left over from a recycled row does not
            // stay visible.
            typeIconContainer.visibility = View.GONE
        }
    }

    private fun handleClick(viewClicked: View) {
        // Ignores clicks while bindingAdapterPosition is NO_POSITION and clicks from any view other than the row
        // root.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION && viewClicked == item) {
            onClickListener.onClick(requireNotNull(boundEntry))
        }
    }

    interface DirectoryClickListener {
        fun onClick(directoryEntry: AppDirectoryEntry)
    }

    companion object DirectoryViewHolderFactory {

        fun create(parent: ViewGroup): DirectoryViewHolder = DirectoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                AppResourceIds.directoryEntryItem,
                parent,
                false
            )
        )
    }
}
