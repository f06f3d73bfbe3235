/*
 * Wraps one ApiPlayVideo as an ApiResponse; equals, hashCode and toString all delegate to it, so
 * equal videos give equal responses and matching hash codes.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPlayVideo

class PlayVideoResponse(val playVideo: ApiPlayVideo): ApiResponse() {

    override fun hashCode(): Int {
        return playVideo.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayVideoResponse) return false

        if (playVideo != other.playVideo) return false

        return true
    }

    override fun toString(): String {
        return "ApiPlayVideoResponse(playVideo=$playVideo)"
    }
}
