package app.content

import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.Widget
import app.content.model.ContentWidget
import app.content.model.WidgetIframeData

fun Widget.Iframe.toLinkItem(urlInfo: WidgetIframeData?) =
    ContentWidget.Iframe(id, title, url, urlInfo)

/**
 * Only the first image is kept; a null or empty list gives null.
 */
fun ApiLink.toLink(): WidgetIframeData =
    WidgetIframeData(
        url,
        title,
        images?.firstOrNull(),
        description
    )
