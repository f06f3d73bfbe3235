/*
 * Holds one attachment of a message as a flat record of mostly nullable links, media and text
 * fields, with a required file size, mutable image dimensions and upload state, and a map for any
 * other data.
 */
package app.attachment4

public data class AttachmentEntity(
    public val id: String,
    public val messageId: String,
    public val authorName: String?,
    public val titleLink: String?,
    public val authorLink: String?,
    public val thumbUrl: String?,
    public val imageUrl: String?,
    public val assetUrl: String?,
    public val ogUrl: String?,
    public val mimeType: String?,
    public val fileSize: Int,
    public val title: String?,
    public val text: String?,
    public val type: String?,
    public val image: String?,
    public val name: String?,
    public val fallback: String?,
    public val uploadFilePath: String?,
    public var originalHeight: Int?,
    public var originalWidth: Int?,
    public var uploadState: BaseQuery?,
    public val extraData: Map<String, Any?>,
) {
    public companion object {

        /**
         * Joins the message id and position with an underscore; for example, message "m1" at index
         * 2 gives "m1_2".
         */
        public fun createId(messageId: String, index: Int): String = "${messageId}_$index"
    }
}
