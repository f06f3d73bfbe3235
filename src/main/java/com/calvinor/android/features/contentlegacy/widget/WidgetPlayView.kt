/*
 * Card that shows a play content block's video title, description and thumbnail. bindWidget stores
 * the block and redraws, and a block without videoInfo hides the card. The theme configuration
 * supplies the icon tint and the thumbnail placeholder. setImageLoader must be called before
 * binding any block whose thumbnail URL is not blank.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setTextOrNull
import app.content.model.ContentBlock
import app.helpers.ColorPlaceholder
import imaging.withDrawable
import app.di3.AppResourceIds
import app.di3.ColorRes
import app.di3.ViewIds

class WidgetPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<ContentBlock.Play> {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetPlayView {
            return inflater.inflate(
                AppResourceIds.item_widget_play,
                parent,
                false
            ) as WidgetPlayView
        }
    }

    /**
     * Lateinit and set only through setImageLoader; reading it earlier throws, which can happen
     * only on the non-blank thumbnail path.
     */
    private lateinit var imageLoader: o9.h_2

    var widget: ContentBlock.Play? = null
        private set

    private val titleView: TextView
    private val subtitleView: TextView
    private val thumbnailView: ImageView
    private val iconView: ImageView
    private val imageTransform: ColorPlaceholder

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.view_widget_play, this, true)

        // Construction fails with IllegalStateException when the container returns no theme
        // configuration, unlike updateView, which tolerates a null one.
        val themeConfig = requireNotNull(AppContainer.from(context).themeConfig())

        titleView = findViewById(ViewIds.widget_play_title)
        subtitleView = findViewById(ViewIds.widget_play_description)
        thumbnailView = findViewById(ViewIds.widget_play_thumbnail)
        iconView = findViewById(ViewIds.widget_play_icon)

        iconView.imageTintList = ColorStateList.valueOf(themeConfig.laCustomN)

        val placeholderBackgroundColor = ContextCompat.getColor(context, ColorRes.image_placeholder_background)
        // Built once per view and reused for every thumbnail request.
        imageTransform = ColorPlaceholder(placeholderBackgroundColor)

        updateView()
    }

    private fun updateView() {
        val video = widget?.videoInfo
        if (widget == null || video == null) {
            visibility = GONE
            return
        }

        visibility = VISIBLE

        // Title and description are passed only when the block reports having them, otherwise
        // null; the description can also be null inside the video.
        titleView.setTextOrNull(if (widget!!.hasTitle()) video.title.text else null)
        subtitleView.setTextOrNull(if (widget!!.hasDescription()) video.description?.text else null)

        // Picks a thumbnail for the view's current width, which is 0 if the view has not been laid
        // out yet.
        val thumbnailUrl = video.getClosestThumbnailUrl(thumbnailView.width)
        val themeConfig = AppContainer.from(context).themeConfig()
        val placeholderDrawable = themeConfig?.defaultPlaceholder
        // A blank URL shows the themed placeholder directly, or clears the image when no theme
        // configuration exists.
        if (thumbnailUrl.isBlank()) {
            thumbnailView.setImageDrawable(placeholderDrawable)
        } else {
            val builder = aa.i_2.a_2(thumbnailView.context)
                .f(thumbnailUrl)
                .I(thumbnailView)
            builder.B(ba.h_2.FIT)
            builder.withDrawable(placeholderDrawable)
            builder.L(imageTransform)
            imageLoader.e(builder.c())
        }
    }

    override fun bindWidget(widget: ContentBlock.Play) {
        this.widget = widget
        updateView()
    }

    fun setImageLoader(imageLoader: o9.h_2) {
        this.imageLoader = imageLoader
    }
}
