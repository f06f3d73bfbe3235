/*
 * Optional string resource ids for a report header's title and subtitle.
 */
package report

import androidx.annotation.StringRes

data class UiReportHeader(
    @StringRes val resTitle: Int?,
    @StringRes val resSubtitle: Int?
)
