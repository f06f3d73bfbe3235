package sharer

/**
 * What the network picker asks of its view model: load the organisation's shareable content by id,
 * or load it again after an error.
 */
sealed class SharerAction {
    data class Load(val organizationId: String, val shareableContentId: String) : SharerAction()
    object Retry : SharerAction()
}
