/*
 * Inflates a fixed layout as this view's children and keeps a reference to its title text view.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class PostSharedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * A listener for this view.
     */
    interface Listener

    private val titleView: TextView

    // The listener is not kept.
    var listener: Listener?
        get() = null
        set(value) {}

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the layout's views its direct children.
        inflater.inflate(R.layout.widget_post_shared_view, this, true)

        // Throws if the inflated layout has no view with this id.
        titleView = requireViewById(R.id.post_shared_view_title)
    }
}
