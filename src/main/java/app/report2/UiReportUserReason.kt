package app.report2

/**
 * Holds one report reason for display, with its selected and selectable flags.
 */
data class UiReportUserReason(
	val reason : ReportReason,
	val isSelected : Boolean,
	val canSelect: Boolean,
)
