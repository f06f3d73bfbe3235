package app.ui.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.fn.Next
import app.di3.AppResourceIds
import app.di3.IntegerIds
import app.helpers.LanguageProvider
import app.home.viewmodel.ExploreFeatureModule

import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable

/**
 * The view holder for module list. It contains the definition of the RecyclerView used to display
 * the [ExploreFeatureModule] belonging to a module list.
 */
class FeatureModulesViewHolder(view: View, languageProvider: LanguageProvider) :
    BaseViewHolder(view), Bindable<List<ExploreFeatureModule>> {

    private var featureClickListener: Next<ExploreFeatureModule>? = null

    private val featuresRecyclerView: RecyclerView = itemView as RecyclerView
    private val adapter = ItemAdapter(languageProvider)

    init {
        val context = itemView.context
        // Nested scrolling is turned off so the horizontal list does not take part in nested
        // scrolling with the outer vertical list.
        featuresRecyclerView.setNestedScrollingEnabled(false)
        featuresRecyclerView.addItemDecoration(
            HorizontalSpacingDecoration(context.resources.getDimensionPixelSize(
                IntegerIds.moduleItemSpacing)))
        featuresRecyclerView.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        // Each holder owns its own ItemAdapter, so submitting a list updates only this row.
        featuresRecyclerView.setAdapter(adapter)
    }

    /**
     * Bind a list of modules to the [featuresRecyclerView].
     */
    fun bindFeatureModules(featureModules: List<ExploreFeatureModule>) {
        // The listener is applied before submitList so that rows bound by the new list use the
        // current listener.
        adapter.setItemClickListener(featureClickListener)
        adapter.submitList(featureModules)
    }

    override fun bind(data: List<ExploreFeatureModule>) = bindFeatureModules(data)

    /**
     * The click listener linked to all the items of the list owned by this module list.
     */
    fun setFeatureClickListener(clickListener: Next<ExploreFeatureModule>?) {
        this.featureClickListener = clickListener
    }

    /**
     * Contain the Factory used to create a [FeatureModulesViewHolder]
     */
    companion object Factory {

        /**
         * Create an instance of [FeatureModulesViewHolder].
         *
         * @param parent The parent view of this holder.
         *
         * @return a [FeatureModulesViewHolder].
         */
        fun create(parent: ViewGroup, languageProvider: LanguageProvider): FeatureModulesViewHolder {
            // The root of this layout must be a RecyclerView, because the holder casts itemView to
            // RecyclerView.
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.featureModulesList, parent, false
                )
            return FeatureModulesViewHolder(
                view,
                languageProvider
            )
        }
    }
}
