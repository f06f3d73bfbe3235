/*
 * Turns content pages into task results and drops pages without a title. Each dropped page is
 * first reported as a log entry to the registry's monitor.
 */
package ui.mapping

import app.content12.Content
import app.content12.ObjectReference
import app.content13.ContentItem
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry

// A page without a title is reported as an API error and skipped
fun ContentItem.Page.toTaskOrNull(): Content? {
    // The return inside run exits toTaskOrNull itself, so no Task is built for an untitled page.
    val title =
        this.title
            ?: run {
                val error =
                    Log2(
                        message = "Mandatory Field Error",
                        severity = ErrorSeverity.ERROR,
                        category = ErrorCategory.API,
                        metadata =
                            mapOf(
                                "objectId" to id.id,
                                "className" to ContentItem.Page::class.simpleName,
                                "errorType" to "MissingMandatoryField",
                                "missingField" to "title",
                            ),
                    )
                // If no monitor is registered, nothing is reported, but the page is still dropped.
                LogMonitorRegistry.monitor?.report(error)

                return null
            }

    return Content.Task(
        objectReference = ObjectReference(id.id),
        title = title,
    )
}

/**
 * For three pages where one has no title, the result holds two tasks in their original order.
 */
fun List<ContentItem.Page>.toTaskResults(): List<Content> =
    mapNotNull { it.toTaskOrNull() }
