package app.cache.mapping

import app.image2.ImageData
import database2.DbImage
import storage.common.SerializedDbImage

object CacheMapper {
    /**
     * Builds an entry only when url, width and height are all present; any missing value yields
     * null rather than a partial image.
     */
    fun toCacheEntry(
        url: String?,
        width: Long?,
        height: Long?
    ): ImageData? {
        if (url == null) return null

        return if (height != null && width != null) {
            ImageData(
                url = url,
                height = height.toInt(),
                width = width.toInt(),
            )
        } else {
            null
        }
    }

    /**
     * Width and height are widened back to Long for storage.
     */
    fun ImageData.toRecordDto(): DbImage {
        return DbImage(
            url = url,
            width = width?.toLong(),
            height = height?.toLong(),
        )
    }

    fun SerializedDbImage.toRecord(): ImageData {
        return ImageData(
            url = url,
            height = height,
            width = width,
        )
    }

    /**
     * Each block type keeps its image in different columns, so the type picks which url, width and
     * height triple is read.
     */
    fun List<storage.common.DbBlock>.toCacheEntries(): List<ImageData>? {
        val result = mutableListOf<ImageData>()
        forEach { dto ->
            val cache = when (dto.blockType) {
                storage.common.DbBlockType.POST -> toCacheEntry(
                    url = dto.postDataImageUrl,
                    width = dto.postDataImageWidth,
                    height = dto.postDataImageHeight,
                )

                storage.common.DbBlockType.EVENT -> toCacheEntry(
                    url = dto.eventDataImageUrl,
                    width = dto.eventDataImageWidth,
                    height = dto.eventDataImageHeight,
                )

                // These three types share the generic image columns.
                storage.common.DbBlockType.LEARNING,
                storage.common.DbBlockType.PAGE,
                storage.common.DbBlockType.SPACE -> toCacheEntry(
                    url = dto.genericImageUrl,
                    width = dto.genericImageWidth,
                    height = dto.genericImageHeight,
                )

                storage.common.DbBlockType.ARTICLE ->
                    toCacheEntry(
                        url = dto.articleDataImageUrl,
                        width = dto.articleDataImageWidth,
                        height = dto.articleDataImageHeight,
                    )

                storage.common.DbBlockType.VIDEO ->
                    toCacheEntry(
                        url = dto.videoDataImageUrl,
                        width = dto.videoDataImageWidth,
                        height = dto.videoDataImageHeight,
                    )

                storage.common.DbBlockType.VIDEO_PLAYLIST ->
                    toCacheEntry(
                        url = dto.playlistImageUrl,
                        width = dto.playlistImageWidth,
                        height = dto.playlistImageHeight,
                    )

                // A row with no block type contributes no image.
                null -> null
            }
            // Blocks without a complete image are skipped instead of failing the whole list.
            if (cache != null) {
                result.add(cache)
            }
        }
        // Returns null rather than an empty list when no block had a usable image, so callers see
        // one "nothing" value.
        return result.ifEmpty { null }
    }

    fun ImageData.toRecord(): SerializedDbImage {
        return SerializedDbImage(
            url = url,
            height = height,
            width = width,
        )
    }

}
