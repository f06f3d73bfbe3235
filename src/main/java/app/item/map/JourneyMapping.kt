/*
 * Maps API enrollment models into Enrollment objects. It checks enrollmentId, journeyId, the
 * nested journeyPreview and that preview's title in that order. The first one missing is reported
 * as a Mandatory Field Error under the enrollment id, and the function returns null so the list
 * variant drops the model. The description and progress are optional, and a missing progress
 * becomes 0.
 */
package app.item.map

import app.journey.Enrollment
import app.journey.EnrollmentId
import app.journey.JourneyId
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.LocaleMapper
import journeys.models.ApiEnrollment as JourneyModel

internal fun JourneyModel.toJourney(): Enrollment? {
    // The objectId in this report is always null, since this branch runs only when enrollmentId is
    // null.
    val id = this.enrollmentId?.let { EnrollmentId(it) } ?: run {
        val className = JourneyModel::class.simpleName
        val extra = mapOf(
            "objectId" to this.enrollmentId,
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
        LogMonitorRegistry.monitor?.report(report)
        return null
    }
    // This check comes after the id check, so a model missing both fields reports only the id.
    val journeyId = this.journeyId?.let { JourneyId(it) } ?: run {
        val className = JourneyModel::class.simpleName
        val extra = mapOf(
            "objectId" to this.enrollmentId,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to "journeyId"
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
    // The title and description both come from the preview, so a missing preview stops mapping
    // before the title is checked.
    val journeyPreview = this.journeyPreview ?: run {
        val className = JourneyModel::class.simpleName
        val extra = mapOf(
            "objectId" to this.enrollmentId,
            "className" to className,
            "errorType" to "MissingMandatoryField",
            "missingField" to "journeyPreview"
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
    // Reported as title although the field sits inside journeyPreview; a present title that
    // toSessionInfo maps to null gives the same report.
    val title = journeyPreview.title?.let { LocaleMapper.toSessionInfo(it) } ?: run {
        val className = JourneyModel::class.simpleName
        val extra = mapOf(
            "objectId" to this.enrollmentId,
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
    // A null description, or one that maps to null, is accepted silently.
    val description = journeyPreview.description?.let { LocaleMapper.toLocalizedResult(it) } ?: run {
        null
    }
    // Left nullable here and defaulted when the Enrollment is built, so a null globalProgress
    // yields globalProgress = 0.
    val progress = this.globalProgress ?: run {
        null
    }

    return Enrollment(
        id = id,
        journeyId = journeyId,
        journeyTitle = title,
        journeyDescription = description,
        globalProgress = progress ?: 0
    )
}

/**
 * Enrollments that fail mapping are skipped, so the result can be shorter than the input while
 * keeping its order.
 */
internal fun List<JourneyModel>.toJourneys(): List<Enrollment> =
    mapNotNull { model -> model.toJourney() }
