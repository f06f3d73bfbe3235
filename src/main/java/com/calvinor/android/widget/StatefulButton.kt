/*
 * A themed button with an icon, a title and a progress bar from an inflated layout, which stays
 * GONE until it is given a state. Theming is attached through a StatefulButtonTheme delegate
 * before the layout is inflated, and applyConfig forwards later theme configurations to that same
 * delegate. Assigning a different statefulButtonState re-runs the visibility check, and the colour
 * setters write straight to the child views.
 */
package com.calvinor.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.AppContainer
import com.calvinor.android.theme.data.StatefulButtonTheme
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds
import styles.AttrIds
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

/**
 * Component comprised of a button with a loading state
 */
class StatefulButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = AttrIds.statefulButtonStyle
) : ConstraintLayout(context, attrs, defStyle), Themeable

{
    private val themeDelegate = StatefulButtonTheme()

    // Only null versus non-null matters to this view: any non-null state makes it visible, and
    // equal reassignments are skipped by the observable.
    var statefulButtonState: StatefulButtonState? by Delegates.observable<StatefulButtonState?>(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateVisibility()
        }
    }

    private val iconView: ImageView
    private val progressBar: ProgressBar
    private val titleView: TextView

    init {
        // Runs before inflation, so the child view fields are not yet assigned at this point.
        applyTheme(AppContainer.getThemeHolder(context), this)

        LayoutInflater.from(context).inflate(AppResourceIds.stateful_button, this, true)
        setBackgroundResource(DrawableIds.stateful_button_background)
        // The dimension resource is converted to whole pixels for the minimum height.
        minHeight = resources.getDimensionPixelSize(IntegerIds.stateful_button_min_height)

        iconView = findViewById(ViewIds.stateful_button_icon)!!
        progressBar = findViewById(ViewIds.stateful_button_progress)!!
        titleView = findViewById(ViewIds.stateful_button_text)!!

        // The state starts as null, so the button begins GONE.
        updateVisibility()
    }

    private fun updateVisibility() {
        // The button is hidden while it has no state.
        visibility = if (statefulButtonState == null) View.GONE else View.VISIBLE
    }

    /**
     * Apply application theme.
     */
    fun applyTheme(dynamicTheme: ThemeHolder, themed: StatefulButton) {
        // The delegate is linked to both the theme holder and the view it styles; init passes this
        // view itself.
        themeDelegate.attach(dynamicTheme, themed)
    }

    override fun applyConfig(themeConfig: ThemeConfig) {
        themeDelegate.applyConfig(themeConfig)
    }

    fun setTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setTextColor(colors: ColorStateList) {
        titleView.setTextColor(colors)
    }

    fun setIconColor(colors: ColorStateList) {
        iconView.imageTintList = colors
    }

    fun setIndeterminateTint(colors: ColorStateList) {
        progressBar.indeterminateTintList = colors
    }

}
