/*
 * Represents a report as either dismissed or failed with an error message.
 */
package app.report2

import app.util3.ErrorMessage

sealed class ReportState
{
	object Dismissed : ReportState()
	data class ErrorState(val error: ErrorMessage) : ReportState()
}
