package com.calvinor.android.features.attachment

import androidx.lifecycle.ViewModel
import app.content11.ContentStore

/**
 * The attachments' view model of the app component's Hilt view-model map (case 5 of its switch), built over
 * the component's attachment repository (the content store of its createAttachmentRepository); no screen
 * asks for it yet.
 */
class AttachmentViewModel(attachmentRepository: ContentStore) : ViewModel()
