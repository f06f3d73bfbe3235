package com.calvinor.android.widget

import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * Receives the content (an image, for instance) that the keyboard commits into a text field;
 * answers whether it was taken.
 */
fun interface OnCommitContentListener {
    fun onCommitContent(inputContentInfo: InputContentInfoCompat): Boolean
}

/**
 * The comment form's name for the same listener (`SaveCommentFragment`).
 */
typealias InputConnectionListener = OnCommitContentListener
