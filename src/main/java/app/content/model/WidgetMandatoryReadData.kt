/*
 * Whether a mandatory-read widget was confirmed and when; either may be null.
 */
package app.content.model

import app.time.Timestamp

data class WidgetMandatoryReadData(
    val isConfirmed: Boolean?,
    val confirmedAt: Timestamp?,
)
