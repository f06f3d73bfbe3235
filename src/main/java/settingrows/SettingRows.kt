/*
 * Defines two settings rows, a clickable one and one with a switch. Each has a builder whose
 * fields default to 0 or null until they are set. The title resource comes from infoRes, and each
 * row adapts its optional listener into the base item's listener type, passing the row itself to
 * the callback.
 */
package settingrows

import android.view.View
import items.HeaderItem
import items.ToggleItem

/** A settings row that opens something when clicked. */
class SettingRow(
    val thumbnailViewId: Int,
    val infoRes: Int,
    override val title: CharSequence?,
    override val subtitle: CharSequence?,
    private val onClick: ClickListener?,
) : HeaderItem() {
    override val titleRes get() = infoRes
    /**
     * This is set once at construction, so the row has no click listener when onClick is null.
     * Otherwise the callback receives the clicked view and this row, and ignores the base
     * listener's second argument.
     */
    override val clickListener = onClick?.let { HeaderClickListener { view, _ -> it.onClick(view, this) } }

    fun interface ClickListener {
        fun onClick(view: View, row: SettingRow)
    }

    /**
     * Any field left unset is built as 0 or null.
     */
    class Builder {
        private var thumbnailViewId = 0
        private var infoRes = 0
        private var title: CharSequence? = null
        private var subtitle: CharSequence? = null
        private var clickListener: ClickListener? = null

        fun thumbnailViewId(id: Int) = apply { thumbnailViewId = id }
        fun infoRes(res: Int) = apply { infoRes = res }
        fun title(text: CharSequence?) = apply { title = text }
        fun subtitle(text: CharSequence?) = apply { subtitle = text }
        fun clickListener(listener: ClickListener?) = apply { clickListener = listener }
        fun build() = SettingRow(thumbnailViewId, infoRes, title, subtitle, clickListener)
    }

    companion object {
        fun builder() = Builder()
    }
}

/** A settings row with a switch that applies to the whole screen. */
class GlobalSetting(
    val thumbnailViewId: Int,
    val infoRes: Int,
    override val title: CharSequence?,
    private val toggleListener: ToggleListener?,
) : ToggleItem() {
    /**
     * This row never has a subtitle.
     */
    override val subtitle: CharSequence? get() = null
    override val titleRes get() = infoRes
    /**
     * This is set once at construction and is null when no toggleListener is given. Otherwise the
     * callback receives the view, this row and the new checked value, and ignores the base
     * listener's second argument.
     */
    override val listener = toggleListener?.let { ToggleItem.ToggleListener { view, _, checked -> it.onToggle(view, this, checked) } }

    fun interface ToggleListener {
        fun onToggle(view: View, setting: GlobalSetting, isEnabled: Boolean)
    }

    /**
     * Any field left unset is built as 0 or null.
     */
    class Builder {
        private var thumbnailViewId = 0
        private var infoRes = 0
        private var title: CharSequence? = null
        private var toggleListener: ToggleListener? = null

        fun thumbnailViewId(id: Int) = apply { thumbnailViewId = id }
        fun infoRes(res: Int) = apply { infoRes = res }
        fun title(text: CharSequence?) = apply { title = text }
        fun toggleListener(listener: ToggleListener?) = apply { toggleListener = listener }
        fun build() = GlobalSetting(thumbnailViewId, infoRes, title, toggleListener)
    }

    companion object {
        fun builder() = Builder()
    }
}
