/*
 * An image view that adds a custom "read" drawable state, so a state-list drawable can switch its
 * look by the read flag.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import res.R

class ConversationStateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var read = false

    private val readStateArray = intArrayOf(R.attr.state_read)

    /**
     * When the flag is set, merges state_read into the base states on top of the default
     * image-view states.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (read) {
            mergeDrawableStates(drawableState, readStateArray)
        }
        return drawableState
    }

    /**
     * Stores the flag and rebuilds the drawable state, so the drawable shows the new state at once.
     */
    fun setRead(read: Boolean) {
        this.read = read
        refreshDrawableState()
    }
}
