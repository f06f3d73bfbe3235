/*
 * Shows a video's title, subtitle and thumbnail from a WidgetVideoData, and goes GONE when no data
 * is bound. bind stores the data and calls updateViews. A non-blank thumbnail URL is built into a
 * request with the theme's default placeholder and handed to the object set by setImageLoader; a
 * blank one shows the placeholder directly.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewUtils
import app.helpers.ColorPlaceholder
import app.content.model.WidgetVideoData
import imaging.withDrawable

class WidgetVideoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<WidgetVideoData> {

    /**
     * lateinit: setImageLoader must run before binding data with a non-blank thumbnail URL, or
     * reading this throws. The call from init returns at the null check, so it never reads this
     * field.
     */
    private lateinit var imageLoader: o9.h_2

    private val titleView: TextView
    private val subtitleView: TextView
    private val thumbnailView: ImageView

    private var widgetVideoData: WidgetVideoData? = null
    /**
     * Built once in init and reused for every thumbnail request.
     */
    private val cornerTransformation: ColorPlaceholder

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_video_metadata, this, true)
        titleView = findViewById(R.id.video_title)
        subtitleView = findViewById(R.id.video_subtitle)
        thumbnailView = findViewById(R.id.video_thumbnail)
        val color = o3.a_2.d(context, R.color.grey_10)
        cornerTransformation = ColorPlaceholder(color)
        updateViews()
    }

    private fun updateViews() {
        if (widgetVideoData == null) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }

        val title = widgetVideoData?.getTitle()
        TextViewUtils.bindText(titleView, title)

        // Falls back to the URL only when the description is null. An empty description is still
        // shown as empty text rather than the URL.
        val subtitle = widgetVideoData?.getDescription() ?: widgetVideoData?.getUrl()
        TextViewUtils.bindText(subtitleView, subtitle)

        val thumbnailUrl = widgetVideoData?.getThumbnail()
        val themeConfig = AppContainer.from(context).themeConfig
        // Null when the app has no theme config or that config has no default placeholder; a blank
        // thumbnail then leaves the image empty.
        val placeHolder = themeConfig?.defaultPlaceholder

        if (thumbnailUrl.isNullOrBlank()) {
            thumbnailView.setImageDrawable(placeHolder)
        } else {
            val request = aa.i_2.a_2(thumbnailView.context)
                .f(thumbnailUrl)
                .I(thumbnailView)
                .apply {
                    B(ba.h_2.FIT)
                    withDrawable(placeHolder)
                    L(cornerTransformation)
                }
                .c()

            imageLoader.e(request)
        }
    }

    override fun bind(widgetVideoData: WidgetVideoData?) {
        this.widgetVideoData = widgetVideoData
        updateViews()
    }

    fun setImageLoader(imageLoader: o9.h_2) {
        this.imageLoader = imageLoader
    }

    fun getWidgetVideoData() = widgetVideoData

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): WidgetVideoDataView {
            return inflater.inflate(R.layout.item_widget_video_metadata, parent, false) as WidgetVideoDataView
        }
    }
}
