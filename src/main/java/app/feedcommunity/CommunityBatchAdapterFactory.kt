package app.feedcommunity

import app.converters3.dbBlockTypeAdapter
import app.converters3.dbPublicationAdapter
import app.valdenor.DbValdeNor

/**
 * The dbValdeNor table's adapters, which createDatabase hands to Database.create (written from that
 * call): the block type and the publication as their JSON text, as the other block tables store them.
 */
object CommunityBatchAdapterFactory {
    fun create(): DbValdeNor.ColumnAdapters = DbValdeNor.ColumnAdapters(
        block_typeAdapter = dbBlockTypeAdapter,
        publicationAdapter = dbPublicationAdapter,
    )
}
