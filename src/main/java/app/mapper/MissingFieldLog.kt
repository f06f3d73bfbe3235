package app.mapper

import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry

/**
 * Reports to the registered monitor that a mandatory field of an API object is missing, so the
 * mappers can drop the object.
 */
fun logMissingField(className: String?, objectId: String?, missingField: String) {
    LogMonitorRegistry.monitor?.report(
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to className,
                "errorType" to "MissingMandatoryField",
                "missingField" to missingField
            )
        )
    )
}
