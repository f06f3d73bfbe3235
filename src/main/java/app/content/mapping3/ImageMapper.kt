package app.content.mapping3

import app.content.model.ContentBlock
import com.calvinor.android.http.model.Widget

/**
 * The widget's id and title are paired with imageList unchanged.
 */
fun Widget.ImageGallery.toImage(
    imageList: List<Any>,
): ContentBlock.ImageGallery {
    return ContentBlock.ImageGallery(id, title, imageList)
}
