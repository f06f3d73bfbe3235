/*
 * Converts API journey preview models into JourneyPreview items and drops any model that lacks an
 * id or a title. Each missing mandatory field builds a Log2 error report whose metadata names the
 * class and the field, sends it to the registry monitor, and returns null; the list variant then
 * filters those nulls out.
 */
package app.item.map

import app.journey.JourneyId
import app.journey.JourneyPreview
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.LocaleMapper
import journeys.models.ApiJourneyPreview as JourneyPreviewModel

internal fun JourneyPreviewModel.toItem(): JourneyPreview? {
    // The report's objectId is null because the id itself is the missing field.
    val id = this.id ?: run {
        val className = JourneyPreviewModel::class.simpleName
        val extra = mapOf(
            "objectId" to null,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to "id"
        )
        val report = Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = extra
        )
        // With no monitor registered, nothing is reported, but the model is still rejected.
        LogMonitorRegistry.monitor?.report(report)
        return null
    }
    // This branch also runs when toSessionInfo returns null for a present title, and it sends the
    // same missing-title report.
    val title = this.title?.let { LocaleMapper.toSessionInfo(it) } ?: run {
        val className = JourneyPreviewModel::class.simpleName
        val extra = mapOf(
            "objectId" to this.id,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to "title"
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
    // The description is optional: a null source or a null mapping result leaves it null with no
    // report.
    val description = this.description?.let { LocaleMapper.toLocalizedResult(it) } ?: run {
        null
    }

    return JourneyPreview(
        id = id.let { JourneyId(it) },
        title = title,
        description = description,
    )
}

/**
 * Failed models are skipped and order is kept, so 3 models with one lacking a title give 2 items.
 */
internal fun List<JourneyPreviewModel>.toItems(): List<JourneyPreview> =
    mapNotNull { model -> model.toItem() }
