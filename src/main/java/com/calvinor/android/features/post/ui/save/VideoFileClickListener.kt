/*
 * Implements the click callback for items in a video file list; its handler takes no action when a
 * video file is tapped.
 */
package com.calvinor.android.features.post.ui.save

import com.calvinor.android.features.attachment.widget.VideoFileView
import com.calvinor.android.features.attachment.widget.VideoFilesListView
import app.documents3.LocalizedDocument

class VideoFileClickListener : VideoFilesListView.ItemClickListener {
    override fun onItemClick(view: VideoFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
    }
}
