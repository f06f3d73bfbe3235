package app.offline.sync

import android.content.ContentResolver
import app.content.mapping.ContentOperations
import app.provider.MainContract
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse

/**
 * Keeps the current user's mandatory read state of one content in the widget_mandatory_read
 * table; the table replaces the row of the same content.
 */
class MandatoryReadWriter(private val resolver: ContentResolver) {

    fun write(response: ApiWidgetMandatoryReadDataResponse?) {
        response ?: return
        val operation = ContentOperations.mandatoryReadInsert(response.contentId).toOperation(response.confirmedAt)
        resolver.applyBatch(MainContract.MAIN_AUTHORITY, arrayListOf(operation))
    }
}
