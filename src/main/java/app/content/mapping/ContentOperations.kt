package app.content.mapping

import android.content.ContentProviderOperation
import android.content.ContentProviderOperation.newDelete
import android.content.ContentProviderOperation.newInsert
import android.content.ContentProviderOperation.newUpdate
import android.content.ContentValues
import app.content.batch.BatchOperation
import app.content.uri.CommentDocumentUris
import app.content.uri.CommentUris
import app.content.uri.CommunityUris
import app.content.uri.ContentUris
import app.content.uri.ContentWidgetUris
import app.content.uri.CustomerUris
import app.content.uri.DocumentUris
import app.content.uri.InstanceUris
import app.content.uri.StreamConfigContentUris
import app.content.uri.StreamConfigUris
import app.content.uri.UserUris
import app.content.uri.WidgetIframeUris
import app.content.uri.WidgetMandatoryReadUris
import app.content.uri.WidgetPlayUris
import app.content.uri.WidgetVideoUris
import app.db.putLong
import app.feed2.CommentAttachment
import app.feed2.StreamConfigurationContent
import app.time.Timestamp
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.ApiStreamConfiguration
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.Widget

/**
 * A collection of [BatchOperation]s that build the [ContentProviderOperation]s used to insert,
 * update and delete cached models.
 */
abstract class ContentOperations {

    companion object {

        @JvmField
        val commentInsert: BatchOperation<ApiComment> =
            object : BatchOperation<ApiComment>() {
                override fun toOperation(apiComment: ApiComment): ContentProviderOperation {
                    return newInsert(CommentUris.uri)
                        .withValues(CommentMapper.commentToContentValues(apiComment))
                        .build()
                }
            }
        @JvmField
        val commentDelete: BatchOperation<String> =
            object : BatchOperation<String>() {
                override fun toOperation(id: String): ContentProviderOperation {
                    // Deletes by id only; no values are needed.
                    return ContentProviderOperation.newDelete(CommentUris.uri(id)).build()
                }
            }
        @JvmField
        val commentUpdate: BatchOperation<ApiComment> =
            object : BatchOperation<ApiComment>() {
                override fun toOperation(apiComment: ApiComment): ContentProviderOperation {
                    // Updates address the comment by `resolvedId`, while the delete takes a raw id
                    // string. Callers must pass the same form of id for both to hit one row.
                    return ContentProviderOperation.newUpdate(CommentUris.uri(apiComment.resolvedId))
                        .withValues(CommentMapper.commentToContentValues(apiComment))
                        .build()
                }
            }

        @JvmField
        val commentDocumentInsert: BatchOperation<CommentAttachment> =
            object : BatchOperation<CommentAttachment>() {
                override fun toOperation(commentCommentDocument: CommentAttachment): ContentProviderOperation {
                    return newInsert(CommentDocumentUris.uri)
                        .withValues(CommentDocumentMapper.writeCommentDocument(commentCommentDocument))
                        .build()
                }
            }
        @JvmField
        val commentDocumentDelete: BatchOperation<CommentAttachment> =
            object : BatchOperation<CommentAttachment>() {
                override fun toOperation(commentCommentDocument: CommentAttachment): ContentProviderOperation {
                    // A comment attachment row is keyed by the pair (commentId, documentId).
                    // Delete and update both address that exact pair, so a comment can hold many
                    // documents.
                    return ContentProviderOperation.newDelete(CommentDocumentUris.uri(commentCommentDocument.commentId(), commentCommentDocument.documentId()))
                        .build()
                }
            }
        @JvmField
        val commentDocumentUpdate: BatchOperation<CommentAttachment> =
            object : BatchOperation<CommentAttachment>() {
                override fun toOperation(commentCommentDocument: CommentAttachment): ContentProviderOperation {
                    // The full attachment values are rewritten under the same (commentId,
                    // documentId) key used for delete.
                    return ContentProviderOperation.newUpdate(CommentDocumentUris.uri(commentCommentDocument.commentId(), commentCommentDocument.documentId()))
                        .withValues(CommentDocumentMapper.writeCommentDocument(commentCommentDocument))
                        .build()
                }
            }

        @JvmField
        val communityInsert: BatchOperation<ApiCommunity> =
            object : BatchOperation<ApiCommunity>() {
                override fun toOperation(apiCommunity: ApiCommunity): ContentProviderOperation {
                    // Both community operations pass true to the mapper, so an insert and an
                    // update write the same set of values.
                    return newInsert(CommunityUris.uri)
                        .withValues(CommunityMapper.communityToContentValues(apiCommunity, true))
                        .build()
                }
            }
        @JvmField
        val communityUpdate: BatchOperation<ApiCommunity> =
            object : BatchOperation<ApiCommunity>() {
                override fun toOperation(apiCommunity: ApiCommunity): ContentProviderOperation {
                    return newUpdate(CommunityUris.uri(apiCommunity.identifier))
                        .withValues(CommunityMapper.communityToContentValues(apiCommunity, true))
                        .build()
                }
            }

        @JvmField
        val contentInsert: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newInsert(ContentUris.uri)
                        .withValues(ContentMapper.contentToValues(apiContent, true))
                        .build()
                }
            }
        @JvmField
        val contentUpdate: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    // Updates go to the item URI built from `identifier`; inserts use the
                    // collection URI. The same values are written either way, so an insert and a
                    // later update of one content store matching columns.
                    return newUpdate(ContentUris.itemUri(apiContent.identifier))
                        .withValues(ContentMapper.contentToValues(apiContent, true))
                        .build()
                }
            }

        /**
         * The "Minimal" variants pass false to `ContentMapper`, while
         * `contentInsert`/`contentUpdate` pass true. Choosing one pair or the other decides which
         * flag the mapper receives for the same `ApiContent`.
         */
        @JvmField
        val contentInsertMinimal: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newInsert(ContentUris.uri)
                        .withValues(ContentMapper.contentToValues(apiContent, false))
                        .build()
                }
            }
        @JvmField
        val contentUpdateMinimal: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newUpdate(ContentUris.itemUri(apiContent.identifier))
                        .withValues(ContentMapper.contentToValues(apiContent, false))
                        .build()
                }
            }

        @JvmField
        val streamConfigurationInsert: BatchOperation<ApiStreamConfiguration> =
            object : BatchOperation<ApiStreamConfiguration>() {
                override fun toOperation(streamConfiguration: ApiStreamConfiguration): ContentProviderOperation {
                    return newInsert(StreamConfigUris.uri)
                        .withValues(StreamConfigurationMapper.toContentValues(streamConfiguration))
                        .build()
                }
            }
        @JvmField
        val streamConfigurationDelete: BatchOperation<String> =
            object : BatchOperation<String>() {
                override fun toOperation(id: String): ContentProviderOperation {
                    // Removes a stream configuration by id. Its content links are separate rows
                    // addressed through `StreamConfigContentUris`.
                    return newDelete(StreamConfigUris.itemUri(id)).build()
                }
            }
        @JvmField
        val streamConfigurationUpdate: BatchOperation<ApiStreamConfiguration> =
            object : BatchOperation<ApiStreamConfiguration>() {
                override fun toOperation(streamConfiguration: ApiStreamConfiguration): ContentProviderOperation {
                    // Addressed by `id`, with the same values as the insert.
                    return newUpdate(StreamConfigUris.itemUri(streamConfiguration.id))
                        .withValues(StreamConfigurationMapper.toContentValues(streamConfiguration))
                        .build()
                }
            }

        @JvmField
        val streamConfigurationContentInsert: BatchOperation<StreamConfigurationContent> =
            object : BatchOperation<StreamConfigurationContent>() {
                override fun toOperation(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    return newInsert(StreamConfigContentUris.uri)
                        .withValues(ContentMapper2.toContentValues(streamConfigurationContent))
                        .build()
                }
            }
        @JvmField
        val streamConfigurationContentDelete: BatchOperation<StreamConfigurationContent> =
            object : BatchOperation<StreamConfigurationContent>() {
                override fun toOperation(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    // Rows linking a stream configuration to a content are keyed by both ids.
                    // Deleting one link leaves the configuration and the content rows untouched.
                    return newDelete(
                        StreamConfigContentUris.uri(
                            streamConfigurationContent.streamConfigurationId,
                            streamConfigurationContent.contentId
                        )
                    ).build()
                }
            }
        @JvmField
        val streamConfigurationContentUpdate: BatchOperation<StreamConfigurationContent> =
            object : BatchOperation<StreamConfigurationContent>() {
                override fun toOperation(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    // Uses the same two-id key as the delete. The values come from the same mapper
                    // as the insert, so an updated link matches a freshly inserted one.
                    return newUpdate(
                        StreamConfigContentUris.uri(
                            streamConfigurationContent.streamConfigurationId,
                            streamConfigurationContent.contentId
                        )
                    )
                        .withValues(ContentMapper2.toContentValues(streamConfigurationContent))
                        .build()
                }
            }

        @JvmField
        val customerInsert: BatchOperation<ApiCustomer> =
            object : BatchOperation<ApiCustomer>() {
                override fun toOperation(apiCustomer: ApiCustomer): ContentProviderOperation {
                    return newInsert(CustomerUris.uri)
                        .withValues(CustomerMapper.customerToValues(apiCustomer))
                        .build()
                }
            }
        @JvmField
        val customerUpdate: BatchOperation<ApiCustomer> =
            object : BatchOperation<ApiCustomer>() {
                override fun toOperation(apiCustomer: ApiCustomer): ContentProviderOperation {
                    // Addressed by `identifier`, with the same values as the insert.
                    return newUpdate(CustomerUris.uri(apiCustomer.identifier))
                        .withValues(CustomerMapper.customerToValues(apiCustomer))
                        .build()
                }
            }

        @JvmField
        val documentInsert: BatchOperation<ApiLocalizedDocument> =
            object : BatchOperation<ApiLocalizedDocument>() {
                override fun toOperation(document: ApiLocalizedDocument): ContentProviderOperation {
                    return newInsert(DocumentUris.uri)
                        .withValues(DocumentMapper.toContentValues(document))
                        .build()
                }
            }
        @JvmField
        val documentDelete: BatchOperation<String> =
            object : BatchOperation<String>() {
                override fun toOperation(documentId: String): ContentProviderOperation {
                    return newDelete(DocumentUris.uri(documentId)).build()
                }
            }
        @JvmField
        val documentUpdate: BatchOperation<ApiLocalizedDocument> =
            object : BatchOperation<ApiLocalizedDocument>() {
                override fun toOperation(document: ApiLocalizedDocument): ContentProviderOperation {
                    // Updates address the document by `requiredId`; deletes take a plain id
                    // string.
                    return newUpdate(DocumentUris.uri(document.requiredId))
                        .withValues(DocumentMapper.toContentValues(document))
                        .build()
                }
            }

        @JvmField
        val instanceInsert: BatchOperation<ApiInstance> =
            object : BatchOperation<ApiInstance>() {
                override fun toOperation(apiInstance: ApiInstance): ContentProviderOperation {
                    return newInsert(InstanceUris.uri)
                        .withValues(InstanceMapper.instanceToValues(apiInstance))
                        .build()
                }
            }
        @JvmField
        val instanceUpdate: BatchOperation<ApiInstance> =
            object : BatchOperation<ApiInstance>() {
                override fun toOperation(apiInstance: ApiInstance): ContentProviderOperation {
                    // The instance row is addressed by `resolveId()`, and the full mapped values
                    // are rewritten.
                    return newUpdate(InstanceUris.uri(apiInstance.resolveId()))
                        .withValues(InstanceMapper.instanceToValues(apiInstance))
                        .build()
                }
            }

        @JvmField
        val userInsert: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    // Insert passes a third argument of `true` to `UserMapper`, while the matching
                    // update passes only two. The update therefore uses the mapper's default for
                    // that parameter, so insert and update values for the same user can differ.
                    return newInsert(UserUris.uri)
                        .withValues(UserMapper.toContentValues(apiUser, true, true))
                        .build()
                }
            }
        @JvmField
        val userUpdate: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    // The row is addressed by `resolvedId`. An update whose id matches no cached
                    // row changes nothing and does not insert.
                    return newUpdate(UserUris.itemUri(apiUser.resolvedId))
                        .withValues(UserMapper.toContentValues(apiUser, true))
                        .build()
                }
            }
        @JvmField
        val userInsertBasic: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    // This is the basic insert: the second argument is false here, unlike
                    // `userInsert`. The third argument is still true, just as it is for the full
                    // insert.
                    return newInsert(UserUris.uri)
                        .withValues(UserMapper.toContentValues(apiUser, false, true))
                        .build()
                }
            }
        @JvmField
        val userUpdateBasic: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    return newUpdate(UserUris.itemUri(apiUser.resolvedId))
                        .withValues(UserMapper.toContentValues(apiUser, false))
                        .build()
                }
            }

        @JvmField
        val contentWidgetInsert: BatchOperation<Widget> =
            object : BatchOperation<Widget>() {
                override fun toOperation(contentWidget: Widget): ContentProviderOperation {
                    return newInsert(ContentWidgetUris.uri)
                        .withValues(WidgetCursorMapper.writeWidget(contentWidget))
                        .build()
                }
            }
        @JvmField
        val contentWidgetUpdate: BatchOperation<Widget> =
            object : BatchOperation<Widget>() {
                override fun toOperation(widget: Widget): ContentProviderOperation {
                    // A content widget row is keyed by (contentId, id). The same widget id under
                    // another content is a different row.
                    return newUpdate(ContentWidgetUris.uri(widget.contentId, widget.id))
                        .withValues(WidgetCursorMapper.writeWidget(widget))
                        .build()
                }
            }

        /**
         * Returns a new operation bound to these ids on every call. Build one per widget and
         * content pair rather than sharing one across widgets.
         */
        fun videoInsert(widgetVideoId: String, contentId: String): BatchOperation<List<*>> =
            VideoInsert(widgetVideoId, contentId)

        @JvmStatic
        fun deleteVideo(contentId: String): BatchOperation<String> =
            VideoDelete(contentId)

        /**
         * The arguments are swapped on purpose: the public signature is (widgetId, contentId) like
         * `videoInsert`, but `VideoUpdate` takes contentId first.
         */
        fun videoUpdate(widgetVideoId: String, contentId: String): BatchOperation<List<*>> =
            VideoUpdate(contentId, widgetVideoId)

        fun playInsert(widgetPlayId: String, contentId: String): BatchOperation<ApiPlayVideo> =
            PlayInsert(widgetPlayId, contentId)

        /**
         * Swapped on purpose to match `PlayUpdate`'s (contentId, widgetId) constructor. Callers
         * keep the same (widgetId, contentId) order as `playInsert`.
         */
        fun playUpdate(widgetPlayId: String, contentId: String): BatchOperation<ApiPlayVideo> =
            PlayUpdate(contentId, widgetPlayId)

        fun iframeInsert(widgetIframeId: String, contentId: String): BatchOperation<ApiLink> =
            IframeInsert(widgetIframeId, contentId)

        @JvmStatic
        fun deleteIframe(contentId: String): BatchOperation<String> =
            IframeDelete(contentId)

        /**
         * Swapped on purpose to match `IframeUpdate`'s (contentId, widgetId) constructor.
         */
        fun iframeUpdate(widgetIframeId: String, contentId: String): BatchOperation<ApiLink> =
            IframeUpdate(contentId, widgetIframeId)

        /**
         * Bound to one content. The nullable timestamp passed per item decides whether the row is
         * stored as confirmed.
         */
        fun mandatoryReadInsert(contentId: String): BatchOperation<Timestamp?> =
            MandatoryReadInsert(contentId)

        fun mandatoryReadUpdate(contentId: String): BatchOperation<Timestamp?> =
            MandatoryReadUpdate(contentId)

        /**
         * Insert classes take (widgetId, contentId), while the matching Update classes take
         * (contentId, widgetId). The factory functions above put the arguments in the right order,
         * so prefer them over calling the constructors directly.
         */
        class VideoInsert(private val widgetId: String, private val contentId: String) : BatchOperation<List<*>>() {
            // The list is untyped (`List<*>`), so its element type is only checked inside
            // `WidgetVideoMapper`. The same widget and content ids are stamped on the row.
            override fun toOperation(apiWidgetVideoLocalizedData: List<*>): ContentProviderOperation {
                return newInsert(WidgetVideoUris.uri)
                    .withValues(WidgetVideoMapper.toContentValues(apiWidgetVideoLocalizedData, widgetId, contentId))
                    .build()
            }
        }

        /**
         * One instance is bound to a single `contentId` and is reused for each widget id in a
         * batch. Every resulting delete targets the (contentId, widgetId) item URI.
         */
        class VideoDelete(private val contentId: String) : BatchOperation<String>() {
            override fun toOperation(widgetId: String): ContentProviderOperation {
                return newDelete(WidgetVideoUris.itemUri(contentId, widgetId)).build()
            }
        }

        /**
         * Constructor order here is (contentId, widgetId), the reverse of `VideoInsert`. The
         * mapper still receives (widgetId, contentId), so insert and update write identical column
         * values for the same input.
         */
        class VideoUpdate(private val contentId: String, private val widgetId: String) : BatchOperation<List<*>>() {
            override fun toOperation(apiWidgetVideoLocalizedData: List<*>): ContentProviderOperation {
                return newUpdate(WidgetVideoUris.itemUri(contentId, widgetId))
                    .withValues(WidgetVideoMapper.toContentValues(apiWidgetVideoLocalizedData, widgetId, contentId))
                    .build()
            }
        }

        /**
         * Stores a play video under the given widget and content ids. The ids come from the
         * constructor, not from the `ApiPlayVideo`.
         */
        class PlayInsert(private val widgetId: String, private val contentId: String) : BatchOperation<ApiPlayVideo>() {
            override fun toOperation(apiWidgetPlay: ApiPlayVideo): ContentProviderOperation {
                return newInsert(WidgetPlayUris.uri)
                    .withValues(WidgetPlayVideoMapper.writePlayVideo(apiWidgetPlay, widgetId, contentId))
                    .build()
            }
        }

        class PlayUpdate(private val contentId: String, private val widgetId: String) : BatchOperation<ApiPlayVideo>() {
            override fun toOperation(apiWidgetPlay: ApiPlayVideo): ContentProviderOperation {
                return newUpdate(WidgetPlayUris.itemUri(contentId, widgetId))
                    .withValues(WidgetPlayVideoMapper.writePlayVideo(apiWidgetPlay, widgetId, contentId))
                    .build()
            }
        }

        /**
         * Stores an iframe link under the given widget and content ids. The ids come from the
         * constructor, not from the `ApiLink`.
         */
        class IframeInsert(private val widgetId: String, private val contentId: String) : BatchOperation<ApiLink>() {
            override fun toOperation(apiWidgetIframe: ApiLink): ContentProviderOperation {
                return newInsert(WidgetIframeUris.uri)
                    .withValues(WidgetIframeMapper.toContentValues(apiWidgetIframe, widgetId, contentId))
                    .build()
            }
        }

        /**
         * Deletes by `contentId` plus the `widgetId` passed to `toOperation`. The row is addressed
         * through `ContentWidgetUris`, the same URI shape used by `contentWidgetUpdate`.
         */
        class IframeDelete(private val contentId: String) : BatchOperation<String>() {
            override fun toOperation(widgetId: String): ContentProviderOperation {
                return newDelete(ContentWidgetUris.uri(contentId, widgetId)).build()
            }
        }

        class IframeUpdate(private val contentId: String, private val widgetId: String) : BatchOperation<ApiLink>() {
            override fun toOperation(apiWidgetIframe: ApiLink): ContentProviderOperation {
                return newUpdate(WidgetIframeUris.itemUri(contentId, widgetId))
                    .withValues(WidgetIframeMapper.toContentValues(apiWidgetIframe, widgetId, contentId))
                    .build()
            }
        }

        /**
         * Inserts one mandatory-read row per content. The confirmed flag is derived from the
         * timestamp, so the two columns can't disagree: a null `confirmedAt` always stores false,
         * and any timestamp stores true.
         */
        class MandatoryReadInsert(private val contentId: String) : BatchOperation<Timestamp?>() {
            override fun toOperation(confirmedAt: Timestamp?): ContentProviderOperation {
                return newInsert(WidgetMandatoryReadUris.uri).withValues(
                    ContentValues().apply {
                        // The content id is written as a column here because the insert URI
                        // carries no id. The update variant gets it from the item URI instead.
                        put("widget_mandatory_read_content_id", contentId)
                        put("widget_mandatory_read_is_confirmed", confirmedAt != null)
                        putLong("widget_mandatory_read_confirmed_at", confirmedAt)
                    }
                ).build()
            }
        }

        /**
         * Updates the mandatory-read row addressed by `contentId` in the item URI. The content id
         * column isn't rewritten, so the row keeps its key. As with the insert, the confirmed flag
         * always follows whether `confirmedAt` is null.
         */
        class MandatoryReadUpdate(private val contentId: String) : BatchOperation<Timestamp?>() {
            override fun toOperation(confirmedAt: Timestamp?): ContentProviderOperation {
                return newUpdate(WidgetMandatoryReadUris.itemUri(contentId)).withValues(
                    ContentValues().apply {
                        put("widget_mandatory_read_is_confirmed", confirmedAt != null)
                        putLong("widget_mandatory_read_confirmed_at", confirmedAt)
                    }
                ).build()
            }
        }
    }
}
