/*
 * Maps API iframe widgets and links into content models; a link keeps only its first image URL, or
 * null if it has none.
 */
package app.content

import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.Widget
import app.content.model.ContentBlock
import app.content.model.WidgetIframeData

fun Widget.Iframe.toLinkItem(urlInfo: WidgetIframeData?) =
    ContentBlock.Iframe(id, title, url, urlInfo)

fun ApiLink.toLink(): WidgetIframeData =
    WidgetIframeData(
        getDescription(),
        getUrl(),
        getImageUrls()?.firstOrNull(),
        getTitle()
    )
