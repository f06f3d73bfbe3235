/*
 * Wraps a file list widget and its resolved documents as a FileList content block.
 */
package app.content.mapping3

import app.content.model.ContentBlock
import app.documents3.LocalizedDocument
import com.calvinor.android.http.model.Widget

fun Widget.FileList.toDocument(
    documentList: List<LocalizedDocument>
): ContentBlock.FileList {
    return ContentBlock.FileList(id, title, documentList)
}
