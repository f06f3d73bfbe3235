/*
 * Models one content item decoded from JSON by a generated Moshi adapter, with every field
 * nullable so absent keys decode to null. Display flags and the widget list are derived lazily
 * from the template's components, each flattened through ApiComponent.flattenComponents and
 * computed by a private companion function on first access. The companion also holds the field
 * sets sent with requests. Only the details set asks for the template, so items fetched with the
 * list set have no template, and their derived flags read false and their lists empty. A builder,
 * batch extractors and a cursor mapper give other code ways to create or read instances.
 */
package com.calvinor.android.http.model

import android.content.ContentValues
import android.database.Cursor
import functional.BatchOperation
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import database.CursorMapper
import app.db.toJsonClass as toJsonString
import app.feed2.LocalizedString
import app.content.mapping.contentFromWidgetItemCursor
import com.calvinor.android.http.model.ApiComponent.Companion.toMandatoryReadCode
import tags.SelectedTags
import app.time.Timestamp

/**
 * Because every constructor parameter has a default, a key missing from the JSON leaves its
 * property null instead of failing the decode.
 */
@JsonClass(generateAdapter = true)
public data class ApiContent(
    @Json(name = API_ID)
    public val _id: String? = null,

    /** Fallback identifiers, used by [identifier] when [_id] is null. */
    @Json(name = API_UID)
    public val _uid: String? = null,
    @Json(name = API_UUID)
    public val _uuid: String? = null,

    @Json(name = API_AUTHOR_DETAILS)
    public val author: ApiUser? = null,

    @Json(name = API_CAN_MARK_RELEVANT)
    public val canMarkRelevant: Boolean? = null,

    @Json(name = API_COMMENTS)
    public val commentsCount: Int? = null,

    @Json(name = API_CONTENT_TYPE)
    public val contentType: ApiContentType? = null,

    @Json(name = API_CONTENT_URL)
    public val contentUrl: LocalizedString? = null,

    @Json(name = API_CUSTOM_CONTENT_TYPE_DETAILS)
    public val customContentTypeDetails: ApiCustomContentTypeDetails? = null,

    @Json(name = API_EXCERPT)
    public val excerpt: LocalizedString? = null,

    @Json(name = API_HAS_COMMENT_WIDGET)
    public val hasCommentEnabled: Boolean? = null,

    @Json(name = API_INSTANCE)
    public val instanceId: String? = null,

    @Json(name = API_INSTANCE_DETAILS)
    public val instanceDetails: ApiInstanceDetails? = null,

    @Json(name = API_LIKED)
    public val isLiked: Boolean? = null,

    @Json(name = API_LIKABLE)
    public val isLikable: Boolean? = null,

    @Json(name = API_LIKES)
    public val likesCount: Int? = null,

    @Json(name = API_LINK)
    public val link: LocalizedString? = null,

    @Json(name = API_PUBLICATION_DATE)
    public val publicationDate: Timestamp? = null,

    @Json(name = API_CUSTOM_CONTENT_TYPE_TAGS)
    public val tagUuids: List<String>? = null,

    @Json(name = API_IS_SHAREABLE)
    public val isShareable: Boolean? = null,

    @Json(name = API_TEMPLATE)
    public val template: ApiTemplate? = null,

    @Json(name = API_THUMBNAIL)
    public val thumbnail: String? = null,

    @Json(name = API_TITLE)
    public val title: LocalizedString? = null,

    @Json(name = API_WRITER_DETAILS)
    public val writer: ApiUser? = null,

    @Json(name = API_MEDIA_THUMBNAIL)
    public val mediaThumbnail: ApiLocalizedDocument? = null,

    @Json(name = API_REACTION_COUNTS)
    public val reactionCounts: ApiReactions? = null,

    @Json(name = API_CURRENT_USER_REACTIONS)
    public val currentUserReactions: List<ApiReactionType>? = null,

    @Json(name = "showMaxCount")
    public val showMaxCount: Boolean? = null,
) {

    // These lazy values are declared in the class body, so they are not part of equals, hashCode,
    // toString or copy. Each is computed once per instance on first read and then cached, and a
    // copy recomputes them on its own first read. The JvmName keeps the Java getter as
    // isAuthorEnabled().
    @get:JvmName("isAuthorEnabled")
    public val isAuthorEnabled: Boolean by lazy { computeAuthorEnabled(this) }

    @get:JvmName("isPublicationDateEnabled")
    public val isPublicationDateEnabled: Boolean by lazy { computePublicationDateEnabled(this) }

    @get:JvmName("isFeaturedImageEnabled")
    public val isFeaturedImageEnabled: Boolean by lazy { computeFeaturedImageEnabled(this) }

    // Java callers get canComment() instead of getCanComment(). Only the template's COMMENTS
    // component is consulted, and hasCommentEnabled plays no part.
    @get:JvmName("canComment")
    public val canComment: Boolean by lazy { computeCanComment(this) }

    // Computing this reads identifier for each component, so it throws when the template has
    // components but _id, _uid and _uuid are all null.
    public val parsedWidgets: List<Widget> by lazy { computeParsedWidgets(this) }

    public val widgetTypeList: List<ApiComponent.WidgetType> by lazy { computeWidgetTypeList(this) }

    // Reads widgetTypeList, so the first read forces that lazy value as well.
    public val unsupportedMandatoryWidgetsCount: Int by lazy { computeUnsupportedMandatoryWidgetsCount(this) }

    // This value is not cached, so the filtering runs again on every read. Output order follows
    // customContentTypeDetails.tags rather than tagUuids, and a uuid repeated in tagUuids does not
    // repeat a tag.
    public val filteredCustomTags: SelectedTags
        get() {
            val allCustomTags = customContentTypeDetails?.tags
            val selectedTags = tagUuids

            // If either list is null or empty there is nothing to match, so a tag catalogue
            // without selected uuids, or the reverse, yields SelectedTags.empty().
            return if (allCustomTags.isNullOrEmpty() || selectedTags.isNullOrEmpty()) {
                SelectedTags.empty()
            } else {
                // Null entries are dropped before matching. Example: tags [A(u1), null, B(u2)]
                // with tagUuids [u2, u3] keep only B, and u3 matches nothing.
                allCustomTags
                    .filterNotNull()
                    .filter { selectedTags.contains(it.uuid) }
                    .let { SelectedTags.fromCollection(it) }
            }
        }

    // Falls back in order from _id to _uid to _uuid, so with _id null and _uid "a" the result is
    // "a". It throws IllegalArgumentException when all three are null.
    public val identifier: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    // A fluent builder whose setters each return the same instance. Only id, instanceId, excerpt
    // and title have setters, so every other field reaches build as null.
    public class Builder {
        private var author: ApiUser? = null
        private var canMarkRelevant: Boolean? = null
        private var commentsCount: Int? = null
        private var contentType: ApiContentType? = null
        private var contentUrl: String? = null
        private var customContentTypeDetails: ApiCustomContentTypeDetails? = null
        private var excerpt: LocalizedString? = null
        private var hasCommentEnabled: Boolean? = null
        private var id: String? = null
        private var instanceDetails: ApiInstanceDetails? = null
        private var instanceId: String? = null
        private var isLiked: Boolean? = null
        private var likesCount: Int? = null
        private var link: LocalizedString? = null
        private var mediaThumbnail: ApiLocalizedDocument? = null
        private var publicationDate: Timestamp? = null
        private var tagUuids: List<String>? = null
        private var template: ApiTemplate? = null
        private var thumbnail: String? = null
        private var title: LocalizedString? = null
        private var writer: ApiUser? = null

        // This is the only setter with a non-null parameter, matching the requirement in build.
        public fun setId(id: String): Builder {
            this.id = id
            return this
        }

        public fun setInstanceId(instanceId: String?): Builder {
            this.instanceId = instanceId
            return this
        }

        public fun setExcerpt(excerpt: LocalizedString?): Builder {
            this.excerpt = excerpt
            return this
        }

        public fun setTitle(title: LocalizedString?): Builder {
            this.title = title
            return this
        }

        // build throws IllegalArgumentException if setId was never called. Built instances never
        // set _uid or _uuid, so their identifier is always the id. They also leave contentType
        // null, so their unsupportedMandatoryWidgetsCount is 0.
        public fun build(): ApiContent {
            return ApiContent(
                _id = requireNotNull(id),
                author = author,
                canMarkRelevant = canMarkRelevant,
                commentsCount = commentsCount,
                customContentTypeDetails = customContentTypeDetails,
                excerpt = excerpt,
                hasCommentEnabled = hasCommentEnabled,
                instanceId = instanceId,
                instanceDetails = instanceDetails,
                isLiked = isLiked,
                likesCount = likesCount,
                link = link,
                publicationDate = publicationDate,
                tagUuids = tagUuids,
                template = template,
                thumbnail = thumbnail,
                title = title,
                writer = writer,
            )
        }
    }

    // Holds the tag catalogue that filteredCustomTags matches against tagUuids, together with a
    // name.
    @JsonClass(generateAdapter = true)
    public data class ApiCustomContentTypeDetails(
        @Json(name = API_TAGS)
        val tags: List<ApiTagLegacy>? = null,
        @Json(name = API_NAME)
        val name: LocalizedString? = null,
    ) {

        public companion object {
            private const val API_NAME = "name"
            private const val API_TAGS = "tags"

            /**
             * Requests only the nested tag fields; name is not listed here.
             */
            public val FIELDS: FieldSet = FieldSet.builder()
                .addNested(API_TAGS, ApiTagLegacy.FIELDS)
                .build()

            /**
             * Stores the details as a JSON string under key, or a null value when details is null.
             * Either way it replaces anything put under that key earlier in the same
             * ContentValues.
             */
            public fun putDetails(
                values: ContentValues,
                key: String,
                details: ApiCustomContentTypeDetails?,
            ) {
                val serializedCustomContentTypeDetails = if (details != null) {
                    details.toJsonString(ApiCustomContentTypeDetails::class.java)
                } else {
                    null
                }

                values.put(key, serializedCustomContentTypeDetails)
            }
        }
    }

    public companion object {
        /**
         * The base field set for requests. It leaves out the template, instance details and
         * showMaxCount, so responses fetched with it decode those as null.
         */
        private val FIELDS = FieldSet.builder()
            .add(API_ID)
            .add(API_UID)
            .add(API_UUID)
            .addNested(API_AUTHOR_DETAILS, ApiUser.SIMPLE_FIELDS)
            .add(API_CAN_MARK_RELEVANT)
            .add(API_COMMENTS)
            .add(API_CONTENT_TYPE)
            .add(API_CONTENT_URL)
            .addNested(API_CUSTOM_CONTENT_TYPE_DETAILS, ApiCustomContentTypeDetails.FIELDS)
            .add(API_CUSTOM_CONTENT_TYPE_TAGS)
            .add(API_EXCERPT)
            .add(API_HAS_COMMENT_WIDGET)
            .add(API_INSTANCE)
            .add(API_IS_SHAREABLE)
            .add(API_LIKED)
            .add(API_LIKABLE)
            .add(API_LIKES)
            .add(API_LINK)
            .add(API_PUBLICATION_DATE)
            .add(API_THUMBNAIL)
            .add(API_TITLE)
            .addNested(API_WRITER_DETAILS, ApiUser.SIMPLE_FIELDS)
            .add(API_MEDIA_THUMBNAIL)
            .add(API_CURRENT_USER_REACTIONS)
            .addNested(API_REACTION_COUNTS, ApiReactions.FIELDS)
            .build()

        /**
         * This must stay declared after FIELDS, because companion properties initialise in
         * declaration order. Moved above, it would read FIELDS before FIELDS is assigned. It holds
         * the same object as FIELDS.
         */
        @JvmField
        public val LIST_CONTENT_FIELDS: FieldSet = FIELDS

        /**
         * Goes through toBuilder and adds the template, which is the only source for every lazy
         * widget and flag property.
         */
        @JvmField
        public val DETAILS_CONTENT_FIELDS: FieldSet = LIST_CONTENT_FIELDS.toBuilder().add(API_TEMPLATE).build()

        /**
         * Gates computeUnsupportedMandatoryWidgetsCount, where a null content type or any type
         * outside this list counts zero.
         */
        @JvmField
        public val ALLOWED_CONTENT_TYPES: List<ApiContentType> = listOf(
            ApiContentType.CUSTOM,
            ApiContentType.NEWS,
            ApiContentType.PAGE,
        )

        /**
         * These extractors are used for batch lookups. The author-id variant yields null when
         * author is null.
         */
        @JvmField
        public val GET_AUTHOR_FUNCTION: BatchOperation<ApiContent, ApiUser?> =
            BatchOperation { content -> content.author }

        @JvmField
        public val GET_AUTHOR_ID_FUNCTION: BatchOperation<ApiContent, String?> = BatchOperation { content ->
            content.author?.resolvedId
        }

        @JvmField
        public val GET_WRITER_FUNCTION: BatchOperation<ApiContent, ApiUser?> =
            BatchOperation { content -> content.writer }

        /**
         * The cursor is force-unwrapped, so a null cursor throws NullPointerException. Reading the
         * row is left to contentFromWidgetItemCursor.
         */
        @JvmField
        public val GET_FROM_CONTENT_WIDGET_CONTENT_CURSOR: CursorMapper<ApiContent> =
            CursorMapper { cursor -> cursor!!.contentFromWidgetItemCursor() }

        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_AUTHOR_DETAILS = "authorDetails"
        private const val API_CAN_MARK_RELEVANT = "canMarkRelevant"
        private const val API_COMMENTS = "comments"
        private const val API_CUSTOM_CONTENT_TYPE_DETAILS = "customContentTypeDetails"
        private const val API_CUSTOM_CONTENT_TYPE_TAGS = "customContentTypeTags"
        private const val API_CONTENT_TYPE = "type"
        private const val API_CONTENT_URL = "canonicalUrl"
        private const val API_EXCERPT = "excerpt"
        private const val API_HAS_COMMENT_WIDGET = "hasCommentWidget"
        private const val API_INSTANCE = "instance"
        private const val API_IS_SHAREABLE = "shareable"
        private const val API_LIKED = "liked"
        private const val API_LIKABLE = "isLikable"
        private const val API_LIKES = "likes"
        private const val API_LINK = "link"
        private const val API_PUBLICATION_DATE = "publicationDate"
        private const val API_TEMPLATE = "template"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_TITLE = "title"
        private const val API_WRITER_DETAILS = "writerDetails"
        private const val API_MEDIA_THUMBNAIL = "mediaThumbnail"
        private const val API_REACTION_COUNTS = "reactionCounts"
        private const val API_CURRENT_USER_REACTIONS = "currentUserReactions"
        private const val API_INSTANCE_DETAILS = "instanceDetails"

        public fun builder(): Builder = Builder()

        /**
         * Returns the types of all flattened components in template order and skips components
         * without a widget type. Duplicates are kept, so the count below counts every occurrence.
         * With no template or no components the result is an empty list.
         */
        private fun computeWidgetTypeList(content: ApiContent): List<ApiComponent.WidgetType> {
            return content.template
                ?.components
                ?.let(ApiComponent.Companion::flattenComponents)
                ?.mapNotNull { component -> component.widgetType }
                ?: emptyList()
        }

        private fun computeUnsupportedMandatoryWidgetsCount(content: ApiContent): Int {
            // A null contentType is not in the list, so it falls to 0. Example: a NEWS item whose
            // template holds MEDIA twice and CONTACT once gives 3, while the same template on a
            // type outside the list gives 0. The set is rebuilt for each widget type checked.
            return when (content.contentType) {
                in ALLOWED_CONTENT_TYPES -> content.widgetTypeList.count { widgetType ->
                    widgetType in setOf(
                        // Contacts
                        ApiComponent.WidgetType.CONTACT,

                        // Media
                        ApiComponent.WidgetType.DRIVE_FILE_PREVIEW,
                        ApiComponent.WidgetType.MEDIA,

                        // Community
                        ApiComponent.WidgetType.COMMUNITY_LIST,
                        ApiComponent.WidgetType.COMMUNITY_POST_LIST,

                        // Contribution
                        ApiComponent.WidgetType.CONTRIBUTION,
                    )
                }

                else -> 0
            }
        }

        private fun computeParsedWidgets(content: ApiContent): List<Widget> {
            val components = content
                .template
                ?.components
                ?.let(ApiComponent.Companion::flattenComponents)
                ?: return emptyList()

            // One remaining-count per distinct widget type, seeded from toMandatoryReadCode (one for a mandatory read, no limit otherwise) and
            // decremented as widgets are kept. Example: a type with a limit of 2 appearing three
            // times keeps the first two and drops the third.
            val widgetTypesLimit = components
                .distinctBy(ApiComponent::widgetType)
                .map(ApiComponent::widgetType)
                .associateWith { widgetType -> widgetType.toMandatoryReadCode() }
                .toMutableMap()

            // Widgets over their type's limit are dropped; the position only counts kept widgets.
            var position = 0
            // The limit is read before the widget is built, and only a kept widget of a capped
            // type lowers it.
            return components.mapNotNull { component ->
                val limit = widgetTypesLimit[component.widgetType]
                // The widget is built before the limit is checked and gets the current kept count
                // as its position. A dropped widget was therefore built with the position the next
                // kept widget receives. Example: components [A, A, B], with A capped at one and B
                // uncapped. The first A is kept at 0, the second A is built at 1 and dropped, and
                // B is kept at 1.
                val widget = component.toWidget(contentId = content.identifier, widgetPosition = position)
                when {
                    // A component that yields no widget uses up neither a position nor its type's
                    // limit.
                    widget == null -> null
                    // A null limit means the type is not capped, so every widget of that type is
                    // kept.
                    limit == null -> {
                        position++
                        widget
                    }
                    // Once a type's remaining count reaches zero, every later widget of that type
                    // is dropped.
                    limit <= 0 -> null
                    else -> {
                        widgetTypesLimit[component.widgetType] = limit - 1
                        position++
                        widget
                    }
                }
            }
        }

        /**
         * The result is true only when some METADATA component has a FieldList whose
         * notPresentFields holds an entry named "author" with value true. A missing template,
         * another fields shape or a null value all lead to false, because true == field.value is
         * false for null.
         */
        private fun computeAuthorEnabled(content: ApiContent): Boolean {
            return content
                .template
                ?.components
                ?.let(ApiComponent.Companion::flattenComponents)
                ?.any { component ->
                    component.widgetType == ApiComponent.WidgetType.METADATA &&
                        (component.properties?.fields as? ApiMetadataFields.FieldList)
                            ?.notPresentFields
                            ?.any { field -> field.name == "author" && true == field.value }
                        ?: false
                }
                ?: false
        }

        /**
         * Runs the same scan as computeAuthorEnabled but matches the entry named
         * "publication-date".
         */
        private fun computePublicationDateEnabled(content: ApiContent): Boolean {
            return content
                .template
                ?.components
                ?.let(ApiComponent.Companion::flattenComponents)
                ?.any { component ->
                    component.widgetType == ApiComponent.WidgetType.METADATA &&
                        (component.properties?.fields as? ApiMetadataFields.FieldList)
                            ?.notPresentFields
                            ?.any { field -> field.name == "publication-date" && true == field.value }
                        ?: false
                }
                ?: false
        }

        /**
         * Returns true as soon as any flattened component is FEATURED_IMAGE; that component's
         * properties are not checked.
         */
        private fun computeFeaturedImageEnabled(content: ApiContent): Boolean {
            return content
                .template
                ?.components
                ?.let(ApiComponent.Companion::flattenComponents)
                ?.any { component -> component.widgetType == ApiComponent.WidgetType.FEATURED_IMAGE }
                ?: false
        }

        /**
         * Needs a COMMENTS component whose properties report isEnabled true. Null properties or a
         * null isEnabled count as false, and any keeps trying the remaining COMMENTS components.
         */
        private fun computeCanComment(content: ApiContent): Boolean {
            return content
                .template
                ?.components
                ?.let(ApiComponent.Companion::flattenComponents)
                ?.any { component ->
                    component.widgetType == ApiComponent.WidgetType.COMMENTS &&
                        component.properties
                            ?.isEnabled == true
                }
                ?: false
        }
    }
}
