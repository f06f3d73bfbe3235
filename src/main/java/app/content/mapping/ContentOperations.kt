/*
 * Turns cached API models into Android ContentProviderOperations, one operation per model, so
 * callers can collect them into a batch of content-provider writes. Each entry is a BatchOperation
 * whose toOperation override chooses the target URI and the ContentValues. Inserts always target a
 * table's CONTENT_URI, while updates and deletes target a row URI built from one identifier or a
 * pair of identifiers. Operations that need no extra context are shared objects held in the
 * companion. Widget child rows (video, play, iframe, mandatory read) need a parent content id and
 * sometimes a widget id, so factory functions build small classes that capture those ids.
 */
package app.content.mapping

import android.content.ContentProviderOperation
import android.content.ContentProviderOperation.newDelete
import android.content.ContentProviderOperation.newInsert
import android.content.ContentProviderOperation.newUpdate
import android.content.ContentValues
import app.content.batch.BatchOperation
import contract.CommentDocumentUris
import contract.CommentUris
import contract.CommunityUris
import contract.ContentItemUris
import contract.ContentWidgetUris
import contract.CustomerUris
import contract.DocumentUris
import contract.InstanceUris
import contract.StreamConfigContentUris
import contract.StreamConfigUris
import contract.UserUris
import contract.WidgetIframeUris
import contract.WidgetMandatoryReadUris
import contract.WidgetPlayUris
import contract.WidgetVideoUris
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
import com.calvinor.android.http.model.ApiWidgetVideoData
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
                // Inserts go to the collection URI, and the row content comes entirely from
                // commentToContentValues.
                override fun toOperation(apiComment: ApiComment): ContentProviderOperation {
                    return newInsert(CommentUris.CONTENT_URI)
                        .withValues(apiComment.commentToContentValues())
                        .build()
                }
            }
        /**
         * Takes the bare comment id rather than an ApiComment, so a row can be removed when only
         * its id is known.
         */
        @JvmField
        val commentDelete: BatchOperation<String> =
            object : BatchOperation<String>() {
                override fun toOperation(id: String): ContentProviderOperation {
                    return ContentProviderOperation.newDelete(CommentUris.buildUri(id)).build()
                }
            }
        @JvmField
        val commentUpdate: BatchOperation<ApiComment> =
            object : BatchOperation<ApiComment>() {
                override fun toOperation(apiComment: ApiComment): ContentProviderOperation {
                    // The row URI is keyed by resolvedId. The values come from the same
                    // commentToContentValues call as commentInsert, so an update writes the same
                    // columns an insert would.
                    return ContentProviderOperation.newUpdate(CommentUris.buildUri(apiComment.resolvedId))
                        .withValues(apiComment.commentToContentValues())
                        .build()
                }
            }

        /**
         * Comment attachment rows are built by CommentDocumentMapper.writeCommentDocument. Both
         * update and delete address a row by the pair commentId and documentId.
         */
        @JvmField
        val commentDocumentInsert: BatchOperation<CommentAttachment> =
            object : BatchOperation<CommentAttachment>() {
                override fun toOperation(commentCommentDocument: CommentAttachment): ContentProviderOperation {
                    return newInsert(CommentDocumentUris.CONTENT_URI)
                        .withValues(CommentDocumentMapper.writeCommentDocument(commentCommentDocument))
                        .build()
                }
            }
        @JvmField
        val commentDocumentDelete: BatchOperation<CommentAttachment> =
            object : BatchOperation<CommentAttachment>() {
                override fun toOperation(commentCommentDocument: CommentAttachment): ContentProviderOperation {
                    // Unlike the comment and document deletes, this takes the whole attachment,
                    // because two ids are needed to build the row URI.
                    return ContentProviderOperation.newDelete(CommentDocumentUris.buildUri(commentCommentDocument.commentId, commentCommentDocument.documentId))
                        .build()
                }
            }
        @JvmField
        val commentDocumentUpdate: BatchOperation<CommentAttachment> =
            object : BatchOperation<CommentAttachment>() {
                override fun toOperation(commentCommentDocument: CommentAttachment): ContentProviderOperation {
                    return ContentProviderOperation.newUpdate(CommentDocumentUris.buildUri(commentCommentDocument.commentId, commentCommentDocument.documentId))
                        .withValues(CommentDocumentMapper.writeCommentDocument(commentCommentDocument))
                        .build()
                }
            }

        /**
         * Both community insert and update pass true to communityToContentValues, so they write
         * the same column set; no variant passing false exists here.
         */
        @JvmField
        val communityInsert: BatchOperation<ApiCommunity> =
            object : BatchOperation<ApiCommunity>() {
                override fun toOperation(apiCommunity: ApiCommunity): ContentProviderOperation {
                    return newInsert(CommunityUris.CONTENT_URI)
                        .withValues(apiCommunity.communityToContentValues(true))
                        .build()
                }
            }
        @JvmField
        val communityUpdate: BatchOperation<ApiCommunity> =
            object : BatchOperation<ApiCommunity>() {
                override fun toOperation(apiCommunity: ApiCommunity): ContentProviderOperation {
                    // The row is keyed by identifier, the same field the content and customer
                    // updates use.
                    return newUpdate(CommunityUris.buildUri(apiCommunity.identifier))
                        .withValues(apiCommunity.communityToContentValues(true))
                        .build()
                }
            }

        /**
         * The full content pair passes true to contentToValues, and contentInsertMinimal and
         * contentUpdateMinimal below pass false. The two pairs differ only in that flag; URIs and
         * keys are the same, so the caller chooses which column mapping is applied.
         */
        @JvmField
        val contentInsert: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newInsert(ContentItemUris.CONTENT_URI)
                        .withValues(apiContent.contentToValues(true))
                        .build()
                }
            }
        @JvmField
        val contentUpdate: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newUpdate(ContentItemUris.buildUri(apiContent.identifier))
                        .withValues(apiContent.contentToValues(true))
                        .build()
                }
            }

        /**
         * Same URI as contentInsert; only the false flag passed to contentToValues differs.
         */
        @JvmField
        val contentInsertMinimal: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newInsert(ContentItemUris.CONTENT_URI)
                        .withValues(apiContent.contentToValues(false))
                        .build()
                }
            }
        @JvmField
        val contentUpdateMinimal: BatchOperation<ApiContent> =
            object : BatchOperation<ApiContent>() {
                override fun toOperation(apiContent: ApiContent): ContentProviderOperation {
                    return newUpdate(ContentItemUris.buildUri(apiContent.identifier))
                        .withValues(apiContent.contentToValues(false))
                        .build()
                }
            }

        /**
         * Stream configurations use toContentValues for both insert and update. The update and the
         * delete address the row by id, and the delete takes that id as a bare String.
         */
        @JvmField
        val streamConfigurationInsert: BatchOperation<ApiStreamConfiguration> =
            object : BatchOperation<ApiStreamConfiguration>() {
                override fun toOperation(streamConfiguration: ApiStreamConfiguration): ContentProviderOperation {
                    return newInsert(StreamConfigUris.CONTENT_URI)
                        .withValues(streamConfiguration.toContentValues())
                        .build()
                }
            }
        @JvmField
        val streamConfigurationDelete: BatchOperation<String> =
            object : BatchOperation<String>() {
                override fun toOperation(id: String): ContentProviderOperation {
                    return newDelete(StreamConfigUris.buildUri(id)).build()
                }
            }
        @JvmField
        val streamConfigurationUpdate: BatchOperation<ApiStreamConfiguration> =
            object : BatchOperation<ApiStreamConfiguration>() {
                override fun toOperation(streamConfiguration: ApiStreamConfiguration): ContentProviderOperation {
                    return newUpdate(StreamConfigUris.buildUri(streamConfiguration.id))
                        .withValues(streamConfiguration.toContentValues())
                        .build()
                }
            }

        /**
         * These rows link a stream configuration to a content item. Values come from
         * ContentMapper2.toContentValues, and the row URI comes from the pair
         * streamConfigurationId and contentId.
         */
        @JvmField
        val streamConfigurationContentInsert: BatchOperation<StreamConfigurationContent> =
            object : BatchOperation<StreamConfigurationContent>() {
                override fun toOperation(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    return newInsert(StreamConfigContentUris.CONTENT_URI)
                        .withValues(ContentMapper2.toContentValues(streamConfigurationContent))
                        .build()
                }
            }
        @JvmField
        val streamConfigurationContentDelete: BatchOperation<StreamConfigurationContent> =
            object : BatchOperation<StreamConfigurationContent>() {
                override fun toOperation(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    // Needs the whole link object rather than an id, because the row is addressed
                    // by two ids. No values are attached to a delete.
                    return newDelete(
                        StreamConfigContentUris.buildUri(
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
                    return newUpdate(
                        StreamConfigContentUris.buildUri(
                            streamConfigurationContent.streamConfigurationId,
                            streamConfigurationContent.contentId
                        )
                    )
                        .withValues(ContentMapper2.toContentValues(streamConfigurationContent))
                        .build()
                }
            }

        /**
         * Customer insert and update share customerToValues, and the update finds its row by
         * identifier.
         */
        @JvmField
        val customerInsert: BatchOperation<ApiCustomer> =
            object : BatchOperation<ApiCustomer>() {
                override fun toOperation(apiCustomer: ApiCustomer): ContentProviderOperation {
                    return newInsert(CustomerUris.CONTENT_URI)
                        .withValues(apiCustomer.customerToValues())
                        .build()
                }
            }
        @JvmField
        val customerUpdate: BatchOperation<ApiCustomer> =
            object : BatchOperation<ApiCustomer>() {
                override fun toOperation(apiCustomer: ApiCustomer): ContentProviderOperation {
                    return newUpdate(CustomerUris.buildUri(apiCustomer.identifier))
                        .withValues(apiCustomer.customerToValues())
                        .build()
                }
            }

        @JvmField
        val documentInsert: BatchOperation<ApiLocalizedDocument> =
            object : BatchOperation<ApiLocalizedDocument>() {
                override fun toOperation(document: ApiLocalizedDocument): ContentProviderOperation {
                    return newInsert(DocumentUris.CONTENT_URI)
                        .withValues(document.toContentValues())
                        .build()
                }
            }
        @JvmField
        val documentDelete: BatchOperation<String> =
            object : BatchOperation<String>() {
                override fun toOperation(documentId: String): ContentProviderOperation {
                    // Takes the raw document id, so a delete needs no loaded document.
                    return newDelete(DocumentUris.buildUri(documentId)).build()
                }
            }
        @JvmField
        val documentUpdate: BatchOperation<ApiLocalizedDocument> =
            object : BatchOperation<ApiLocalizedDocument>() {
                override fun toOperation(document: ApiLocalizedDocument): ContentProviderOperation {
                    // getRequiredId supplies the id segment of the row URI; the values are the
                    // same toContentValues output the insert writes.
                    return newUpdate(DocumentUris.buildUri(document.getRequiredId()))
                        .withValues(document.toContentValues())
                        .build()
                }
            }

        /**
         * Instances are written with instanceToValues for both insert and update, and the update
         * resolves its row id through resolveId.
         */
        @JvmField
        val instanceInsert: BatchOperation<ApiInstance> =
            object : BatchOperation<ApiInstance>() {
                override fun toOperation(apiInstance: ApiInstance): ContentProviderOperation {
                    return newInsert(InstanceUris.CONTENT_URI)
                        .withValues(apiInstance.instanceToValues())
                        .build()
                }
            }
        @JvmField
        val instanceUpdate: BatchOperation<ApiInstance> =
            object : BatchOperation<ApiInstance>() {
                override fun toOperation(apiInstance: ApiInstance): ContentProviderOperation {
                    return newUpdate(InstanceUris.buildUri(apiInstance.resolveId()))
                        .withValues(apiInstance.instanceToValues())
                        .build()
                }
            }

        /**
         * The user insert passes two flags (true, true), while userUpdate passes only the first,
         * true. The basic variants follow the same pattern with false as the first flag. The
         * second argument is therefore given only on inserts, and updates leave it to whatever the
         * signature provides.
         */
        @JvmField
        val userInsert: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    return newInsert(UserUris.CONTENT_URI)
                        .withValues(apiUser.toContentValues(true, true))
                        .build()
                }
            }
        @JvmField
        val userUpdate: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    // The row is addressed by resolvedId, the same key the comment update uses for
                    // its own table.
                    return newUpdate(UserUris.buildUri(apiUser.resolvedId))
                        .withValues(apiUser.toContentValues(true))
                        .build()
                }
            }
        /**
         * Basic insert: the first flag is false and the second is still true.
         */
        @JvmField
        val userInsertBasic: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    return newInsert(UserUris.CONTENT_URI)
                        .withValues(apiUser.toContentValues(false, true))
                        .build()
                }
            }
        /**
         * Basic update: the first flag is false and there is no second argument, mirroring
         * userUpdate.
         */
        @JvmField
        val userUpdateBasic: BatchOperation<ApiUser> =
            object : BatchOperation<ApiUser>() {
                override fun toOperation(apiUser: ApiUser): ContentProviderOperation {
                    return newUpdate(UserUris.buildUri(apiUser.resolvedId))
                        .withValues(apiUser.toContentValues(false))
                        .build()
                }
            }

        /**
         * Widget rows are written by WidgetCursorMapper.writeWidget, and the insert targets the
         * collection URI.
         */
        @JvmField
        val contentWidgetInsert: BatchOperation<Widget> =
            object : BatchOperation<Widget>() {
                override fun toOperation(contentWidget: Widget): ContentProviderOperation {
                    return newInsert(ContentWidgetUris.CONTENT_URI)
                        .withValues(WidgetCursorMapper.writeWidget(contentWidget))
                        .build()
                }
            }
        @JvmField
        val contentWidgetUpdate: BatchOperation<Widget> =
            object : BatchOperation<Widget>() {
                override fun toOperation(widget: Widget): ContentProviderOperation {
                    // A widget row is addressed by the pair contentId and widget id, in that
                    // order.
                    return newUpdate(ContentWidgetUris.buildUri(widget.contentId, widget.id))
                        .withValues(WidgetCursorMapper.writeWidget(widget))
                        .build()
                }
            }

        /**
         * Factory for a per-call video insert. widgetVideoId and contentId are forwarded in the
         * same order that VideoInsert declares them.
         */
        fun videoInsert(widgetVideoId: String, contentId: String): BatchOperation<List<*>> =
            VideoInsert(widgetVideoId, contentId)

        @JvmStatic
        fun deleteVideo(contentId: String): BatchOperation<String> =
            VideoDelete(contentId)

        /**
         * The argument order flips here. The factory takes widgetVideoId first, but VideoUpdate's
         * constructor takes contentId first, so the call passes (contentId, widgetVideoId). Keep
         * this swap in step if either signature changes, or the ids land in the wrong URI
         * segments.
         */
        fun videoUpdate(widgetVideoId: String, contentId: String): BatchOperation<List<*>> =
            VideoUpdate(contentId, widgetVideoId)

        /**
         * PlayInsert takes the widget id first, matching this factory.
         */
        fun playInsert(widgetPlayId: String, contentId: String): BatchOperation<ApiPlayVideo> =
            PlayInsert(widgetPlayId, contentId)

        /**
         * As with videoUpdate, PlayUpdate expects contentId first, so the two ids are swapped
         * here.
         */
        fun playUpdate(widgetPlayId: String, contentId: String): BatchOperation<ApiPlayVideo> =
            PlayUpdate(contentId, widgetPlayId)

        /**
         * IframeInsert keeps the factory's order: widget id, then content id.
         */
        fun iframeInsert(widgetIframeId: String, contentId: String): BatchOperation<ApiLink> =
            IframeInsert(widgetIframeId, contentId)

        @JvmStatic
        fun deleteIframe(contentId: String): BatchOperation<String> =
            IframeDelete(contentId)

        /**
         * The ids are swapped to match IframeUpdate's (contentId, widgetId) constructor.
         */
        fun iframeUpdate(widgetIframeId: String, contentId: String): BatchOperation<ApiLink> =
            IframeUpdate(contentId, widgetIframeId)

        /**
         * Mandatory read rows are keyed by content id alone. These factories therefore need no
         * widget id, and the per-call input is only the confirmation time.
         */
        fun mandatoryReadInsert(contentId: String): BatchOperation<Timestamp?> =
            MandatoryReadInsert(contentId)

        fun mandatoryReadUpdate(contentId: String): BatchOperation<Timestamp?> =
            MandatoryReadUpdate(contentId)

        /**
         * Generic type arguments are erased, so the cast to List<ApiWidgetVideoData> is not
         * checked at runtime. Callers must pass a list whose elements are ApiWidgetVideoData; a
         * wrong element type only shows up when toContentValues reads it. The annotation silences
         * the compiler warning for that cast.
         */
        @Suppress("UNCHECKED_CAST")
        class VideoInsert(private val widgetId: String, private val contentId: String) : BatchOperation<List<*>>() {
            // The whole list of localized video data becomes a single insert, stamped with the
            // captured widget and content ids.
            override fun toOperation(apiWidgetVideoLocalizedData: List<*>): ContentProviderOperation {
                return newInsert(WidgetVideoUris.CONTENT_URI)
                    .withValues((apiWidgetVideoLocalizedData as List<ApiWidgetVideoData>).toContentValues(widgetId, contentId))
                    .build()
            }
        }

        /**
         * contentId is fixed at construction and the widget id arrives with each call. One
         * instance can therefore delete several video widgets belonging to the same content item.
         */
        class VideoDelete(private val contentId: String) : BatchOperation<String>() {
            override fun toOperation(widgetId: String): ContentProviderOperation {
                return newDelete(WidgetVideoUris.buildUri(contentId, widgetId)).build()
            }
        }

        /**
         * Uses the same unchecked list cast as VideoInsert, with the same precondition on element
         * type.
         */
        @Suppress("UNCHECKED_CAST")
        class VideoUpdate(private val contentId: String, private val widgetId: String) : BatchOperation<List<*>>() {
            override fun toOperation(apiWidgetVideoLocalizedData: List<*>): ContentProviderOperation {
                // The row URI is built from contentId then widgetId, while toContentValues takes
                // widgetId then contentId. The two helpers take the ids in opposite orders.
                return newUpdate(WidgetVideoUris.buildUri(contentId, widgetId))
                    .withValues((apiWidgetVideoLocalizedData as List<ApiWidgetVideoData>).toContentValues(widgetId, contentId))
                    .build()
            }
        }

        /**
         * Play widget rows are written by WidgetPlayVideoMapper.writePlayVideo, using the captured
         * widget and content ids.
         */
        class PlayInsert(private val widgetId: String, private val contentId: String) : BatchOperation<ApiPlayVideo>() {
            override fun toOperation(apiWidgetPlay: ApiPlayVideo): ContentProviderOperation {
                return newInsert(WidgetPlayUris.CONTENT_URI)
                    .withValues(WidgetPlayVideoMapper.writePlayVideo(apiWidgetPlay, widgetId, contentId))
                    .build()
            }
        }

        class PlayUpdate(private val contentId: String, private val widgetId: String) : BatchOperation<ApiPlayVideo>() {
            override fun toOperation(apiWidgetPlay: ApiPlayVideo): ContentProviderOperation {
                // As in the video pair, the row URI takes contentId first and the mapper takes
                // widgetId first.
                return newUpdate(WidgetPlayUris.buildUri(contentId, widgetId))
                    .withValues(WidgetPlayVideoMapper.writePlayVideo(apiWidgetPlay, widgetId, contentId))
                    .build()
            }
        }

        /**
         * Iframe widgets are stored from an ApiLink through its toContentValues, stamped with the
         * captured ids.
         */
        class IframeInsert(private val widgetId: String, private val contentId: String) : BatchOperation<ApiLink>() {
            override fun toOperation(apiWidgetIframe: ApiLink): ContentProviderOperation {
                return newInsert(WidgetIframeUris.CONTENT_URI)
                    .withValues(apiWidgetIframe.toContentValues(widgetId, contentId))
                    .build()
            }
        }

        /**
         * Deletes by `contentId` plus the `widgetId` passed to `toOperation`. The row is addressed
         * through `WidgetIframeUris`, the same URI shape used by `IframeUpdate`.
         */
        class IframeDelete(private val contentId: String) : BatchOperation<String>() {
            override fun toOperation(widgetId: String): ContentProviderOperation {
                return newDelete(WidgetIframeUris.buildUri(contentId, widgetId)).build()
            }
        }

        /**
         * Uses the same row URI as IframeDelete, and the values are built from the link exactly as
         * IframeInsert builds them.
         */
        class IframeUpdate(private val contentId: String, private val widgetId: String) : BatchOperation<ApiLink>() {
            override fun toOperation(apiWidgetIframe: ApiLink): ContentProviderOperation {
                return newUpdate(WidgetIframeUris.buildUri(contentId, widgetId))
                    .withValues(apiWidgetIframe.toContentValues(widgetId, contentId))
                    .build()
            }
        }

        /**
         * Column names are written directly here rather than through a mapper.
         */
        class MandatoryReadInsert(private val contentId: String) : BatchOperation<Timestamp?>() {
            override fun toOperation(confirmedAt: Timestamp?): ContentProviderOperation {
                return newInsert(WidgetMandatoryReadUris.CONTENT_URI).withValues(
                    ContentValues().apply {
                        // The insert must carry the content id column itself, because the
                        // collection URI does not identify the row.
                        put("widget_mandatory_read_content_id", contentId)
                        // The flag is derived from the timestamp: null gives false and any
                        // Timestamp gives true. is_confirmed is therefore true exactly when a
                        // confirmation time was passed.
                        put("widget_mandatory_read_is_confirmed", confirmedAt != null)
                        // putLong is the app.db helper that takes the nullable Timestamp; what it
                        // stores for null is decided there.
                        putLong("widget_mandatory_read_confirmed_at", confirmedAt)
                    }
                ).build()
            }
        }

        /**
         * Writes the same derived columns as the insert, minus the content id.
         */
        class MandatoryReadUpdate(private val contentId: String) : BatchOperation<Timestamp?>() {
            override fun toOperation(confirmedAt: Timestamp?): ContentProviderOperation {
                // The row URI already names the content id, so the values carry only the
                // confirmation columns. An update therefore cannot move a row to another content
                // item.
                return newUpdate(WidgetMandatoryReadUris.buildUri(contentId)).withValues(
                    ContentValues().apply {
                        put("widget_mandatory_read_is_confirmed", confirmedAt != null)
                        putLong("widget_mandatory_read_confirmed_at", confirmedAt)
                    }
                ).build()
            }
        }
    }
}
