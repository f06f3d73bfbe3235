/*
 * Inflates a sort layout into itself, exposes its value text and drop-menu icon, and routes
 * theming through a FileSortViewTheme delegate. Construction inflates first, then looks up both
 * children, then attaches the delegate to the app's theme holder. Later applyConfig calls go
 * straight to that delegate.
 */
package com.calvinor.android.statemachine.file.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.fn.ActionCallback
import com.calvinor.android.AppContainer
import com.calvinor.android.theme.data.FileSortViewTheme
import app.di3.AppResourceIds
import app.di3.ViewIds
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class FileSortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styles: Int = 0
) : ConstraintLayout(context, attrs, styles),
    Themeable {

    private val themeDelegate = FileSortViewTheme()

    val sortValueView: TextView

    val sortDropMenuView: ImageView

    var onClickListener: ActionCallback? = null

    init {
        // Inflating with attachToRoot set to true adds the layout's children under this view,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(AppResourceIds.fileSortLayout, this, true)

        // Both lookups use !!, so a layout missing either id makes construction fail with a
        // NullPointerException.
        sortValueView = findViewById(ViewIds.sortValue)!!
        sortDropMenuView = findViewById(ViewIds.sortDropMenu)!!

        // The delegate is attached last, after both child views are assigned.
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        themeDelegate.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: FileSortView) {
        themeDelegate.attach(dynamicTheme, themed)
    }

    companion object
}
