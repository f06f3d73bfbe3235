/*
 * Turns a MandatoryRead widget into ContentBlock.MandatoryRead, keeping its id and title.
 */
package app.content

import app.content.model.ContentBlock
import app.content.model.WidgetMandatoryReadData
import app.time.Timestamp
import com.calvinor.android.http.model.Widget

/**
 * The confirmation arguments go into WidgetMandatoryReadData unchanged, so null stays null.
 */
fun Widget.MandatoryRead.toContentItem(
    isConfirmed: Boolean?,
    confirmedAt: Timestamp?
) =
    ContentBlock.MandatoryRead(
        id = id,
        title = title,
        mandatoryReadData = WidgetMandatoryReadData(
            isConfirmed = isConfirmed,
            confirmedAt = confirmedAt
        )
    )
