package app.ui.modules

import androidx.recyclerview.widget.DiffUtil

import app.home.viewmodel.ExploreFeatureModule

/**
 * Contain the various [DiffUtil.ItemCallback] used by the module adapters.
 */
object DiffCallbacks {
    /**
     * The [DiffUtil.ItemCallback] used to check the changes in the content of a module.
     * The modules in the module list are of type [ExploreFeatureModule].
     */
    val itemDiffCallback: DiffUtil.ItemCallback<ExploreFeatureModule> = object :
        DiffUtil.ItemCallback<ExploreFeatureModule>() {
        // Same contents when both modules are equal.
        override fun areContentsTheSame(oldItem: ExploreFeatureModule, newItem: ExploreFeatureModule): Boolean =
            oldItem == newItem

        // Same item when both modules are of the same class.
        override fun areItemsTheSame(oldItem: ExploreFeatureModule, newItem: ExploreFeatureModule): Boolean =
            oldItem.javaClass == newItem.javaClass

        // The payload is the new module, but both adapters ignore payloads and bind the whole item
        // again.
        override fun getChangePayload(oldItem: ExploreFeatureModule, newItem: ExploreFeatureModule): ExploreFeatureModule =
            newItem
    }

    /**
     * The [DiffUtil.ItemCallback] use to check the changes in module lists.
     *
     * This callback is used to check when one of the lists has changed or is empty.
     */
    val listDiffCallback: DiffUtil.ItemCallback<List<ExploreFeatureModule>> = object :
        DiffUtil.ItemCallback<List<ExploreFeatureModule>>() {
        // Same contents when both lists are equal.
        override fun areContentsTheSame(oldItem: List<ExploreFeatureModule>, newItem: List<ExploreFeatureModule>): Boolean =
            oldItem == newItem

        // Same item when both lists are empty or both are not empty.
        override fun areItemsTheSame(oldItem: List<ExploreFeatureModule>, newItem: List<ExploreFeatureModule>): Boolean =
            oldItem.isEmpty() == newItem.isEmpty()

        // The payload is the new list, but FeatureModulesAdapter ignores it and binds the whole
        // list again.
        override fun getChangePayload(oldItem: List<ExploreFeatureModule>, newItem: List<ExploreFeatureModule>): List<ExploreFeatureModule> =
            newItem
    }
}
