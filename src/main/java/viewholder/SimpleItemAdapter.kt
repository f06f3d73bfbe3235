package viewholder

import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.calvinor.android.widget.ObservableDataAdapter

/**
 * Holders come from ItemViewHolder.FACTORY; binding is delegated to two open hooks that do nothing
 * here.
 */
class SimpleItemAdapter : ObservableDataAdapter<ItemViewHolder>() {

    // the view holder factory that knows how to create a new view holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.FACTORY.create(parent)
    }

    /**
     * Subclasses that override this must call super, or bindItem is skipped.
     */
    @CallSuper
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Full rebinds and partial changes go to separate hooks, so payload updates never reach
     * bindItem.
     */
    @CallSuper
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else bindItemWithPayloads(holder, position, payloads)
    }

    /**
     * Binds the item at [position] to [holder]; does nothing by default.
     */
    open fun bindItem(holder: ItemViewHolder, position: Int) {

    }

    /**
     * Binds the item at [position] to [holder] with the [payloads] of a partial change; does nothing by default.
     */
    open fun bindItemWithPayloads(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {

    }

}
