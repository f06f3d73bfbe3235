/*
 * Implements the video list's item-click callback with an empty handler, so tapping a video file
 * in this list triggers no action.
 */
package com.calvinor.android.features.comment.screen.savecomment

import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import app.documents3.LocalizedDocument

internal class VideoFileListener : VideoFilesListView.ItemClickListener {

    override fun onItemClick(view: VideoFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
        // Intentionally ignored.
    }
}
