/*
 * Adapter that creates shortcut view holders. Binding happens only in the payload overload of
 * onBindViewHolder, which passes the adapter's single data value to each holder and throws if that
 * value is null.
 */
package app.shortcuts.ui

import android.view.ViewGroup
import app.text.ResourceOrString
import com.calvinor.android.widget.ObservableDataAdapter

class ShortcutsAdapter : ObservableDataAdapter<ResourceOrString, ShortcutViewHolder>() {

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
     }

    override fun onBindViewHolder(
        holder: ShortcutViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Every position binds the same getData() value; the position and payloads are not read.
        requireNotNull(getData()).let { holder.bindData(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        return ShortcutViewHolder.create(parent)
    }

}
