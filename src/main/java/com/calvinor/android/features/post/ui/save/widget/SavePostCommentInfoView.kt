package com.calvinor.android.features.post.ui.save.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.R
import com.calvinor.android.widget.setVisibleOrGone

/**
 * This [View] displays the number of comments attached to the post.
 * It is hidden when there are fewer than two comments.
 */
class SavePostCommentInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val countView: TextView

    init {
        // The inflated layout is attached to this view, so countView must be looked up after
        // inflation.
        LayoutInflater.from(context)
            .inflate(R.layout.i3, this, true)
        countView = findViewById(R.id.l8)
    }

    /**
     * Updates the number of comments to be displayed.
     *
     * @param commentCount The comment number
     */
    fun updateCommentCount(commentCount: Int) {
        // Counts of zero and one hide the view, so only two or more comments are ever shown.
        setVisibleOrGone(commentCount >= MINIMUM_DISPLAY_COUNT)
        // The text is only rebuilt while visible; a hidden view keeps whatever label it had last.
        if (isVisible) {
            countView.text = resources.getString(
                R.string.xj,
                resources.getQuantityString(R.plurals.f, commentCount, commentCount)
            )
        }
    }

    companion object {
        private const val MINIMUM_DISPLAY_COUNT = 2
    }
}
