package app.usercommunity

import app.converters3.dbBlockTypeAdapter
import app.converters3.dbPublicationAdapter
import app.db.dorbero.DbDorbeRo

/**
 * The dbDorbeRo table's adapters, which createDatabase hands to Database.create (written from that
 * call): the block type and the publication as their JSON text, as the other block tables store them.
 */
object UserCommunityAdapterFactory {
    fun create(): DbDorbeRo.Adapters = DbDorbeRo.Adapters(
        block_typeAdapter = dbBlockTypeAdapter,
        publicationAdapter = dbPublicationAdapter,
    )
}
