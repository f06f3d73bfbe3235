/*
 * Converts API video widgets and video data into content models, grouping the videos by language
 * for a video block.
 */
package app.content

import com.calvinor.android.http.model.ApiWidgetVideoData
import com.calvinor.android.http.model.Widget
import app.content.model.ContentBlock
import app.content.model.WidgetVideoData
import app.content.model.WidgetVideoLocalizedData

fun Widget.Video.toVideoWidget(localizedData: WidgetVideoLocalizedData?): ContentBlock.Video {
    return ContentBlock.Video(id, title, localizedData)
}

fun ApiWidgetVideoData.toVideo(): WidgetVideoData {
    return WidgetVideoData(
        url = url.orEmpty(),
        title = title,
        description = null,
        thumbnail = thumbnailUrl,
        lang = lang.orEmpty(),
    )
}

fun List<ApiWidgetVideoData>.toVideoMap(): WidgetVideoLocalizedData {
    // associateBy keeps the last video for each language, so of two entries with the same lang,
    // the later one wins.
    return map { it.toVideo() }.associateBy { it.lang }.let { WidgetVideoLocalizedData(it) }
}
