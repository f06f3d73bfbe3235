/*
 * Renders one info item as a row with a title, a tinted icon and a badge, and reports taps to an
 * optional listener. bind must be called before a tap does anything, since it stores the item,
 * installs the click handler and renders.
 */
package com.calvinor.android.features.info.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.bindBadge
import items.InfoItem
import app.di3.AppResourceIds
import app.di3.ViewIds
import themecolors.ThemeAttrs

class InfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<InfoItem> {

    var listener: ((InfoItem) -> Unit)? = null
    private val titleView: TextView
    private val iconView: ImageView
    private val badgeView: ImageView
    private var infoItem: InfoItem? = null

    init {
        // Inflates the content layout into this view itself, so the lookups below find its
        // children. requireViewById throws if one is missing.
        LayoutInflater.from(context).inflate(AppResourceIds.infoItemContent, this, true)
        titleView = requireViewById<TextView>(ViewIds.infoItemTitle)
        iconView = requireViewById<ImageView>(ViewIds.infoItemIcon)
        badgeView = requireViewById<ImageView>(ViewIds.infoItemBadge)
    }

    override fun bind(infoItem: InfoItem) {
        this.infoItem = infoItem
        // The click listener is replaced on each bind, so a reused row reports the item it shows
        // now, not an earlier one.
        setOnClickListener { onItemClicked(infoItem) }
        renderItem()
    }

    private fun onItemClicked(item: InfoItem) {
        listener?.invoke(item)
    }

    private fun renderItem() {
        val item = infoItem ?: return

        titleView.text = resources.getString(item.titleRes)
        iconView.setImageResource(item.iconRes)
        // The tint is reapplied on every render, using ThemeAttrs.ICON_TINT as a color resource
        // id.
        iconView.imageTintList = ColorStateList.valueOf(
            ResourcesCompat.getColor(resources, ThemeAttrs.ICON_TINT, null)
        )

        badgeView.bindBadge(item.showBadge)
    }

    companion object {

        /**
         * The row layout's root must be an InfoItemView or the cast fails. It is inflated without
         * attaching to the parent, as a RecyclerView requires.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): InfoItemView {
            return inflater.inflate(
                AppResourceIds.infoItemRow,
                parent,
                false
            ) as InfoItemView
        }
    }
}
