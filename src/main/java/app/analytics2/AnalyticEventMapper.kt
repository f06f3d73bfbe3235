package app.analytics2

import analytics5.DbAnalyticsEvent
import com.calvinor.android.http.model.MoshiConfig
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.PlayEventRequest

/**
 * Mapping functions to convert between domain AnalyticEvent models and stored DbAnalyticsEvent rows
 */
internal object AnalyticEventMapper {

    /**
     * Convert DbAnalyticsEvent to AnalyticEvent.Play, or null when raw data, request or url is missing
     */
    fun DbAnalyticsEvent.toPlayEvent(): AnalyticEvent.Play? {
        // A null rawData skips parsing and yields null; callers filter these out with mapNotNull.
        val eventRequest = analytics_rawData?.let { MoshiConfig.CALVINOR_MOSHI.adapter(PlayEventRequest::class.java).fromJson(it) }

        return eventRequest?.let {
            // A null url makes the whole function return null, so a Play row without a url is
            // dropped even when its JSON parsed.
            AnalyticEvent.Play(analytics_id, analytics_url ?: return null, it)
        }
    }

    /**
     * Convert DbAnalyticsEvent to AnalyticEvent.CalviNor
     */
    fun DbAnalyticsEvent.toCalviNorEvent(): AnalyticEvent.CalviNor? {
        val eventRequest = analytics_rawData?.let { MoshiConfig.CALVINOR_MOSHI.adapter(CalviNorEventRequest::class.java).fromJson(it) }

        return eventRequest?.let {
            // Only rawData and id are used here; any stored url on the row is ignored.
            AnalyticEvent.CalviNor(analytics_id, it)
        }
    }

    /**
     * Convert DbAnalyticsEvent to AnalyticEvent.Coveo
     */
    fun DbAnalyticsEvent.toCoveoEvent(): AnalyticEvent.Coveo? {
        val eventRequest = analytics_rawData?.let { MoshiConfig.CALVINOR_MOSHI.adapter(CoveoEventRequest::class.java).fromJson(it) }

        return eventRequest?.let {
            AnalyticEvent.Coveo(analytics_id, it)
        }
    }

    /**
     * Convert PlayEventRequest to JSON string
     */
    fun playRequestToJson(request: PlayEventRequest): String {
        // The string produced here is what toPlayEvent later parses back, so both sides must use
        // the same JSON setup.
        return MoshiConfig.CALVINOR_MOSHI.adapter(PlayEventRequest::class.java).toJson(request)
    }

    /**
     * Convert CalviNorEventRequest to JSON string
     */
    fun calviNorRequestToJson(request: CalviNorEventRequest): String {
        return MoshiConfig.CALVINOR_MOSHI.adapter(CalviNorEventRequest::class.java).toJson(request)
    }

    /**
     * Convert CoveoEventRequest to JSON string
     */
    fun coveoRequestToJson(request: CoveoEventRequest): String {
        return MoshiConfig.CALVINOR_MOSHI.adapter(CoveoEventRequest::class.java).toJson(request)
    }
}
