/*
 * Shows a full-screen error with a title, a subtitle and an action button, and takes the three
 * texts from XML attributes when it is built. Button clicks are passed on to
 * onActionClickListener. Assigning errorItem goes through ErrorItemObserver, which calls
 * onErrorItemChanged only when the new item is not equal to the old one.
 */
package com.calvinor.android.features.report.ui.user.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.theme.data.CalviNorButton
import app.di3.AppResourceIds
import app.di3.StyleableAttrs
import app.di3.ViewIds
import viewholder.UiErrorItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FullscreenErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Backed by ErrorItemObserver and starts as null, so the first assignment of a non-null item
     * counts as a change.
     */
    var errorItem: UiErrorItem? by ErrorItemObserver(null, this)
    private val actionButton: CalviNorButton
    private val titleView: TextView
    private val subtitleView: TextView
    /**
     * Read at click time, so it can be set or replaced after construction. While it is null, taps
     * do nothing.
     */
    var onActionClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.view_error_fullscreen, this, true)
        actionButton = requireViewById(ViewIds.error_fullscreen_action_button)
        actionButton.setOnClickListener(::onActionClick)

        titleView = requireViewById(ViewIds.error_fullscreen_action_title)
        subtitleView = requireViewById(ViewIds.error_fullscreen_subtitle)

        var typedArray: TypedArray? = null

        try {
            // If any of the three attributes is left unset in XML, getString returns null and that
            // text stays empty.
            typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FullscreenErrorView,
                defStyleAttr, 0)
            with(typedArray) {
                actionButton.text = getString(StyleableAttrs.FullscreenErrorView_actionText)
                titleView.text = getString(StyleableAttrs.FullscreenErrorView_titleText)
                subtitleView.text = getString(StyleableAttrs.FullscreenErrorView_subtitleText)
            }
        } finally {
            // Recycling in finally returns the array even if reading an attribute throws. The null
            // check covers obtainStyledAttributes itself failing.
            typedArray?.recycle()
        }
    }

    private fun onActionClick(view: View) {
        onActionClickListener?.invoke()
    }

    fun onErrorItemChanged() {
        // Only reads the current item; nothing is rendered from it
        errorItem
    }

    private class ErrorItemObserver(
        init: UiErrorItem?,
        private val view: FullscreenErrorView,
    ) : ObservableProperty<UiErrorItem?>(init) {

        override fun afterChange(property: KProperty<*>, oldValue: UiErrorItem?, newValue: UiErrorItem?) {
            if (oldValue != newValue) {
                view.onErrorItemChanged()
            }
        }
    }
}
