/*
 * Full-screen error panel that inflates its own layout, fills its button, title and message from
 * XML attributes, then replaces them from an error item once one is assigned. Assigning errorItem
 * goes through a delegate whose afterChange calls refreshContent only when the new item differs
 * from the old one by equals. Button clicks go to onActionClickListener, which is read at click
 * time, so it can be set before or after the item.
 */
package com.calvinor.android.features.report.ui.details.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.fn.ActionCallback
import app.di3.AppResourceIds
import app.di3.StyleableAttrs
import app.di3.ViewIds
import com.calvinor.android.theme.data.CalviNorButton
import com.calvinor.android.widget.TextViewUtils
import delegates.ObservableDelegate
import delegates.ObservableVar
import report.UiErrorView
import kotlin.reflect.KProperty

class FullscreenErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val actionButton: CalviNorButton
    private val titleView: TextView
    private val messageView: TextView

    /**
     * Starts as null, so nothing is refreshed during construction. The delegate keeps a reference
     * to this view so it can call back into it.
     */
    private val errorItemDelegate: ObservableDelegate<UiErrorView?> = ErrorItemProperty(null, this)
    var errorItem: UiErrorView? by errorItemDelegate

    var onActionClickListener: ActionCallback? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.fullscreen_error_view, this, true)

        actionButton = requireViewById(ViewIds.fullscreen_error_action)
        actionButton.setOnClickListener(::onActionClick)

        titleView = requireViewById(ViewIds.fullscreen_error_title)
        messageView = requireViewById(ViewIds.fullscreen_error_message)

        // getString returns null for an unset attribute, which leaves that text empty. The recycle
        // in finally hands the array back even if a setter throws.
        val customAttributes =
            context.obtainStyledAttributes(attrs, StyleableAttrs.FullscreenErrorView, defStyleAttr, 0)

        try {
            actionButton.text = customAttributes.getString(StyleableAttrs.FullscreenErrorView_actionText)

            titleView.text = customAttributes.getString(StyleableAttrs.FullscreenErrorView_titleText)

            messageView.text = customAttributes.getString(StyleableAttrs.FullscreenErrorView_messageText)
        } finally {
            customAttributes.recycle()
        }
    }

    private fun onActionClick(v: View) {
        onActionClickListener?.invoke()
    }

    /**
     * Does nothing when errorItem is null, so clearing the item keeps the texts already shown. A
     * missing button label or subtitle is passed on as 0.
     */
    fun refreshContent() {
        errorItem?.apply {
            TextViewUtils.setOptionalText(actionButton, errorButton ?: 0)
            titleView.text = resources.getText(title)
            TextViewUtils.setOptionalText(messageView, subtitle ?: 0)
        }
    }

    private class ErrorItemProperty(
        initialValue: UiErrorView?,
        val view: FullscreenErrorView,
    ) : ObservableVar<UiErrorView?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: UiErrorView?, newValue: UiErrorView?) {
            if (oldValue != newValue) {
                view.refreshContent()
            }
        }
    }

    companion object
}
