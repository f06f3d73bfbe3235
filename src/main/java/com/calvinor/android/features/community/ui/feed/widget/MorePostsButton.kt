/*
 * Extended floating action button labelled with the count of newer posts; its
 * ThrottledThemeApplier is applied when the button attaches to a window and released on detach,
 * before the superclass detach runs.
 */
package com.calvinor.android.features.community.ui.feed.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.di3.ResourceIds
import app.di3.StringResourceIds
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

class MorePostsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ExtendedFloatingActionButton(context, attrs, defStyleAttr) {

    private val postCountBinder = ThrottledThemeApplier(ThemeEngine.getInstance(context))

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postCountBinder.applyWithTag(this)
    }

    override fun onDetachedFromWindow() {
        postCountBinder.release()
        super.onDetachedFromWindow()
    }

    /**
     * The count is passed twice, once to choose the plural form and once as its format argument,
     * so 3 gives the form for 3 showing 3; zero or below shows the generic label.
     */
    fun setPostCount(newPostCount: Int) {
        text = if (newPostCount > 0) {
            resources.getQuantityString(StringResourceIds.more_posts_count, newPostCount, newPostCount)
        } else {
            resources.getString(ResourceIds.more_posts)
        }
    }

}
