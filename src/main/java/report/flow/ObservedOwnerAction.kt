/*
 * Action carrying the observed owner, which may be null, plus the Google validation flag.
 */
package report.flow

import app.auth.Owner

internal data class ObservedOwnerAction(
    val owner: Owner?,
    val isGoogleValidation: Boolean
) : ReportFlowAction
