package app.video.mapper

import app.video.state.PlayVideoThumbnail
import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail

// Domain -> DB

fun PlayVideoThumbnail.toDbThumbnail() =
    DbPlayVideoThumbnail(
        url = url,
        width = width,
        height = height,
    )

// DB -> domain

fun DbPlayVideoThumbnail.toDomain() =
    PlayVideoThumbnail(
        url = url,
        width = width,
        height = height,
    )
