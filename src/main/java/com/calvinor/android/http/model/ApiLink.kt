/*
 * Models one link object read from and written to JSON by Moshi, with each private property bound
 * to a key constant from the companion object. Code reads values through explicit getters and
 * builds or changes instances through ApiLinkBuilder: toBuilder copies an existing link into a
 * builder, setters adjust it, and build produces a new link. url is the only required value, and
 * every other field may be null. FIELDS gathers the same key constants into a FieldSet so that
 * requests name exactly the keys this model maps.
 */
package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLink(
    @Json(name = API_DESCRIPTION) private val description: String? = null,
    @Json(name = API_IMAGES) private val imageUrls: List<String>? = null,
    @Json(name = API_LANG) private val lang: String? = null,
    @Json(name = API_RESOURCE_ID) private val resourceId: String? = null,
    @Json(name = API_RESOURCE_THUMBNAIL_ID) private val resourceThumbnailId: String? = null,
    @Json(name = API_RESOURCE_TYPE) private val resourceType: ApiResourceType? = null,
    @Json(name = API_THUMBNAIL_INDEX) private val thumbnailIndex: Int? = null,
    @Json(name = API_TITLE) private val title: String? = null,
    @Json(name = API_URL) private val url: String,
    @Json(name = API_REGISTRATION_STATUS) private val registrationStatus: ApiRegistrationStatus? = null
) {

    /**
     * The constructor properties are private, so these getters are the only way for other code to
     * read them.
     */
    fun getDescription(): String? {
        return description
    }

    fun getImageUrls(): List<String>? {
        return imageUrls
    }

    fun getLang(): String? {
        return lang
    }

    fun getRegistrationStatus(): ApiRegistrationStatus? {
        return this.registrationStatus
    }

    fun getResourceId(): String? {
        return resourceId
    }

    fun getResourceThumbnailId(): String? {
        return this.resourceThumbnailId
    }

    fun getResourceType(): ApiResourceType? {
        return resourceType
    }

    fun getThumbnailIndex(): Int? {
        return thumbnailIndex
    }

    fun getTitle(): String? {
        return title
    }

    fun getUrl(): String {
        return url
    }

    /**
     * Copies all ten fields into a fresh builder, so link.toBuilder().setTitle("New").build()
     * gives a link equal to the original except for its title; imageUrls is passed as the same
     * list reference, not a copy.
     */
    fun toBuilder(): ApiLinkBuilder {
        return builder()
            .setDescription(description)
            .setImageUrls(imageUrls)
            .setLang(lang)
            .setResourceId(resourceId)
            .setResourceThumbnailId(resourceThumbnailId)
            .setResourceType(resourceType)
            .setThumbnailIndex(thumbnailIndex)
            .setTitle(title)
            .setUrl(url)
            .setRegistrationStatus(registrationStatus)
    }

    @Keep
    enum class ApiResourceType {
        @Json(name = "ARTICLE")
        ARTICLE,

        @Json(name = "EVENT")
        EVENT,

        @Json(name = "PLAY_VIDEO")
        PLAY_VIDEO
    }

    /**
     * Every field starts as null, and each setter overwrites one field and returns the same
     * builder so calls can be chained.
     */
    class ApiLinkBuilder {
        private var description: String? = null
        private var imageUrls: List<String>? = null
        private var lang: String? = null
        private var resourceId: String? = null
        private var resourceThumbnailId: String? = null
        private var resourceType: ApiResourceType? = null
        private var thumbnailIndex: Int? = null
        private var title: String? = null
        private var url: String? = null
        private var registrationStatus: ApiRegistrationStatus? = null

        /**
         * requireNotNull throws IllegalArgumentException if setUrl was never called, so a link
         * always has a url; the other fields go through unchanged, nulls included.
         */
        fun build(): ApiLink = ApiLink(
            description,
            imageUrls,
            lang,
            resourceId,
            resourceThumbnailId,
            resourceType,
            thumbnailIndex,
            title,
            requireNotNull(url),
            registrationStatus
        )

        fun setDescription(description: String?): ApiLinkBuilder {
            this.description = description
            return this
        }

        fun setImageUrls(imageUrls: List<String>?): ApiLinkBuilder {
            this.imageUrls = imageUrls
            return this
        }

        fun setLang(lang: String?): ApiLinkBuilder {
            this.lang = lang
            return this
        }

        fun setResourceId(resourceId: String?): ApiLinkBuilder {
            this.resourceId = resourceId
            return this
        }

        fun setResourceThumbnailId(resourceThumbnailId: String?): ApiLinkBuilder {
            this.resourceThumbnailId = resourceThumbnailId
            return this
        }

        fun setResourceType(resourceType: ApiResourceType?): ApiLinkBuilder {
            this.resourceType = resourceType
            return this
        }

        fun setThumbnailIndex(thumbnailIndex: Int?): ApiLinkBuilder {
            this.thumbnailIndex = thumbnailIndex
            return this
        }

        fun setTitle(title: String?): ApiLinkBuilder {
            this.title = title
            return this
        }

        /**
         * The parameter is non-null, so once url is set it cannot be cleared back to null through
         * the builder.
         */
        fun setUrl(url: String): ApiLinkBuilder {
            this.url = url
            return this
        }

        fun setRegistrationStatus(registrationStatus: ApiRegistrationStatus?): ApiLinkBuilder {
            this.registrationStatus = registrationStatus
            return this
        }
    }

    companion object {
        private const val API_DESCRIPTION: String = "description"
        private const val API_IMAGES: String = "images"
        private const val API_LANG: String = "lang"
        private const val API_RESOURCE_ID: String = "resourceId"
        private const val API_RESOURCE_THUMBNAIL_ID: String = "resourceThumbnailId"
        private const val API_RESOURCE_TYPE: String = "resourceType"
        private const val API_THUMBNAIL_INDEX: String = "thumbnailIndex"
        private const val API_TITLE: String = "title"
        private const val API_URL: String = "url"
        private const val API_REGISTRATION_STATUS: String = "registrationStatus"

        @JvmField
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_DESCRIPTION)
            .add(API_IMAGES)
            .add(API_LANG)
            .add(API_RESOURCE_ID)
            .add(API_RESOURCE_THUMBNAIL_ID)
            .add(API_RESOURCE_TYPE)
            .add(API_THUMBNAIL_INDEX)
            .add(API_TITLE)
            .add(API_URL)
            .add(API_REGISTRATION_STATUS)
            .build()

        @JvmStatic
        fun builder(): ApiLinkBuilder {
            return ApiLinkBuilder()
        }
    }
}
