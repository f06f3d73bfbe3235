/*
 * Shows a customer logo in an ImageView, or a toolbar title when there is no URL or loading fails.
 * update stores the fallback title and URL, then loadCallback starts a Coil load whose target is a
 * CustomerLogoTarget. That target reports back through showCallback, or calls loadCallback again
 * for a second try. showCallback shows or hides the logo and the optional title view together, and
 * clears the toolbar title while the logo is visible.
 */
package app.di3

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.modifiers.withDimensionsRes
import coil.ImageLoader
import coil.load
import coil.request.CachePolicy

class CustomerLogoBinder(
    private val context: Context,
    private val toolbar: Toolbar,
    logoView: ImageView,
    imageLoader: ImageLoader,
    titleView: TextView?,
) {
    private var title: String? = null
    private var fallbackTitle: String? = null
    private val logoView: ImageView
    private val imageLoader: ImageLoader
    private val titleView: TextView?

    private val loadCallback: ResultListener = object: ResultListener {
        override fun onResult(customerLogoCallback: CustomerLogoTarget) {
            // title holds the URL passed to update, not display text, and is read when the load
            // starts.
            logoView.load(title, imageLoader) {
                target(customerLogoCallback)
                withDimensionsRes(context, IntegerIds.LOGO_WIDTH, IntegerIds.LOGO_HEIGHT)
                // The first attempt bypasses the disk cache
                if (customerLogoCallback.isEnabled()) diskCachePolicy(CachePolicy.DISABLED)
            }
        }
    }

    private val showCallback: DrawableCallback = object: DrawableCallback {
        override fun setDrawable(drawable: Drawable) {
            logoView.setImageDrawable(drawable)
            logoView.visibility = View.VISIBLE
            if (titleView != null) {
                titleView.visibility = View.VISIBLE
            }
            toolbar.title = null
        }

        override fun clear() {
            logoView.visibility = View.GONE
            if (titleView != null) {
                titleView.visibility = View.GONE
            }
            toolbar.title = fallbackTitle
        }
    }

    fun update(url: String?, fallbackTitle: String) {
        this. fallbackTitle = fallbackTitle
        // A null, empty or whitespace-only URL skips loading and shows the fallback title at once.
        if (url != null && !url.isBlank()) {
            title = url
            loadCallback.onResult(CustomerLogoTarget.createEnabled(loadCallback, showCallback))
        } else {
            showCallback.clear()
        }
    }

    init {
        this.logoView = logoView
        this.imageLoader = imageLoader
        this.titleView = titleView
    }
}
