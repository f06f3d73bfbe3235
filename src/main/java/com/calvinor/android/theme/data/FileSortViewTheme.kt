/*
 * Gives the sort label text and the drop-menu icon tint of an attached FileSortView the same
 * single config color, then refreshes both so the new colors show.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import com.calvinor.android.statemachine.file.widget.FileSortView
import theme.ThemeConfig

internal class FileSortViewTheme : ViewTheme<FileSortView>() {

    override fun applyConfig(config: ThemeConfig) {

        val sortValueView = view.sortValueView
        val sortDropMenuView = view.sortDropMenuView
        val color = config.laCustomN

        sortValueView.setTextColor(color)
        sortDropMenuView.imageTintList = ColorStateList.valueOf(color)

        sortValueView.refreshDrawableState()
        sortDropMenuView.refreshDrawableState()
    }
}
