/*
 * Converts an API localized rich text preview into a JourneyRichTextPreview that keeps only the
 * language and the text inside value. A missing lang or missing text is reported as a Mandatory
 * Field Error through the registry monitor, if one is set, and the function returns null. Both
 * reports carry a null objectId.
 */
package app.item.map

import app.journey.JourneyRichTextPreview
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import journeys.models.ApiLocalizedRichTextPreview

fun ApiLocalizedRichTextPreview.toLocalizedText(): JourneyRichTextPreview? {
    val lang = this.lang ?: run {
        val className = ApiLocalizedRichTextPreview::class.simpleName
        val extra = mapOf(
            "objectId" to null,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to "lang"
        )
        val report = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = extra
        )
        LogMonitorRegistry.monitor?.report(report)
        return null
    }
    // A null value object and a null value.text both reach this branch and are reported under the
    // same field name, value.text.
    val text = this.value?.text ?: run {
        val className = ApiLocalizedRichTextPreview::class.simpleName
        val extra = mapOf(
            "objectId" to null,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to "value.text"
        )
        val report = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = extra
        )
        LogMonitorRegistry.monitor?.report(report)
        return null
    }

    // The value field receives the plain text string, not the value object.
    return JourneyRichTextPreview(
        lang = lang,
        value = text
    )
}
