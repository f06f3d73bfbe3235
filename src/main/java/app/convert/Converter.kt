package app.convert

import app.content13.ContentItem
import app.valdenor.DbValdeNor
import app.valdenor.SelectAllBlock

/**
 * The personal feed's rows (dbValdeNor) and its content items, as BlockListRepository stores and
 * reads them.
 */
object Converter {
    /**
     * The joined rows of the personal feed as content items, in the rows' order.
     */
    fun toBlocks(rows: List<SelectAllBlock>): List<ContentItem> = rows.toContentItems()

    fun toList(items: List<ContentItem>): MutableList<ContentItem> = items.toMutableList()

    /**
     * One feed row per item, numbered from the given position on.
     */
    fun chunkBlocks(items: List<ContentItem>, startPosition: Long): List<DbValdeNor> =
        items.mapIndexed { index, item ->
            DbValdeNor(
                block_type = BlockConverter.toBlockType(item),
                block_item_id = item.id.id,
                position = startPosition + index,
                publication = item.publication.toOpNotification(),
            )
        }
}
