/*
 * A vertical, centred LinearLayout that builds its four children in code, in the order image,
 * title, subtitle and button, all of them hidden at first. Each setter fills one child and shows
 * it only when it has content, so a caller clears a part by passing null, an empty text or 0.
 * setEnabled passes the enabled state on to the button.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The empty or error block of a screen: an image, a title, a subtitle and an action button, each
 * shown only while it has content. StatefulView, the empty-or-error list row and the home screen
 * fill it.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val subtitleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val actionButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        listOf(imageView, titleView, subtitleView, actionButton).forEach {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setImageResource(@DrawableRes resId: Int) {
        // 0 means no image, so the old drawable is cleared as well as hidden.
        if (resId != 0) imageView.setImageResource(resId) else imageView.setImageDrawable(null)
        imageView.setVisibleOrGone(resId != 0)
    }

    fun setTitle(title: CharSequence?) = titleView.show(title)

    fun setSubtitle(subtitle: CharSequence?) = subtitleView.show(subtitle)

    fun setActionText(actionText: CharSequence?) = actionButton.show(actionText)

    fun setActionText(@StringRes resId: Int) = setActionText(context.getText(resId))

    fun setOnActionClickListener(listener: View.OnClickListener?) {
        actionButton.setOnClickListener(listener)
    }

    override fun setEnabled(enabled: Boolean) {
        // A LinearLayout does not pass its enabled state to its children, so the button is set
        // here to block taps while the view is disabled.
        super.setEnabled(enabled)
        actionButton.isEnabled = enabled
    }

    private fun TextView.show(value: CharSequence?) {
        text = value
        setVisibleOrGone(!value.isNullOrEmpty())
    }
}
