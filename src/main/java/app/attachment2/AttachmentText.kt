package app.attachment2

import android.content.Context
import app.datetime.DateFormatter
import app.documents3.LocalizedDocument
import app.helpers.DateTimeFormatProvider
import app.di3.ResourceIds

/**
 * Builds a file description from its last edit date or fall backs on its creation date
 */
internal fun LocalizedDocument.buildSubtitle(
    context: Context,
    dateTimeFormatProvider: DateTimeFormatProvider
): String? {
    // Copy to a local so the null check smart-casts. A property may not smart-cast across the
    // check.
    val updateDate = updateDate
    if (updateDate != null) {
        return context.resources.getString(
            ResourceIds.attachment_updated_date,
            DateFormatter.formatLongDate(dateTimeFormatProvider, updateDate)
        )
    }

    // Returns null when neither date exists, which lets the caller hide the subtitle view.
    return creationDate?.let {
        context.resources.getString(
            ResourceIds.attachment_created_date,
            DateFormatter.formatLongDate(dateTimeFormatProvider, it)
        )
    }
}
