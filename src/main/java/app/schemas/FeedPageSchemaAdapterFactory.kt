package app.schemas

import app.converters3.dbPublicationAdapter
import app.db.stream.DbStreamPage

/**
 * The dbStreamPage table's adapter, which createDatabase hands to Database.create (written from
 * that call): the page's publication as its JSON text.
 */
object FeedPageSchemaAdapterFactory {
    fun create(): DbStreamPage.Adapter = DbStreamPage.Adapter(publicationAdapter = dbPublicationAdapter)
}
