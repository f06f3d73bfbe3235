/*
 * Part of the Stream Chat stand-in (see ChatClient): upload progress and event subscriptions.
 */
package io.getstream.chat.android.client.utils

import io.getstream.result.Error

interface ProgressCallback {
    fun onSuccess(url: String?)
    fun onError(error: Error)
    fun onProgress(bytesUploaded: Long, totalBytes: Long)
}
