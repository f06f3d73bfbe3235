package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The like toggle of a card: checked while the user likes the item, with the likes label beside it.
 * Only the user's taps reach the [LikeChangeListener]; states set from data use
 * [setCheckedWithoutFiringListener].
 */
class LikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatCheckBox(context, attrs) {

    interface LikeChangeListener {
        fun onLikeChanged(likeView: LikeView, isChecked: Boolean)
    }

    /** The number of likes that the label tells of. */
    var likesCount = 0

    private var likeChangeListener: LikeChangeListener? = null
    private var firesListener = true

    init {
        setOnCheckedChangeListener { _, isChecked ->
            if (firesListener) likeChangeListener?.onLikeChanged(this, isChecked)
        }
    }

    fun setOnCheckedChangeListener(listener: LikeChangeListener?) {
        likeChangeListener = listener
    }

    fun setCheckedWithoutFiringListener(checked: Boolean) {
        firesListener = false
        isChecked = checked
        firesListener = true
    }

    /** Shows [text] as the label and the toggle with it (a bind may have hidden it before). */
    fun setTextAndVisibility(text: CharSequence?) {
        this.text = text
        visibility = VISIBLE
    }
}
