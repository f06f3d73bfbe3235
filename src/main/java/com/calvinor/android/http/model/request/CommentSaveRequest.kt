/*
 * Models the JSON body for saving a comment, with Moshi generating the adapters from the annotated
 * fields and the constant key names. Callers can use the constructor directly or chain Builder
 * setters and finish with build(), which fails unless a commentable item id was set. Attachments
 * go in the nested Document type, which a BatchOperation fills from ApiLocalizedDocument values
 * and which copies each file with its serving URL in place of the plain URL when one is present.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiDocumentProviderType
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import functional.BatchOperation
import app.feed2.LocalizedString

/**
 * Only commentableItemId has no default, so it is the one field every request must carry; a null
 * commentId or parentId leaves the comment's identity or its parent unset in the body.
 */
@JsonClass(generateAdapter = true)
data class CommentSaveRequest(
    @Json(name = COMMENT_ID) val commentId: String? = null,
    @Json(name = COMMENTABLE_ITEM_ID) val commentableItemId: String,
    @Json(name = FILES) val files: List<Document>? = null,
    @Json(name = IMAGES) val images: List<Document>? = null,
    @Json(name = LINKS) val links: List<ApiLink>? = null,
    @Json(name = MENTIONS) val mentions: List<String>? = null,
    @Json(name = PARENT_ID) val parentId: String? = null,
    @Json(name = STATUS) val status: ApiStatus? = null,
    @Json(name = TEXT) val text: LocalizedString? = null,
    @Json(name = VERSION) val version: Int? = null,
) {

    /**
     * These constants are the wire key names, and some differ from the property names:
     * commentableItemId is written as "content", commentId as "id" and parentId as "parent".
     */
    companion object {
        const val COMMENT_ID = "id"
        const val COMMENTABLE_ITEM_ID = "content"
        const val FILES = "files"
        const val IMAGES = "images"
        const val LINKS = "links"
        const val MENTIONS = "mentions"
        const val PARENT_ID = "parent"
        const val STATUS = "status"
        const val TEXT = "text"
        const val VERSION = "version"

        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /**
     * Mutable builder whose setters return the same instance through apply, so calls chain;
     * setting a field twice keeps the last value, and passing null clears it.
     */
    class Builder {

        private var commentId: String? = null
        private var commentableItemId: String? = null
        private var files: List<Document>? = null
        private var images: List<Document>? = null
        private var links: List<ApiLink>? = null
        private var mentions: List<String>? = null
        private var parentId: String? = null
        private var status: ApiStatus? = null
        private var text: LocalizedString? = null
        private var version: Int? = null

        fun setCommentId(commentId: String?) = apply {
            this.commentId = commentId
        }

        fun setCommentableItemId(commentableItemId: String?) = apply {
            this.commentableItemId = commentableItemId
        }

        fun setFiles(files: List<Document>?) = apply {
            this.files = files
        }

        fun setImages(images: List<Document>?) = apply {
            this.images = images
        }

        fun setLinks(links: List<ApiLink>?) = apply {
            this.links = links
        }

        fun setMentions(mentions: List<String>?) = apply {
            this.mentions = mentions
        }

        fun setParentId(parentId: String?) = apply {
            this.parentId = parentId
        }

        fun setStatus(status: ApiStatus?) = apply {
            this.status = status
        }

        fun setText(text: LocalizedString?) = apply {
            this.text = text
        }

        fun setVersion(version: Int?) = apply {
            this.version = version
        }

        /**
         * requireNotNull throws IllegalArgumentException when setCommentableItemId was never
         * called or was given null. The arguments are positional, so they must stay in the
         * constructor's parameter order.
         */
        fun build(): CommentSaveRequest = CommentSaveRequest(
            this.commentId,
            requireNotNull(this.commentableItemId),
            this.files,
            this.images,
            this.links,
            this.mentions,
            this.parentId,
            this.status,
            this.text,
            this.version,
        )
    }

    /**
     * Attachment entry used for both files and images; unlike the request fields, id, uid and
     * documentFiles are non-null.
     */
    @JsonClass(generateAdapter = true)
    data class Document(
        @Json(name = "id") val id: String,
        @Json(name = "uid") val uid: String,
        @Json(name = "uuid") val uuid: String?,
        @Json(name = "description") val description: LocalizedString?,
        @Json(name = "content") val documentFiles: List<ApiDocumentFile>,
        @Json(name = "instance") val instanceId: String?,
        @Json(name = "name") val name: LocalizedString?,
        @Json(name = "source") val source: ApiDocumentProviderType? = null
    ) {

        companion object {
            @JvmField
            val GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION = object : BatchOperation<Any, Document> {
                override fun apply(from: Any): Document {
                    return toDocument(from as ApiLocalizedDocument)
                }
            }

            /**
             * Fills both id and uid from getRequiredId() and turns a null documentFiles list into
             * an empty one.
             */
            private fun toDocument(apiLocalizedDocument: ApiLocalizedDocument): Document {
                return Document(
                    id = apiLocalizedDocument.getRequiredId(),
                    uid = apiLocalizedDocument.getRequiredId(),
                    uuid = apiLocalizedDocument._uuid,
                    description = apiLocalizedDocument.description,
                    documentFiles = apiLocalizedDocument.documentFiles?.map { apiDocumentFile ->
                        // Use the serving URL when it is set and not blank, else the plain URL.
                        apiDocumentFile.copy(
                            url = apiDocumentFile.servingUrl
                                ?.takeUnless { it.isBlank() } ?: apiDocumentFile.url,
                        )
                    }.orEmpty(),
                    instanceId = apiLocalizedDocument.instanceId,
                    name = apiLocalizedDocument.name,
                    source = apiLocalizedDocument.provider,
                )
            }
        }
    }
}
