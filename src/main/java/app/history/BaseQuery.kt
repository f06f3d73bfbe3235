package app.history

import app.resource.ResourceItem

/**
 * The history entries kept on the device, as HistoryLoader's flow hands them on (ObserveMiddleware).
 */
data class BaseQuery(val items: List<ResourceItem>) : HistoryAction
