package feedback

import app.resource.ResourceItem

/**
 * The saved items kept on the device, as the repository's flow hands them on
 * (ObserveListMiddleware); they replace the cached items.
 */
data class ItemsLoaded(val items: List<ResourceItem>) : Intent2
