package com.calvinor.android.widget

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Shows a drawable resource in an image view, or hides the view when there is none.
 */
object ColumnMapper {
    @JvmStatic
    fun setImageResId(imageView: ImageView, @DrawableRes resId: Int?) {
        if (resId == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(resId)
            imageView.visibility = View.VISIBLE
        }
    }
}
