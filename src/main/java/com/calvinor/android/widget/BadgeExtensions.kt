package com.calvinor.android.widget

import android.widget.ImageView

/** Shows the badge image when [show] is true and takes it out of the layout otherwise. */
fun ImageView.bindBadge(show: Boolean) {
    setVisibleOrGone(show)
}
