/*
 * Holds the JSON body sent to save a post, which Moshi serializes through a generated adapter
 * using the wire names in the companion constants. Callers get a builder from builder(), set
 * values through chained setters, and call build(). build() throws if the community, customer,
 * instance or type was never set. Attached files and images are Document entries, which the
 * Document companion's conversion function can build from ApiLocalizedDocument values.
 */
package com.calvinor.android.http.model.request

import functional.BatchOperation
import app.feed2.LocalizedString
import app.time.Timestamp
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiDocumentProviderType
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiPostType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body used to save a post.
 */
@JsonClass(generateAdapter = true)
data class PostSaveRequest(

    @Json(name = POST_ID) val postId: String? = null,
    @Json(name = COMMUNITY_ID) val communityId: String,
    @Json(name = CONTENT) val content: LocalizedString? = null,
    @Json(name = CUSTOMER_ID) val customerId: String,
    @Json(name = EVENT_END) val eventEndDate: Timestamp? = null,
    @Json(name = EVENT_START) val eventStartDate: Timestamp? = null,
    @Json(name = FILES) val files: List<Document>? = null,
    @Json(name = IMAGES) val images: List<Document>? = null,
    @Json(name = INSTANCE_ID) val instanceId: String,
    @Json(name = LINKS) val links: List<ApiLink>? = null,
    @Json(name = MENTIONS) val mentions: List<String>? = null,
    @Json(name = STATUS_ID) val statusId: String? = null,
    @Json(name = TAG_IDS) val tagIds: List<String>? = null,
    @Json(name = TITLE) val title: LocalizedString? = null,
    @Json(name = TYPE) val type: ApiPostType,
    @Json(name = VERSION) val version: Int? = null
) {

    /**
     * Every field here is nullable so setters can be called in any order and any subset, with
     * required values checked only once, inside build().
     */
    class PostSaveRequestBuilder {
        private var postId: String? = null
        private var communityId: String? = null
        private var content: LocalizedString? = null
        private var customerId: String? = null
        private var eventEndDate: Timestamp? = null
        private var eventStartDate: Timestamp? = null
        private var files: List<Document>? = null
        private var images: List<Document>? = null
        private var instanceId: String? = null
        private var links: List<ApiLink>? = null
        private var mentions: List<String>? = null
        private var statusId: String? = null
        private var tagIds: List<String>? = null
        private var title: LocalizedString? = null
        private var type: ApiPostType? = null
        private var version: Int? = null

        /**
         * Each of communityId, customerId, instanceId and type goes through requireNotNull, so a
         * missing one throws IllegalArgumentException at build time rather than producing a
         * request; every other field is passed through unchanged and stays null when its setter
         * was never called.
         */
        fun build(): PostSaveRequest {
            return PostSaveRequest(
                postId = this.postId,
                communityId = requireNotNull(communityId),
                content = content,
                customerId = requireNotNull(customerId),
                eventEndDate = eventEndDate,
                eventStartDate = eventStartDate,
                files = files,
                images = images,
                instanceId = requireNotNull(instanceId),
                links = links,
                mentions = mentions,
                statusId = statusId,
                tagIds = tagIds,
                title = title,
                type = requireNotNull(type),
                version = version
            )
        }

        /**
         * Each setter stores its argument, overwriting any earlier value, and returns the same
         * builder so calls can be chained.
         */
        fun setCommunityId(communityId: String): PostSaveRequestBuilder {
            this.communityId = communityId
            return this
        }

        fun setContent(content: LocalizedString?): PostSaveRequestBuilder {
            this.content = content
            return this
        }

        fun setCustomerId(customerId: String): PostSaveRequestBuilder {
            this.customerId = customerId
            return this
        }

        fun setEventEndDate(eventEndDate: Timestamp?): PostSaveRequestBuilder {
            this.eventEndDate = eventEndDate
            return this
        }

        fun setEventStartDate(eventStartDate: Timestamp?): PostSaveRequestBuilder {
            this.eventStartDate = eventStartDate
            return this
        }

        fun setFiles(files: List<Document>?): PostSaveRequestBuilder {
            this.files = files
            return this
        }

        fun setImages(images: List<Document>?): PostSaveRequestBuilder {
            this.images = images
            return this
        }

        /**
         * Unlike setCommunityId and setCustomerId, this setter accepts null, so passing null here
         * compiles and the mistake only shows up when build() throws.
         */
        fun setInstanceId(instanceId: String?): PostSaveRequestBuilder {
            this.instanceId = instanceId
            return this
        }

        fun setLinks(links: List<ApiLink>?): PostSaveRequestBuilder {
            this.links = links
            return this
        }

        fun setMentions(mentions: List<String>?): PostSaveRequestBuilder {
            this.mentions = mentions
            return this
        }

        fun setPostId(postId: String?): PostSaveRequestBuilder {
            this.postId = postId
            return this
        }

        fun setStatusId(statusId: String?): PostSaveRequestBuilder {
            this.statusId = statusId
            return this
        }

        fun setTagIds(tagIds: List<String>?): PostSaveRequestBuilder {
            this.tagIds = tagIds
            return this
        }

        fun setTitle(title: LocalizedString?): PostSaveRequestBuilder {
            this.title = title
            return this
        }

        /**
         * The parameter is non-null, but build() still checks type because a caller may never call
         * setType at all.
         */
        fun setType(type: ApiPostType): PostSaveRequestBuilder {
            this.type = type
            return this
        }

        fun setVersion(version: Int?): PostSaveRequestBuilder {
            this.version = version
            return this
        }
    }

    /**
     * A single attached file or image entry, nested in the request's files and images lists, whose
     * JSON key names are written inline rather than taken from the outer companion constants.
     */
    @JsonClass(generateAdapter = true)
    data class Document(
        @Json(name = "id") val id: String,
        @Json(name = "uid") val uid: String,
        @Json(name = "uuid") val uuid: String?,
        @Json(name = "description") val description: LocalizedString? = null,
        @Json(name = "content") val documentFiles: List<ApiDocumentFile>,
        @Json(name = "instance") val instanceId: String?,
        @Json(name = "name") val name: LocalizedString? = null,
        @Json(name = "source") val source: ApiDocumentProviderType? = null
    ) {
        companion object {
            @JvmField
            val GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION = object : BatchOperation<ApiLocalizedDocument, Document> {
                // Both id and uid are filled from getRequiredId(), so the two JSON keys always
                // carry the same value; a null documentFiles becomes an empty list through
                // orEmpty, so content is never null in the result.
                override fun apply(apiLocalizedDocument: ApiLocalizedDocument): Document {
                    return Document(
                        id = apiLocalizedDocument.getRequiredId(),
                        uid = apiLocalizedDocument.getRequiredId(),
                        uuid = apiLocalizedDocument._uuid,
                        description = apiLocalizedDocument.description,
                        documentFiles = apiLocalizedDocument.documentFiles.orEmpty().map {
                            // copy keeps every other property of the file and replaces only
                            // servingUrl.
                            it.copy(
                                servingUrl = if (!it.servingUrl.isNullOrBlank()) {
                                    // Reached when servingUrl has at least one non-whitespace
                                    // character, so the existing value is kept.
                                    it.servingUrl
                                } else {
                                    // Reached when servingUrl is null, empty or only whitespace;
                                    // for example a servingUrl of "  " is replaced by the file's
                                    // url.
                                    it.url
                                }
                            )
                        },
                        instanceId = apiLocalizedDocument.instanceId,
                        name = apiLocalizedDocument.name,
                        source = apiLocalizedDocument.provider
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Several wire names differ from the property names, for example communityId is sent as
         * externalKey, postId as id and statusId as postStatus; these are const so the Json
         * annotations above can use them, and changing one changes the key in the serialized body.
         */
        const val COMMUNITY_ID = "externalKey"
        const val CONTENT = "content"
        const val CUSTOMER_ID = "customer"
        const val EVENT_END = "eventEndDate"
        const val EVENT_START = "eventStartDate"
        const val FILES = "files"
        const val IMAGES = "images"
        const val INSTANCE_ID = "instance"
        const val LINKS = "links"
        const val MENTIONS = "mentions"
        const val POST_ID = "id"
        const val STATUS_ID = "postStatus"
        const val TAG_IDS = "tags"
        const val TITLE = "title"
        const val TYPE = "postType"
        const val VERSION = "version"

        /**
         * @return a new [PostSaveRequestBuilder] instance.
         */
        fun builder(): PostSaveRequestBuilder {
            // Each call returns a fresh builder with every field null, so separate requests never
            // share builder state.
            return PostSaveRequestBuilder()
        }
    }
}
