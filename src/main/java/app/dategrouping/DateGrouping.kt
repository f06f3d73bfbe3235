package app.dategrouping

import app.core.fn.ActionCallback
import app.datetime.DateTimeFormatter
import app.event.mapper.toItem
import app.resource.ResourceItem
import ui.resourceitem.ResourceItem as UiResourceItem

/**
 * An entry of a list grouped by date, the row that the list draws for it, and what a tap on it does.
 */
data class DatedEntry(val item: ResourceItem, val onClick: ActionCallback, val row: UiResourceItem)

/**
 * The entries under the date of their consultation as the formatter writes it, in the list's
 * order; a tap on an entry hands it to [onClick].
 */
fun List<ResourceItem>.groupByFormattedDate(
    dateTimeFormatter: DateTimeFormatter,
    onClick: (ResourceItem) -> Unit,
): Map<String, List<DatedEntry>> =
    groupBy { dateTimeFormatter.formatRelativeInstant(it.consultationDate) }
        .mapValues { (_, items) -> items.map { item -> DatedEntry(item, { onClick(item) }, item.toItem(dateTimeFormatter) { onClick(item) }) } }
