package app.content.mapping3

import app.content.model.ContentBlock
import com.calvinor.android.http.model.Widget

/**
 * The widget's id and title are paired with documentList unchanged.
 */
fun Widget.FileList.toDocument(
    documentList: List<Any>
): ContentBlock.FileList {
    return ContentBlock.FileList(id, title, documentList)
}
