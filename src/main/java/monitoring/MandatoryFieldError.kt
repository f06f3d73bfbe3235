package monitoring

import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel

/**
 * The error the notification mappers record when a mandatory API field is missing: which object
 * (its name and identifier), the section of the response it came from, and the missing field.
 */
fun mandatoryFieldError(
    objectName: String?,
    objectIdentifier: String?,
    section: String?,
    fieldName: String,
): AppError = AppError(
    "Mandatory Field Error",
    LogLevel.ERROR,
    LogCategory.API,
    metadata = mapOf(
        "objectName" to objectName,
        "objectId" to objectIdentifier,
        "section" to section,
        "errorType" to "MissingMandatoryField",
        "missingParameter" to fieldName,
    ),
)
