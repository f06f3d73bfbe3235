package com.calvinor.android.features.content.screen.details.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.comments.UiMetadata
import app.di3.ViewIds
import com.calvinor.android.widget.setTextOrGone

/**
 * The content details screen's metadata row (`comment2.MetadataAdapter`), the root of the layout
 * `view_content_metadata`: the site name with the publication date when there is one, then the
 * tags, hidden while there are none.
 */
class ContentMetadataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var sourceView: TextView
    private lateinit var tagsView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        sourceView = requireViewById(ViewIds.contentMetadataSource)
        tagsView = requireViewById(ViewIds.contentMetadataTags)
    }

    fun bindMetadata(metadata: UiMetadata) {
        sourceView.text = listOfNotNull(metadata.siteName, metadata.publicationDate).joinToString(" · ")
        tagsView.setTextOrGone(metadata.tags.joinToString(", "))
    }
}
