package saveditem

import app.resource.ResourceItem
import app.util3.ErrorMessage

/** A save answered with the stored item, a conflict (the item is already saved) or an error. */
sealed class SaveItemResult {
    data class Success(val item: ResourceItem) : SaveItemResult()
    object Conflict : SaveItemResult()
    data class Failure(val error: ErrorMessage) : SaveItemResult()
}

sealed class DeleteItemResult {
    object Success : DeleteItemResult()
    data class Failure(val error: ErrorMessage) : DeleteItemResult()
}

/** A page of items; [cursor] leads to the next page while [hasMore] holds. */
sealed class ItemsResult {
    data class Success(val items: List<ResourceItem>, val cursor: String?, val hasMore: Boolean) : ItemsResult()
    data class Failure(val error: ErrorMessage) : ItemsResult()
}

sealed class UpdateItemResult {
    data class Success(val item: ResourceItem) : UpdateItemResult()
    data class Failure(val error: ErrorMessage) : UpdateItemResult()
}
