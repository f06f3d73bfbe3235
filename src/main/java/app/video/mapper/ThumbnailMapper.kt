/*
 * Copies an API thumbnail's url, width and height into the domain thumbnail.
 */
package app.video.mapper

import app.video.state.PlayVideoThumbnail
import com.calvinor.android.http.model.ApiPlayVideoThumbnail

fun ApiPlayVideoThumbnail.toDomain() =
    PlayVideoThumbnail(
        url = url,
        width = width,
        height = height,
    )
