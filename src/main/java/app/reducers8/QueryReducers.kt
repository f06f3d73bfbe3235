/*
 * Applies AlertAction.Init to the query fields of TelbeTroState and ignores every other action.
 */
package app.reducers8

import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import app.core.fn.Reducer

object QueryReducers {

  val queryReducer: Reducer<TelbeTroState, AlertStoreAction> = { s, a -> reduceQuery(s, a) }

  private fun reduceQuery(s: TelbeTroState, a: AlertStoreAction) =
    when (a) {
      is AlertAction.Init -> {
        val sectionId = a.sectionId
        val contentTypeId = a.contentTypeId
        // Only replace the query when the section or the content type changed
        if ((s.sectionId != sectionId) || (s.contentTypeId != contentTypeId)) {
          // analyticsData changes only together with the ids: an Init repeating the current
          // sectionId and contentTypeId but new analytics returns s unchanged, keeping the old
          // analyticsData.
          s.copy(
            sectionId = sectionId,
            contentTypeId = contentTypeId,
            analyticsData = a.analyticsData
          )
        } else s
      }

      else -> s
    }
}
