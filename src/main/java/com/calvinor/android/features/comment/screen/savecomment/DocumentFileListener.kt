/*
 * Implements the document list's item-click callback with an empty handler, so tapping a document
 * file in this list triggers no action.
 */
package com.calvinor.android.features.comment.screen.savecomment

import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import app.documents3.LocalizedDocument

internal class DocumentFileListener : DocumentFilesListView.OnItemClickListener {

    override fun onItemClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
        // Intentionally ignored.
    }
}
