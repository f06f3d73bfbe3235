/*
 * Full-screen progress indicator that inflates its layout into itself as soon as it is
 * constructed.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.di3.AppResourceIds

class FullScreenProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Passing attachToRoot as true adds the inflated views directly as children of this frame.
        LayoutInflater.from(context)
            .inflate(AppResourceIds.FULL_SCREEN_PROGRESS_LAYOUT, this, true)
    }

    companion object
}
