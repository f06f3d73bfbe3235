package garrilio

import app.share.ShareableContent

/** Loads the shareable form of an organisation's content, by the content's own id. */
object GetShareableContent {
    data class Request(val organizationId: String, val contentId: String)

    data class Response(val shareableContent: ShareableContent)
}
