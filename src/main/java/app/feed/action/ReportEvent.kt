/*
 * Models report phases; the start and success phases hold no data and are singletons, while
 * failure carries an error.
 */
package app.feed.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class ReportEvent : Action {
    object Started : ReportEvent()
    data class OnFailed(val error: ErrorMessage) : ReportEvent()
    object Succeeded : ReportEvent()
}
