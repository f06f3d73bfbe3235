package app.dategrouping

import app.core.fn.ActionCallback
import app.datetime.DateTimeFormatter
import app.resource.ResourceItem

/**
 * An entry of a list grouped by date, and what a tap on it does.
 */
data class DatedEntry(val item: ResourceItem, val onClick: ActionCallback)

/**
 * The entries under the date of their consultation as the formatter writes it, in the list's
 * order; a tap on an entry hands it to [onClick].
 */
fun List<ResourceItem>.groupByFormattedDate(
    dateTimeFormatter: DateTimeFormatter,
    onClick: (ResourceItem) -> Unit,
): Map<String, List<DatedEntry>> =
    groupBy { dateTimeFormatter.formatRelativeInstant(it.consultationDate) }
        .mapValues { (_, items) -> items.map { item -> DatedEntry(item) { onClick(item) } } }
