/*
 * Wraps one ApiMediaFile as an ApiResponse; the file is held privately, and equals, hashCode and
 * toString each delegate to it.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMediaFile

class MediaFileResponse(private val mediaFile: ApiMediaFile) : ApiResponse() {

    override fun hashCode(): Int {
        return mediaFile.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFileResponse) return false
        if (mediaFile != other.mediaFile) return false
        return true
    }

    override fun toString(): String {
        return "ApiMediaFileResponse(mediaFile=$mediaFile)"
    }
}
