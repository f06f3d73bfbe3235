package app.highlight

import app.cache.mapping.CacheMapper
import app.content13.ContentItem
import app.convert.BlockConverter
import app.core.fn.ActionCallback
import app.database6.Database
import app.post.vote.PostSyncRepository.ImageLocalWriter
import database2.DbBlocksImage
import database2.DbImage

/**
 * Stores image records and their links to content blocks in two tables that are kept in step.
 */
internal class ImageCache(
    private val database: Database
) : ImageLocalDataSource,
    ImageLocalWriter {

    /**
     * Both tables are cleared in one transaction so no links outlive their images.
     */
    override fun deleteAll() {
        database.transaction {
            database.imageQueries.clear()
            database.blockImageQueries.clear()
        }
    }

    override fun runInTransaction(block: ActionCallback) {
        database.transaction {
            block()
        }
    }

    /**
     * Saves one image and links it to the block by URL; width and height are widened to Long for
     * storage.
     */
    override fun addImage(
        block: ContentItem,
        imageUrl: String,
        imageWidth: Int,
        imageHeight: Int
    ) {
        database.transaction {
            database
                .imageQueries
                .insert(
                    image = DbImage(
                        url = imageUrl,
                        width = imageWidth.toLong(),
                        height = imageHeight.toLong()
                    )
                )

            database
                .blockImageQueries
                .insert(
                    blocksImage = DbBlocksImage(
                        block_id = BlockConverter.toBlockId(block),
                        post_id = block.id.value,
                        resource_id = imageUrl
                    )
                )
        }
    }

    /**
     * Blocks with null or empty sizedImages are skipped, which makes the later non-null assertion
     * hold.
     */
    override fun saveImages(blocks: List<ContentItem>) {
        database.transaction {
            blocks
                .filter { block ->
                    !block.sizedImages.isNullOrEmpty()
                }
                .forEach { block ->
                    block.sizedImages!!.forEach { image ->
                        database
                            .imageQueries
                            .insert(
                                image = CacheMapper.toRecordDto(image)
                            )

                        // Each image is linked to its block through the image URL as resource_id.
                        database
                            .blockImageQueries
                            .insert(
                                blocksImage = DbBlocksImage(
                                    block_id = BlockConverter.toBlockId(block),
                                    post_id = block.id.value,
                                    resource_id = image.url
                                )
                            )
                    }
                }
        }
    }
}
