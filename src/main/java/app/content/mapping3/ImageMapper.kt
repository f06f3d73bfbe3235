/*
 * Wraps an image gallery widget and its resolved images as an ImageGallery content block.
 */
package app.content.mapping3

import app.content.model.ContentBlock
import app.documents3.LocalizedDocument
import com.calvinor.android.http.model.Widget

fun Widget.ImageGallery.toImage(
    imageList: List<LocalizedDocument>,
): ContentBlock.ImageGallery {
    return ContentBlock.ImageGallery(id, title, imageList)
}
