package app.ui.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.core.fn.Next
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.helpers.LanguageProvider
import app.home.viewmodel.ExploreFeatureModule

import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone

/**
 * The view holder of a module. It contains the following elements:
 *   - The icon of the module.
 *   - The title of the module.
 *   - The 'new' badge of the module.
 *
 * @property languageProvider The [LanguageProvider] used to resolve the title of the module.
 */
class ItemViewHolder(view: View, private val languageProvider: LanguageProvider) : BaseViewHolder(
    view
), Bindable<ExploreFeatureModule> {

    private var clickListener: Next<ExploreFeatureModule>? = null

    private val iconView: ImageView = itemView.requireViewById(ViewIds.moduleIcon)
    private val titleView: TextView = itemView.requireViewById(ViewIds.moduleTitle)
    private val badgeView: ImageView = itemView.requireViewById(ViewIds.moduleNewBadge)

    /**
     * Bind the data to the view. The model for this ViewHolder is [ExploreFeatureModule].
     *
     * @param data The [ExploreFeatureModule] representing the feature module.
     */
    override fun bind(data: ExploreFeatureModule) {
        // The title is resolved with the provider on every bind, so it shows the provider's
        // current language at bind time.
        val title = data.featureModule.displayName.resolve(languageProvider)
        iconView.setImageResource(data.featureModule.icon)
        // The icon uses the title as its content description, so accessibility services read the
        // same text that is shown.
        iconView.contentDescription = title
        titleView.text = title
        badgeView.setVisibleOrGone(data.hasNewBadge)

        // The click handler is set again on every bind so that it captures the current item and
        // not an earlier item from a recycled holder.
        itemView.setOnClickListener {
            // The listener is read when the click happens, so a listener set after bind still
            // receives the click.
            clickListener?.invoke(
                data
            )
        }
    }

    /**
     * The click listener for the module displayed in the list.
     */
    fun setClickListener(clickListener: Next<ExploreFeatureModule>?) {
        this.clickListener = clickListener
    }

    /**
     * Contain the Factory used to create a [ItemViewHolder].
     */
    companion object Factory {

        /**
         * Create an instance of [ItemViewHolder].
         *
         * @param parent The parent view of this holder.
         *
         * @return A [ItemViewHolder].
         */
        fun create(parent: ViewGroup, languageProvider: LanguageProvider): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.featureModuleItem, parent, false)
            return ItemViewHolder(
                view,
                languageProvider
            )
        }
    }
}
