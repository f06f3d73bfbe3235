/*
 * Writes image records and their links to content blocks into two tables, images and block-image
 * links. Each write method wraps its statements in a database transaction, so an image row and its
 * link row are stored or rolled back together. A link joins an image to a block by image URL,
 * along with the block's type from BlockConverter and the block's id.
 */
package app.highlight

import app.content13.ContentItem
import app.convert.BlockConverter
import app.core.fn.ActionCallback
import app.database6.Database
import app.post.vote.ImageLocalWriter
import database2.DbBlocksImage
import database2.DbImage

internal class ImageCache(
    private val database: Database
) : ImageLocalDataSource,
    ImageLocalWriter {

    /**
     * Empties the image table and the link table in one transaction, so both are cleared together.
     */
    override fun deleteAll() {
        database.transaction {
            database.imageQueries.deleteAll()
            database.blocksImageQueries.deleteAll()
        }
    }

    /**
     * Runs the caller's callback inside one transaction, so several writes commit or fail as a
     * unit.
     */
    override fun runInTransaction(block: ActionCallback) {
        database.transaction {
            block()
        }
    }

    /**
     * Width and height are widened to Long for the image row, and the link row reuses the same URL
     * to point at that image.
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
                    dbImage = DbImage(
                        image_url = imageUrl,
                        image_width = imageWidth.toLong(),
                        image_height = imageHeight.toLong()
                    )
                )

            database
                .blocksImageQueries
                .insert(
                    dbBlocksImage = DbBlocksImage(
                        block_type = BlockConverter.toBlockType(block),
                        block_id = block.id.id,
                        image_url = imageUrl
                    )
                )
        }
    }

    /**
     * Blocks whose sizedImages is null or empty are dropped first, so the non-null assertion below
     * only sees filled lists. A block with three images yields three image rows and three link
     * rows, all sharing the block's type and id. Width and height may be null here, and they are
     * stored as null.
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
                                dbImage = DbImage(
                                    image_url = image.url,
                                    image_width = image.width?.toLong(),
                                    image_height = image.height?.toLong()
                                )
                            )

                        // Each image is linked to its block through the image URL.
                        database
                            .blocksImageQueries
                            .insert(
                                dbBlocksImage = DbBlocksImage(
                                    block_type = BlockConverter.toBlockType(block),
                                    block_id = block.id.id,
                                    image_url = image.url
                                )
                            )
                    }
                }
        }
    }
}
