/*
 * Feeds a RecyclerView a flat list of DocumentCategory rows grouped under sticky headers, one
 * header per DriveProvider. Assigning items rebuilds two lookup maps and then refreshes the whole
 * list. getHeaderId reads the position map to give each row its provider's ordinal, and
 * onBindHeaderViewHolder maps that id back to the provider through the id map to show its title.
 * Row clicks travel from each CategoryViewHolder through one forwarding listener to whatever
 * listener is set at that moment.
 */
package app.attachment2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.SectionViewHolder
import com.calvinor.android.widget.StickyHeaders
import app.documents3.DocumentCategory
import app.documents3.DriveProvider
import app.di3.AppResourceIds
import java.util.Objects
import kotlin.properties.Delegates

class CategoryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    fun interface CategoryClickListener {
        fun onCategoryClick(view: View, category: DocumentCategory)
    }

    /**
     * Given to each holder once, at creation; because it reads listener at click time, replacing
     * listener later still reaches holders that already exist.
     */
    private val clickListener = object : CategoryClickListener {
        override fun onCategoryClick(view: View, category: DocumentCategory) {
            listener?.onCategoryClick(view, category)
        }
    }

    var listener: CategoryClickListener? = null

    /**
     * The maps are rebuilt before notifyDataSetChanged, so header lookups during the next layout
     * already see the new positions.
     */
    var items: List<DocumentCategory> by Delegates.observable(initialValue = emptyList()) { _, _, _ ->
        rebuildSections()
        notifyDataSetChanged()
    }

    /**
     * Filled only by rebuildSections, which runs only when items is assigned; reading it before
     * the first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var sectionsByItemPosition: Map<Int, DriveProvider>

    private lateinit var sectionsByIds: Map<Long, DriveProvider>

    init {
        setHasStableIds(true)
    }

    private fun rebuildSections() {
        // The header id is the provider ordinal, so all categories of one provider share a header;
        // distinct leaves one entry per provider.
        sectionsByIds = items.map { it.provider }
            .distinct()
            .associateBy { it.ordinal.toLong() }

        sectionsByItemPosition = HashMap<Int, DriveProvider>().apply {
            items.forEachIndexed { index, category -> put(index, category.provider) }
        }
    }

    override fun getHeaderId(position: Int): Long = sectionsByItemPosition.getValue(position).ordinal.toLong()

    /**
     * Follows the Arrays.hashCode formula, for example ordinals 2 and 1 give 31 * (31 + 2) + 1 =
     * 1024; the provider term keeps the same category id under different providers apart.
     */
    override fun getItemId(position: Int): Long = Objects.hash(items[position].id.ordinal, items[position].provider.ordinal).toLong()

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder = SectionViewHolder.create(parent, AppResourceIds.sectionHeader)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, headerId: Long) = (holder as SectionViewHolder).setTitle(context.getString(sectionsByIds.getValue(headerId).titleRes))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as CategoryViewHolder).bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder.create(parent).also {
            it.setClickListener(clickListener)
        }
    }

    /**
     * With only one header type, every header uses the same holder layout.
     */
    override fun getHeaderType(headerId: Long): Int = 0

    override fun getHeaderTypeCount(): Int = 1

    override fun getItemCount(): Int = items.size

    companion object
}
