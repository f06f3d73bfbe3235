package app.feed2

import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse

/**
 * The outcome of a mandatory read widget's request: its confirmation data, or the message of the
 * error.
 */
sealed class MandatoryReadResult {
    data class MandatoryReadSuccess(val response: ApiWidgetMandatoryReadDataResponse) : MandatoryReadResult()

    data class MandatoryReadError(val error: String) : MandatoryReadResult()
}
