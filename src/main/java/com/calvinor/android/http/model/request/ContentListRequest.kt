/*
 * Holds the filters and paging of one content-list call. Callers build it through Builder, whose
 * setters each set one field and return the builder for chaining, and build() passes every field
 * to the constructor by name. The constructor's callId default runs on each construction, so two
 * builds from one builder differ only in callId. Fields left unset are null.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiContentType

/**
 * One page of contents, filtered by type, ids, instances, feature flags and metadata; serialized
 * by ContentListRequestJsonAdapter.
 */
data class ContentListRequest(
    val callId: String = CallIdGenerator.generate(),
    val isFeaturedOnly: Boolean? = null,
    val onlyFeatureFeeds: Boolean? = null,
    val cursor: String? = null,
    val contentTypes: List<ApiContentType?>? = null,
    val customContentType: List<String>? = null,
    val ids: List<String>? = null,
    val instanceId: List<String>? = null,
    val lang: String? = null,
    val maxResults: Int? = null,
    val metadata: Any? = null,
    val sortOrder: String? = null,
    val customContentTypeTags: List<String>? = null,
) {

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    /** As in the stream list's builder, callId cannot be set, so every build() gets a fresh one. */
    class Builder {
        private var isFeaturedOnly: Boolean? = null
        private var onlyFeatureFeeds: Boolean? = null
        private var cursor: String? = null
        private var contentTypes: List<ApiContentType?>? = null
        private var customContentType: List<String>? = null
        private var ids: List<String>? = null
        private var instanceId: List<String>? = null
        private var lang: String? = null
        private var maxResults: Int? = null
        /**
         * Typed Any, so whatever object setMetadataIds receives is stored unchanged, and the JSON
         * it becomes depends on the adapter that writes it.
         */
        private var metadata: Any? = null
        private var sortOrder: String? = null
        private var customContentTypeTags: List<String>? = null

        fun setFeaturedOnly(isFeaturedOnly: Boolean?) = apply { this.isFeaturedOnly = isFeaturedOnly }
        fun setOnlyFeatureFeeds(onlyFeatureFeeds: Boolean?) = apply { this.onlyFeatureFeeds = onlyFeatureFeeds }
        fun setCursor(cursor: String?) = apply { this.cursor = cursor }
        fun setContentTypes(contentTypes: List<ApiContentType?>?) = apply { this.contentTypes = contentTypes }
        /**
         * Setter names differ from field names: this one fills customContentType, setTagIds fills
         * customContentTypeTags and setMetadataIds fills metadata.
         */
        fun setCustomContentTypeIds(ids: List<String>?) = apply { this.customContentType = ids }
        /**
         * Accepts a list of any element type and keeps only the String elements, in order. For
         * example, listOf("a", 3, null, "b") becomes ["a", "b"]. A null list stays null, and an
         * empty list stays empty.
         */
        fun setContentListIds(ids: List<*>?) = apply { this.ids = ids?.filterIsInstance<String>() }
        fun setInstanceIds(ids: List<String>?) = apply { this.instanceId = ids }
        fun setLang(lang: String?) = apply { this.lang = lang }
        fun setMaxResults(maxResults: Int?) = apply { this.maxResults = maxResults }
        fun setMetadataIds(metadata: Any?) = apply { this.metadata = metadata }
        fun setSortOrder(sortOrder: String?) = apply { this.sortOrder = sortOrder }
        fun setTagIds(tagIds: List<String>?) = apply { this.customContentTypeTags = tagIds }

        /**
         * Named arguments keep each builder field bound to its property even if the constructor's
         * order changes. callId is left out so its default applies.
         */
        fun build() = ContentListRequest(
            isFeaturedOnly = isFeaturedOnly,
            onlyFeatureFeeds = onlyFeatureFeeds,
            cursor = cursor,
            contentTypes = contentTypes,
            customContentType = customContentType,
            ids = ids,
            instanceId = instanceId,
            lang = lang,
            maxResults = maxResults,
            metadata = metadata,
            sortOrder = sortOrder,
            customContentTypeTags = customContentTypeTags,
        )
    }
}
