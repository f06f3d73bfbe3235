/*
 * Maps spotlight Stream models to and from their stored forms. toDto and toStreamItems write the
 * stream row and its ordered item rows. fromDto rebuilds a Stream from a joined query result. The
 * two view-mode functions map each enum constant to its counterpart in the other enum.
 */
package app.mapping10

import app.content13.ContentItem
import app.convert.toContentItems
import app.convert.toDbBlock
import app.convert.toOpNotification
import app.localization.toDbOptionalLocalizedString as toStoredTitle
import app.localization.toOptionalLocalizedString
import app.db.stream.DbStream
import app.db.stream.DbStreamPage
import app.db.stream.SelectByStreamIdResult
import app.spotlight.DisplayMode
import app.spotlight.Stream
import app.spotlight.StreamId
import app.stream2.StreamViewMode

internal object ContentMapper {

    /**
     * Int fields are widened to Long for storage, and fromDto narrows them back with toInt.
     */
    fun Stream.toDto(): DbStream {
        return DbStream(
            stream_id = id.value,
            stream_title = title.toStoredTitle(),
            stream_displayPriority = displayOrderPriority.toLong(),
            stream_visibleContentsLimit = visibleContentsLimit.toLong(),
            stream_creationDate = creationDate,
            stream_viewMode = viewMode.toDtoLayout()
        )
    }

    /**
     * Positions are consecutive from startingOrderRank in list order, so a rank of 10 with three
     * items gives 10, 11 and 12.
     */
    fun List<ContentItem>.toStreamItems(
        streamId: StreamId,
        startingOrderRank: Long
    ) = mapIndexed { index, item ->
        DbStreamPage(
            stream_id = streamId.value,
            block_page_id = item.id.id,
            position = startingOrderRank + index,
            publication = item.publication.toOpNotification()
        )
    }

    /**
     * The when covers every constant with no else branch, so a new DisplayMode must be mapped
     * before this compiles.
     */
    fun DisplayMode.toDtoLayout(): StreamViewMode {
        return when (this) {
            DisplayMode.SPOTLIGHT -> StreamViewMode.SPOTLIGHT
            DisplayMode.LIST -> StreamViewMode.LIST
        }
    }

    /**
     * An empty result gives null. The stream fields come only from the first row, while every row
     * may contribute a block.
     */
    fun List<SelectByStreamIdResult>.fromDto(): Stream? {
        val first = firstOrNull() ?: return null
        // Rows whose toDbBlock returns null are skipped, and only Page items are kept in contents.
        val items = mapNotNull { it.toDbBlock() }.toContentItems()
        return Stream(
            id = StreamId(first.streamId),
            title = first.streamTitle.toOptionalLocalizedString(),
            displayOrderPriority = first.displayPriority.toInt(),
            visibleContentsLimit = first.visibleContentsLimit.toInt(),
            contents = items.filterIsInstance<ContentItem.Page>(),
            viewMode = first.viewMode.toLayout(),
            creationDate = first.creationDate
        )
    }

    fun StreamViewMode.toLayout(): DisplayMode {
        return when (this) {
            StreamViewMode.SPOTLIGHT -> DisplayMode.SPOTLIGHT
            StreamViewMode.LIST -> DisplayMode.LIST
        }
    }
}
