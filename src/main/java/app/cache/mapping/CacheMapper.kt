/*
 * Converts image metadata between the cached ImageData model, the DbImage record, the
 * SerializedDbImage form and the rows returned by the block query. toCacheEntry decides whether an
 * entry exists at all: it needs a url, a width and a height. toCacheEntries calls it once per row,
 * choosing that row's image columns by block type. Going to DbImage widens the Int dimensions to
 * Long, and toCacheEntry narrows them back with toInt.
 */
package app.cache.mapping

import app.image2.ImageData
import database2.DbImage
import storage.common.SerializedDbImage
import app.valdenor.SelectAllBlock as DbBlock

object CacheMapper {
    fun toCacheEntry(
        url: String?,
        width: Long?,
        height: Long?
    ): ImageData? {
        // A missing url returns null before the dimensions are checked.
        if (url == null) return null

        // Both dimensions must be present, so url "a", width 100 and height null gives null.
        // Long.toInt keeps only the low 32 bits, so a value above Int.MAX_VALUE wraps.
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
     * The dimensions are null-safe here, so an ImageData without a size maps to null columns.
     */
    fun ImageData.toRecordDto(): DbImage {
        return DbImage(
            image_url = url,
            image_width = width?.toLong(),
            image_height = height?.toLong(),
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
     * Each row reads only the image columns that belong to its own block type. For example, three
     * rows where only a POST row has url, width and height give a one-element list.
     */
    fun List<DbBlock>.toCacheEntries(): List<ImageData>? {
        val result = mutableListOf<ImageData>()
        forEach { dto ->
            val cache = when (dto.block_type) {
                storage.common.DbBlockType.POST -> toCacheEntry(
                    url = dto.post_data_image_url,
                    width = dto.post_data_image_width,
                    height = dto.post_data_image_height,
                )

                storage.common.DbBlockType.EVENT -> toCacheEntry(
                    url = dto.event_data_image_url,
                    width = dto.event_data_image_width,
                    height = dto.event_data_image_height,
                )

                storage.common.DbBlockType.LEARNING -> toCacheEntry(
                    url = dto.learning_data_image_url,
                    width = dto.learning_data_image_width,
                    height = dto.learning_data_image_height,
                )

                storage.common.DbBlockType.PAGE -> toCacheEntry(
                    url = dto.page_data_image_url,
                    width = dto.page_data_image_width,
                    height = dto.page_data_image_height,
                )

                storage.common.DbBlockType.SPACE -> toCacheEntry(
                    url = dto.space_data_image_url,
                    width = dto.space_data_image_width,
                    height = dto.space_data_image_height,
                )

                storage.common.DbBlockType.ARTICLE ->
                    toCacheEntry(
                        url = dto.article_data_image_url,
                        width = dto.article_data_image_width,
                        height = dto.article_data_image_height,
                    )

                storage.common.DbBlockType.VIDEO ->
                    toCacheEntry(
                        url = dto.video_data_image_url,
                        width = dto.video_data_image_width,
                        height = dto.video_data_image_height,
                    )

                storage.common.DbBlockType.VIDEO_PLAYLIST ->
                    toCacheEntry(
                        url = dto.video_playlist_data_image_url,
                        width = dto.video_playlist_data_image_width,
                        height = dto.video_playlist_data_image_height,
                    )

                // A row with no block type adds nothing. Because the when lists every enum value
                // plus null, adding a block type fails to compile until it is mapped here.
                null -> null
            }
            if (cache != null) {
                result.add(cache)
            }
        }
        // When no row yields an image, the result is null rather than an empty list.
        return result.ifEmpty { null }
    }

    /**
     * This is the reverse of SerializedDbImage.toRecord, and the two overloads differ only in
     * their receiver.
     */
    fun ImageData.toRecord(): SerializedDbImage {
        return SerializedDbImage(
            url = url,
            height = height,
            width = width,
        )
    }

}
