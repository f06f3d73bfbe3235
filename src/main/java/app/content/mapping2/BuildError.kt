package app.content.mapping2

import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry

/**
 * Reports a mandatory field missing from an API object, as the homepage section mappers report
 * theirs, and gives null, so the object is dropped.
 */
internal fun buildError(
    objectId: String?,
    className: String?,
    missingField: String,
): Nothing? {
    val event = Log2(
        "Mandatory Field Error",
        ErrorSeverity.ERROR,
        ErrorCategory.API,
        metadata = mapOf(
            "objectId" to objectId,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to missingField
        )
    )
    LogMonitorRegistry.monitor?.report(event)
    return null
}
