/*
 * Builds an error-level internal-category AppError for a timeout. It stores only the label and
 * message and adds no errorType key.
 */
package app.error2

fun timeoutError(label: String, message: String?): AppError {

    return AppError(

        "Internal Timeout Error",
        LogLevel.ERROR,
        LogCategory.INTERNAL,

        metadata = mapOf(
            "label" to label,
            "message" to message
        )
    )
}
