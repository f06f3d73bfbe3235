/*
 * Adapts a flat list of modules into ItemViewHolder rows for the inner horizontal list of a
 * FeatureModulesViewHolder. Diffing uses DiffCallbacks.itemDiffCallback, which treats modules of
 * the same class as the same item.
 */
package app.ui.modules

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import app.core.fn.Next
import app.helpers.LanguageProvider
import app.home.viewmodel.ExploreFeatureModule

class ItemAdapter(private val languageProvider: LanguageProvider) :
    ListAdapter<ExploreFeatureModule, ItemViewHolder>(DiffCallbacks.itemDiffCallback) {

    private var itemClickListener: Next<ExploreFeatureModule>? = null

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.setClickListener(itemClickListener)
        val item = getItem(position)
        holder.bind(item)
    }

    // Payloads are ignored: the item is bound again.
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder.create(parent, languageProvider)

    /**
     * Rows already bound keep their previous listener until they are bound again.
     */
    fun setItemClickListener(clickListener: Next<ExploreFeatureModule>?) {
        this.itemClickListener = clickListener
    }
}
