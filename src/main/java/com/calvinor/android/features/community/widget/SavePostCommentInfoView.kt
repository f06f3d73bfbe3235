/*
 * Shows a one-line note about how many communities a post is shared to, and hides itself when
 * there are fewer than two.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.R
import com.calvinor.android.widget.setVisibleOrGone

class SavePostCommentInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_save_comment_info, this, true)
        textView = findViewById(R.id.save_comment_info_text)!!
    }

    fun setShareNumber(shareNumber: Int) {
        // Example: 3 shows the view with the plural text for 3, while 0 or 1 hides it and leaves
        // the previous text unchanged.
        setVisibleOrGone(shareNumber >= 2)

        if (visibility == View.VISIBLE) {
            val numberShare = resources.getQuantityString(
                    R.plurals.ui_communities_count,
                    shareNumber,
                    shareNumber
            )

            // The plural phrase is inserted into the surrounding sentence string.
            textView.text = resources.getString(R.string.ui_save_comment_info_text, numberShare)
        }
    }
}
