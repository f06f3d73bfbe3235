package com.calvinor.android.features.user.directory.ui.profile.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setTextOrHide
import compat.ContextColors
import drawables.DrawableResources
import app.core.fn.Reducer
import helpers.disableImageLoading
import helpers.getAttrDrawable
import imageloader.ImageLoader
import imageloader.ImageLoaders
import imagerequest.ImageRequest
import imagescale.ImageScale
import imagescope.ImageRequestScope
import app.contact.state.OrganizationChartItem
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds
import text.StringUtils
import theme.ThemeAttrs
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
    Bindable {

    private val lifecycleTracker: ThrottledThemeApplier = ThrottledThemeApplier(ThemeEngine.getInstance(context))
    private val imageListener = ImageRequestScope()

    private val titleView: TextView
    private val subtitleView: TextView

    private val thumbnailView: ThemedThumbnailImageView

    var listener: Reducer? = null

    init {
        // Attaches the subclass content layout to this view, and must come before the findViewById
        // calls below.
        LayoutInflater.from(context)
            .inflate(layoutResId, this, true)

        background = context.getAttrDrawable(android.R.attr.selectableItemBackground)
        minHeight = context.resources.getDimensionPixelSize(IntegerIds.organizationChartItemMinHeight)

        titleView = findViewById(ViewIds.organizationChartItemTitle)
        subtitleView = findViewById(ViewIds.organizationChartItemSubtitle)

        thumbnailView = findViewById(ViewIds.organizationChartItemThumbnail)

        val tintColor = ContextColors.getColor(context, ThemeAttrs.thumbnailTint)
        val thumbnailDrawable = requireNotNull(DrawableResources.getDrawable(context, DrawableIds.thumbnailPlaceholder))
        // mutate keeps the tint from leaking into other users of the same placeholder drawable.
        thumbnailDrawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_OUT)
        thumbnailView.thumbnailDrawable = thumbnailDrawable
    }

    open fun bind(
        organizationChartItem: OrganizationChartItem
    ) {
        // The listener is read when the click happens, not when binding, so it can be set or
        // changed after bind.
        setOnClickListener { view ->
            listener?.invoke(view, organizationChartItem)
        }

        titleView.setTextOrHide(organizationChartItem.title)
        // Activated state lets the title colour state list mark the current user's own entry.
        titleView.isActivated = organizationChartItem.isSelf

        subtitleView.setTextOrHide(organizationChartItem.subtitle)
        setThumbnail(organizationChartItem.thumbnailUrl)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Theme application is tied to attach and detach and released on detach so the applier
        // does not keep a detached view.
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
        // A null or empty URL clears the image so a recycled view does not keep an earlier
        // person's picture.
        if (thumbnailUrl == null || StringUtils.isEmpty(thumbnailUrl)) {
            thumbnailView.setImageDrawable(null)
            return
        }

        val imageLoader: ImageLoader = ImageLoaders.get(thumbnailView.context)

        val imageRequestBuilder = ImageRequest.ImageRequestBuilder(thumbnailView.context)
            .load(thumbnailUrl)
            .into(thumbnailView)
        imageRequestBuilder.disableImageLoading()
        imageRequestBuilder.scale(ImageScale.FIT)
        // Every request shares one ImageRequestScope listener owned by this view.
        imageRequestBuilder.listener(imageListener)

        imageLoader.submit(imageRequestBuilder.build())
    }

    fun setTitleTextColor(
        colorStateList: ColorStateList
    ) {
        titleView.setTextColor(colorStateList)
    }
}
