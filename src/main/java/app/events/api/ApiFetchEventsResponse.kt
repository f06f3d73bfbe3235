/*
 * Serializable response holding the fetched events; items is null when absent.
 */
package app.events.api

import event.model.ApiEvent
import kotlinx.serialization.Serializable

@Serializable
data class ApiFetchEventsResponse(val items: List<ApiEvent>? = null)
