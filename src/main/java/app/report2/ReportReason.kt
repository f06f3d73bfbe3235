package app.report2

import com.calvinor.android.R

/**
 * The reasons a user can be reported for, in the order the report screen lists them, each with
 * the label its row shows.
 */
enum class ReportReason(val labelResId: Int) {
    SUSPICIOUS(R.string.report_user_reason_suspicious),
    HACKED(R.string.report_user_reason_hacked),
    ABUSIVE(R.string.report_user_reason_abusive),
    BLOCKING(R.string.report_user_reason_blocking),
}
