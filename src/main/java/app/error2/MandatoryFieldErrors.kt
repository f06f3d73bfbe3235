/*
 * Builds an error-level API-category AppError for a missing required field, recording object id,
 * optional id, class name and the missing parameter. Id defaults to null.
 */
package app.error2

fun mandatoryFieldError(

    objectId: String?,
    id: String? = null,
    className: String?,
    parameterName: String

): AppError {

    return AppError(

        "Mandatory Field Error",

        LogLevel.ERROR,

        LogCategory.API,

        metadata = mapOf(

            "objectId" to objectId,
            "id" to id,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingParameter" to parameterName
        )
    )
}
