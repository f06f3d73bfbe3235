/*
 * Shows an iframe preview with a text line, the link as a subtitle, and a thumbnail loaded with
 * Coil over a fixed placeholder. Assigning widgetIframeData, which bind does, rebinds everything,
 * and a null value hides the view. setProviders must run before non-null data is bound, because
 * bindData reads the lateinit imageLoader.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewUtils
import app.content.model.WidgetIframeData
import imaging.withResId
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds

/**
 * A widget view which can display an Iframe and include a link to it.
 */
class WidgetIframeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), Bindable<WidgetIframeData?> {

    private lateinit var languageProvider: LanguageProvider
    private lateinit var imageLoader: ImageLoader

    /**
     * Must come before the findViewById initializers below, which need the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(AppResourceIds.widget_iframe_content, this, true)
    }

    private val titleView = findViewById<TextView>(ViewIds.widget_iframe_title)
    private val subtitleView = findViewById<TextView>(ViewIds.widget_iframe_subtitle)
    private val thumbnailView = findViewById<ImageView>(ViewIds.widget_iframe_thumbnail)

    var widgetIframeData: WidgetIframeData? = null
        private set(value) {
            field = value
            bindData()
        }

    /**
     * widgetIframeData is still null here, so bindData only sets GONE and returns before it
     * touches imageLoader.
     */
    init {
        bindData()
    }

    private fun bindData() {
        val data = widgetIframeData
        if (data == null) {
            visibility = GONE_VISIBILITY
            return
        } else {
            visibility = View.VISIBLE
        }

        // The description takes precedence over the title. If both are null, no text is set.
        TextViewUtils.setOptionalText(
            view = titleView,
            text = (data.description ?: data.title)?.toString(),
        )

        TextViewUtils.setOptionalText(
            view = subtitleView,
            text = data.link,
        )

        // Uses a fixed placeholder resource rather than one taken from the data. The request is
        // enqueued asynchronously, so the image arrives after this method returns.
        val imageRequest = ImageRequest.Builder(thumbnailView.context)
            .data(data.thumbnail)
            .target(thumbnailView).apply {
                scale(Scale.FIT)
                withResId(DrawableIds.iframe_placeholder)
            }

        imageLoader.enqueue(imageRequest.build())
    }

    /**
     * Null is accepted and hides the view through bindData.
     */
    override fun bind(widgetIframeData: WidgetIframeData?) {
        this.widgetIframeData = widgetIframeData
    }

    /**
     * Only stores the providers and does not rebind data that is already bound.
     */
    fun setProviders(languageProvider: LanguageProvider, imageLoader: ImageLoader) {
        this.languageProvider = languageProvider
        this.imageLoader = imageLoader
    }

    companion object {

        const val GONE_VISIBILITY = View.GONE

        /**
         * Inflates without attaching. The cast throws ClassCastException if the layout root is not
         * this class.
         */
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = inflater.inflate(AppResourceIds.widget_iframe, parent, false) as WidgetIframeView
    }
}
