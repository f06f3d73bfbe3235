/*
 * Base ConstraintLayout for organization chart rows. Its init inflates the subclass's content
 * layout into itself, so subclass properties can look up their own child views only after this
 * runs. bind wires the click listener and fills the title, subtitle and thumbnail. Thumbnails load
 * through Coil, and the returned Disposable is kept so that clearing the URL can cancel it. Theme
 * work is tied to the window: it is applied on attach and released on detach.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setTextOrHide
import app.helpers.disableImageLoading
import coil.Coil
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale
import helpers.getAttrDrawable
import app.contact.state.OrganizationChartItem
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds
import themecolors.ThemeAttrs
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

/**
 * Item displayed as a result of the organizational chart hierarchy.
 */
abstract class OrganizationChartItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @LayoutRes layoutResId: Int
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    Bindable<OrganizationChartItem> {

    private val lifecycleTracker: ThrottledThemeApplier = ThrottledThemeApplier(ThemeEngine.getInstance(context))
    /**
     * Listener that overrides no callback, so every request event uses the interface defaults.
     */
    private val imageListener = object : ImageRequest.Listener {}
    /**
     * The last enqueued thumbnail request. setThumbnail disposes it when the URL is empty.
     */
    private var thumbnailRequest: Disposable? = null

    private val titleView: TextView
    private val subtitleView: TextView

    private val thumbnailView: ThemedThumbnailImageView

    /**
     * Set by the host. It is read at click time, so a change made after bind still takes effect.
     */
    var listener: ((View, OrganizationChartItem) -> Unit)? = null

    init {
        LayoutInflater.from(context)
            .inflate(layoutResId, this, true)

        background = context.getAttrDrawable(android.R.attr.selectableItemBackground)
        minHeight = context.resources.getDimensionPixelSize(IntegerIds.organizationChartItemMinHeight)

        titleView = requireViewById(ViewIds.organizationChartItemTitle)
        subtitleView = requireViewById(ViewIds.organizationChartItemSubtitle)

        thumbnailView = requireViewById(ViewIds.organizationChartItemThumbnail)

        val tintColor = ContextCompat.getColor(context, ThemeAttrs.thumbnailTint)
        val thumbnailDrawable = requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.thumbnailPlaceholder))
        // mutate() keeps the color filter from touching other drawables that share this resource's
        // state.
        thumbnailDrawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_OUT)
        thumbnailView.setThumbnailDrawable(thumbnailDrawable)
    }

    override fun bind(
        organizationChartItem: OrganizationChartItem
    ) {
        // The listener is replaced on every bind, so a reused view reports the item it currently
        // shows.
        setOnClickListener { view ->
            listener?.invoke(view, organizationChartItem)
        }

        titleView.setTextOrHide(organizationChartItem.title)
        // The activated state lets the title's state-based styling mark the item flagged as self.
        titleView.isActivated = organizationChartItem.isSelf

        subtitleView.setTextOrHide(organizationChartItem.subtitle)
        setThumbnail(organizationChartItem.thumbnailUrl)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleTracker.applyWithTag(this)
    }

    override fun onDetachedFromWindow() {
        lifecycleTracker.release()
        super.onDetachedFromWindow()
    }

    /**
     * Bind the thumbnail for the provided [thumbnailUrl].
     */
    protected fun setThumbnail(
        thumbnailUrl: String?
    ) {
        // Null and empty URLs are handled alike. Any pending request is cancelled before the image
        // is cleared, so a late load cannot refill a view that has been rebound.
        if (thumbnailUrl == null || TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailRequest?.dispose()
            thumbnailView.setImageDrawable(null)
            return
        }

        val imageLoader: ImageLoader = Coil.imageLoader(thumbnailView.context)

        val imageRequestBuilder = ImageRequest.Builder(thumbnailView.context)
            .data(thumbnailUrl)
            .target(thumbnailView)
        imageRequestBuilder.disableImageLoading()
        imageRequestBuilder.scale(Scale.FIT)
        imageRequestBuilder.listener(imageListener)

        // The Disposable is stored so that a later empty URL can cancel this request.
        thumbnailRequest = imageLoader.enqueue(imageRequestBuilder.build())
    }

    /**
     * Replaces the title's color list after binding. The activated flag set in bind still selects
     * among its states.
     */
    fun setTitleTextColor(
        colorStateList: ColorStateList
    ) {
        titleView.setTextColor(colorStateList)
    }
}
