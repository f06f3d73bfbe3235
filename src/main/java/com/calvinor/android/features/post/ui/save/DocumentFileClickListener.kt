/*
 * Implements the click callback for items in a document file list; its handler takes no action
 * when a document file is tapped.
 */
package com.calvinor.android.features.post.ui.save

import com.calvinor.android.features.attachment.widget.DocumentFileView
import com.calvinor.android.features.attachment.widget.DocumentFilesListView
import app.documents3.LocalizedDocument

class DocumentFileClickListener : DocumentFilesListView.OnItemClickListener {
    override fun onItemClick(
        view: DocumentFileView,
        localizedDocumentFile: LocalizedDocument.FileDocument,
    ) {
    }
}
