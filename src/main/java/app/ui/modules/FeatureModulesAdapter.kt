/*
 * Adapts a list of module lists into rows, where each row is a FeatureModulesViewHolder showing
 * one inner horizontal list. Diffing uses DiffCallbacks.listDiffCallback, so two lists count as
 * the same row when both are empty or both are non-empty. The listener is handed to a holder only
 * when that holder binds.
 */
package app.ui.modules

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import app.core.fn.Next
import app.helpers.LanguageProvider
import app.home.viewmodel.ExploreFeatureModule

class FeatureModulesAdapter(private val languageProvider: LanguageProvider) :
    ListAdapter<List<ExploreFeatureModule>, FeatureModulesViewHolder>(DiffCallbacks.listDiffCallback) {

    private var moduleClickListener: Next<ExploreFeatureModule>? = null

    override fun onBindViewHolder(holder: FeatureModulesViewHolder, position: Int) {
        // This must run before binding, because binding passes the holder's listener to its inner
        // adapter.
        holder.setFeatureClickListener(moduleClickListener)
        val featureModules = getItem(position)
        holder.bindFeatureModules(featureModules)
    }

    // Payloads are ignored: the list is bound again.
    override fun onBindViewHolder(holder: FeatureModulesViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureModulesViewHolder =
        FeatureModulesViewHolder.create(parent, languageProvider)

    fun setModuleClickListener(clickListener: Next<ExploreFeatureModule>?) {
        this.moduleClickListener = clickListener
    }
}
