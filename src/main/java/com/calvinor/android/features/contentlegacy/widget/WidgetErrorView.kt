/*
 * Error placeholder whose retry button reports taps through onRefreshClickListener. The container
 * sets that lambda right after inflate, and a tap made before it is set does nothing.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.di3.AppResourceIds
import app.di3.ViewIds

class WidgetErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val retryButton: View
    var onRefreshClickListener: (() -> Unit)? = null

    init {
        LayoutInflater
            .from(context)
            .inflate(AppResourceIds.WIDGET_ERROR_CONTENT_LAYOUT, this, true)

        // The !! makes construction fail early if the inflated content lacks the retry button.
        retryButton = findViewById(ViewIds.RETRY_BUTTON)!!
        retryButton.setOnClickListener { notifyRefreshClicked() }
    }

    private fun notifyRefreshClicked() {
        onRefreshClickListener?.invoke()
    }

    companion object {

        /**
         * Inflates an outer layout, separate from the content layout used in init, whose root must
         * be this class or the cast throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetErrorView {
            return inflater.inflate(AppResourceIds.WIDGET_ERROR_LAYOUT, parent, false) as WidgetErrorView
        }
    }
}
