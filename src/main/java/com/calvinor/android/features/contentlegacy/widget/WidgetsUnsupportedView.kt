/*
 * Shows a fallback row for unsupported widgets whose action button calls an optional callback.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.R

class WidgetsUnsupportedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: (() -> Unit)? = null
    private val countText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.item_widget_action_group_empty, this, true)

        // The listener is read at click time, so setListener may be called after inflation. With
        // no listener set, a click does nothing.
        findViewById<View>(R.id.empty_component_action).setOnClickListener { view ->
            listener?.invoke()
        }

        countText = findViewById(R.id.empty_component_message)
    }

    fun getListener(): (() -> Unit)? = listener

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    fun setCount(count: Int) = Unit

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetsUnsupportedView {
            // The root of widget_unsupported must be this class, or the cast throws.
            return inflater.inflate(R.layout.widget_unsupported, parent, false) as WidgetsUnsupportedView
        }
    }
}
