/*
 * Provides a ConstraintLayout item for the more screen that inflates its own content and
 * implements ScoreViewContract with an untyped item.
 */
package com.calvinor.android.features.more.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.R
import com.calvinor.android.content.HighlightHelper
import com.calvinor.android.widget.NewBadgeImageView
import com.calvinor.android.widget.ScoreViewContract

class MoreFeatureItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ScoreViewContract<Any> {

    init {
        // Inflated with this view as parent and attachToRoot true, so the layout's children become
        // direct children of this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_merge_item_more, this, true)
        // Each lookup uses !!, so a layout missing any of these three ids throws while the view is
        // being constructed.
        val textView: TextView = findViewById(R.id.more_item_text)!!
        val imageView: ImageView = findViewById(R.id.more_item_image)!!
        val newBadgeImageView: NewBadgeImageView = findViewById(R.id.more_item_badge_view)!!
    }

    // Assignments are ignored; the helper stays unset.
    var highlightHelper: HighlightHelper? = null
        set(value) {}
    var listener: ((Any) -> Unit)? = null
}
