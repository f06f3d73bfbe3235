package app.monitoring

import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel

/**
 * Builds the error that the monitor gets when a response can't be parsed into its type.
 */
object ErrorFactory {

    @JvmStatic
    fun create(dataType: String, jsonResponse: String?, cause: Throwable?): AppError = AppError(
        "Json Parsing Error",
        LogLevel.ERROR,
        LogCategory.API,
        cause = cause,
        metadata = mapOf(
            "dataType" to dataType,
            "jsonResponse" to jsonResponse,
            "errorType" to "JsonParsingError"
        )
    )
}
