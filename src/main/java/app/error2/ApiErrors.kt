/*
 * Builds an error-level AppError in the API category for a failed call, storing the URL, nullable
 * status and message, and an ApiCallError tag.
 */
package app.error2

fun apiCallError(
    url: String,
    httpStatus: Int?,
    errorMessage: String?
): AppError {

    return AppError(

        "Api Call Error",
        LogLevel.ERROR,
        LogCategory.API,

        metadata = mapOf(

            "url" to url,
            "httpStatus" to httpStatus,
            "errorMessage" to errorMessage,
            "errorType" to "ApiCallError"
        )
    )
}
