/*
 * Turns an analytics event into a CalviNor action request: screen-view events become mobile
 * actions carrying their name and parameters, and viewed blocks become impressions; every other
 * event maps to null.
 */
package app.analytics.mapper

import analytics3.AnalyticsEvent2
import analytics3.EventCategory
import analytics3.LaunchEvent
import analytics3.LoginEvent
import analytics3.LogoutEvent
import analytics3.SearchEvent2
import com.calvinor.android.http.model.request.CalviNorEventRequest

fun AnalyticsEvent2.toAction(): CalviNorEventRequest.Action? = takeIf { category == EventCategory.SCREEN_VIEW }?.let {
    // Launch, login, logout and search events are not sent as mobile actions
    takeIf { it !is LaunchEvent && it !is LogoutEvent && it !is LoginEvent && it !is SearchEvent2 }?.let {
        // With map plus, a params key named type replaces the event name, and null parameter
        // values stay null.
        CalviNorEventRequest.Action.MobileAction(mapOf("type" to eventName) + params().mapValues { it.value?.toString() })
    }
} ?: takeIf { category == EventCategory.VIEW }?.let {
    takeIf { this is AnalyticsEvent2.ScreenEvent.BlockViewed }?.let {
        val blockEvent = this as AnalyticsEvent2.ScreenEvent.BlockViewed
        CalviNorEventRequest.Action.Impression(targetId = blockEvent.blockId, targetType = blockEvent.blockType.value)
    }
}
