/*
 * Maps rows of a widget query to Widget models and to ContentBlock display items, and writes a
 * Widget back as ContentValues. readWidget and readWidgetItem choose a reader from the
 * "content_widget_type" column. Every reader takes the shared id, content id, position and
 * localized title columns, requiring the first three, and several also parse the specific-data
 * JSON column into a String-to-Any map. The item readers build a Widget with one of the widget
 * readers, read related data from the same cursor through extension functions, and then convert
 * the result into a ContentBlock. Only readContentsWidget saves and restores the cursor position
 * around such a related read.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.content.toContentDetailsItem
import app.content.toContentItem
import app.content.toLink
import app.content.toLinkItem
import app.content.toVideoMap
import app.content.toVideoWidget
import app.content.mapping3.ContentListMapper
import app.content.mapping3.ContentPropertyMapper
import app.content.mapping3.WidgetMapper
import app.content.mapping3.toDocument
import app.content.mapping3.toImage
import app.content.model.ContentBlock
import app.content8.toDocumentModel
import app.db.CursorReader
import app.db.putPayload
import app.documents3.LocalizedDocument
import app.db.fromJsonType
import app.media3.TextTransform
import app.result3.UserNameFormatter
import app.video.mapper.toDetail
import com.calvinor.android.http.model.ApiComponent.WidgetType
import com.calvinor.android.http.model.Widget
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

object WidgetCursorMapper {

    /**
     * Dispatches on the stored type, but IMAGE_GALLERY, MANDATORY_READ, FILES and every other type
     * fall to else and return null here. This means readBasicWidget, readLinksWidget and
     * readPositionedWidget are reached only through the item readers.
     */
    fun readWidget(cursor: Cursor): Widget? {
        return when (CursorReader.getWidgetType(cursor, "content_widget_type")) {
            WidgetType.CONTENTS -> readContentsWidget(cursor)
            WidgetType.IFRAME -> readIframeWidget(cursor)
            WidgetType.USERS -> readUsersWidget(cursor)
            WidgetType.VIDEO -> readSimpleWidget(cursor)
            WidgetType.LINKS -> readRawDataWidget(cursor)
            WidgetType.PLAY -> readDataWidget(cursor)
            else -> null
        }
    }

    /**
     * Builds a Widget.ImageGallery from the four shared columns. requireNotNull throws
     * IllegalArgumentException when id, content id or position is null, and position is narrowed
     * with toInt(), so a stored number outside Int range does not come through intact.
     */
    fun readBasicWidget(cursor: Cursor): Widget.ImageGallery {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")

        return Widget.ImageGallery(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title
        )
    }

    /**
     * The related contents are read before the widget's own columns. The position is saved first
     * and restored afterwards, so id, title and the other columns still come from the widget's
     * row; a null contents result becomes an empty list.
     */
    fun readContentsWidget(cursor: Cursor): Widget.ContentList {
        val cursorPosition = cursor.position
        val contents = cursor.contentWidgetContentsFromCursor().orEmpty()
        // Reading the contents may move the cursor; go back to the widget's row.
        cursor.moveToPosition(cursorPosition)

        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")
        val specificData = CursorReader.getString(cursor, "content_widget_specific_data")
        // A null specific-data column gives a null map; otherwise the JSON text is parsed as a
        // map.
        val specificDataMap = specificData?.let {
            // Generic type arguments are erased at runtime, so Moshi's Types builds an explicit
            // Map<String, Any> type for fromJsonType to parse against.
            val type: ParameterizedType =
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            fromJsonType<Map<String, Any>>(it, type)
        }

        return Widget.ContentList(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title,
            _mspecificData = specificDataMap,
            contentList = contents
        )
    }

    /**
     * Reads a Play widget from the shared columns plus the parsed specific-data map; no related
     * rows are read.
     */
    fun readDataWidget(cursor: Cursor): Widget.Play {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")
        val specificData = CursorReader.getString(cursor, "content_widget_specific_data")
        val specificDataMap = specificData?.let {
            val type: ParameterizedType =
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            fromJsonType<Map<String, Any>>(it, type)
        }

        return Widget.Play(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title,
            _mspecificData = specificDataMap
        )
    }

    /**
     * Same column handling as readDataWidget, but the result is an Iframe widget. The link data is
     * read separately in readLinkItem.
     */
    fun readIframeWidget(cursor: Cursor): Widget.Iframe {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")
        val specificData = CursorReader.getString(cursor, "content_widget_specific_data")

        val specificDataMap = specificData?.let {
            val type: ParameterizedType =
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            fromJsonType<Map<String, Any>>(it, type)
        }

        return Widget.Iframe(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title,
            _mspecificData = specificDataMap
        )
    }

    /**
     * Builds a Widget.MandatoryRead from the shared columns only. The specific-data column is not
     * read here, and the confirmation state is added later by readMandatoryReadItem.
     */
    fun readLinksWidget(cursor: Cursor): Widget.MandatoryRead {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")

        return Widget.MandatoryRead(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title
        )
    }

    /**
     * Builds a Widget.FileList from the shared columns only; readFilesItem adds the documents
     * afterwards.
     */
    fun readPositionedWidget(cursor: Cursor): Widget.FileList {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")

        return Widget.FileList(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title
        )
    }

    /**
     * Unlike the map-parsing readers, this one keeps the specific-data column as its raw string in
     * specificData. readLinksItem then hands it to WidgetMapper.convertWidget.
     */
    fun readRawDataWidget(cursor: Cursor): Widget.LinkList {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")
        val rawSpecificData = CursorReader.getString(cursor, "content_widget_specific_data")

        return Widget.LinkList(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title,
            specificData = rawSpecificData
        )
    }

    /**
     * Builds a Widget.Video from the shared columns only; readVideoItem attaches the video data
     * read from the same row.
     */
    fun readSimpleWidget(cursor: Cursor): Widget.Video {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")

        return Widget.Video(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title
        )
    }

    /**
     * Reads the shared columns and the parsed specific-data map before reading the users. The
     * cursor position is not restored after the users are read, so a caller must not rely on the
     * cursor staying on this row.
     */
    fun readUsersWidget(cursor: Cursor): Widget.UserList {
        val id = requireNotNull(CursorReader.getString(cursor, "content_widget_id"))
        val contentId = requireNotNull(CursorReader.getString(cursor, "content_widget_content_id"))
        val position = requireNotNull(CursorReader.getNumber(cursor, "content_widget_position"))
        val title = CursorReader.getLocalizedString(cursor, "content_widget_title")
        val specificData = CursorReader.getString(cursor, "content_widget_specific_data")
        val specificDataMap = specificData?.let {
            val type: ParameterizedType =
                Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            fromJsonType<Map<String, Any>>(it, type)
        }
        val users = cursor.readContentWidgetItemUsers()

        return Widget.UserList(
            id = id,
            contentId = contentId,
            position = position.toInt(),
            title = title,
            _mspecificData = specificDataMap,
            userList = users
        )
    }

    /**
     * Writes only the six widget columns; related contents, users, documents and play data are not
     * written here. The title goes through putPayload, and a null widgetType stores null in the
     * type column because of `?.toRaw()`.
     */
    fun writeWidget(item: Widget): ContentValues {
        return ContentValues().apply {
            put("content_widget_id", item.id)
            put("content_widget_content_id", item.contentId)
            put("content_widget_position", item.position)
            put("content_widget_specific_data", item.specificData)
            putPayload("content_widget_title", item.title)
            put("content_widget_type", item.widgetType?.toRaw())
        }
    }

    /**
     * Dispatches on the stored type to an item reader, with IFRAME handled by readLinkItem.
     * mediaUrlBuilder is passed only to the IMAGE_GALLERY and FILES readers, and
     * userImageUrlBuilder only to the USERS reader. Unhandled types return null.
     */
    fun readWidgetItem(
        cursor: Cursor,
        mediaUrlBuilder: TextTransform,
        userImageUrlBuilder: UserNameFormatter
    ): ContentBlock? {
        return when (CursorReader.getWidgetType(cursor, "content_widget_type")) {
            WidgetType.CONTENTS -> readContentsItem(cursor)
            WidgetType.IMAGE_GALLERY -> readImageGalleryItem(cursor, mediaUrlBuilder)
            WidgetType.MANDATORY_READ -> readMandatoryReadItem(cursor)
            WidgetType.PLAY -> readPlayItem(cursor)
            WidgetType.FILES -> readFilesItem(cursor, mediaUrlBuilder)
            WidgetType.IFRAME -> readLinkItem(cursor)
            WidgetType.USERS -> readUsersItem(cursor, userImageUrlBuilder)
            WidgetType.VIDEO -> readVideoItem(cursor)
            WidgetType.LINKS -> readLinksItem(cursor)
            else -> null
        }
    }

    /**
     * Builds the ContentList widget with positional arguments and an empty list argument. The
     * widget columns are read before the items, and the items are then passed to ContentListMapper
     * together with the widget.
     */
    fun readContentsItem(cursor: Cursor): ContentBlock.ContentList {
        val widget = Widget.ContentList(
            requireNotNull(CursorReader.getString(cursor, "content_widget_id")),
            requireNotNull(CursorReader.getString(cursor, "content_widget_content_id")),
            emptyList(),
            requireNotNull(CursorReader.getNumber(cursor, "content_widget_position")).toInt(),
            CursorReader.getLocalizedString(cursor, "content_widget_title"),
            CursorReader.getString(cursor, "content_widget_specific_data")?.let {
                val type: ParameterizedType =
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                fromJsonType<Map<String, Any>>(it, type)
            }
        )

        // Items are read after the widget columns, and the cursor position is not restored
        // afterwards. A null result becomes an empty list.
        val contentList = cursor.contentWidgetItemsFromCursor().orEmpty()
        return ContentListMapper.toContentList(widget, contentList)
    }

    /**
     * Each stored document is converted with mediaUrlBuilder, and mapNotNull drops any document
     * that does not convert. When the documents read is null, the widget gets an empty list.
     */
    fun readFilesItem(
        cursor: Cursor,
        mediaUrlBuilder: TextTransform
    ): ContentBlock.FileList {
        val widget = readPositionedWidget(cursor)
        val documents =
            cursor.readContentWidgetDocuments()?.mapNotNull { it.toDocumentModel(mediaUrlBuilder) }

        return widget.toDocument(documents.orEmpty())
    }

    /**
     * Converts documents as readFilesItem does, but then keeps only LocalizedDocument.FileDocument
     * instances. For example, of three converted documents, only the FileDocument ones reach
     * toImage.
     */
    fun readImageGalleryItem(
        cursor: Cursor,
        mediaUrlBuilder: TextTransform
    ): ContentBlock.ImageGallery {
        val widget = readBasicWidget(cursor)

        val documents = cursor.readContentWidgetDocuments()
            ?.mapNotNull { it.toDocumentModel(mediaUrlBuilder) }
            ?.filterIsInstance<LocalizedDocument.FileDocument>()

        return widget.toImage(documents.orEmpty())
    }

    /**
     * The iframe data is read before the widget columns. When it is null, toLinkItem receives null
     * instead of a link.
     */
    fun readLinkItem(cursor: Cursor): ContentBlock.Iframe {
        val link = cursor.readWidgetIframe()

        val widget = readIframeWidget(cursor)

        return widget.toLinkItem(link?.toLink())
    }

    /**
     * Passes the LinkList widget, with its unparsed specific-data string, to WidgetMapper for
     * conversion.
     */
    fun readLinksItem(cursor: Cursor): ContentBlock.LinkList {
        val widget = readRawDataWidget(cursor)

        return WidgetMapper.convertWidget(widget)
    }

    /**
     * The confirmation time and flag are read from the row before the widget columns, then
     * attached to the MandatoryRead widget.
     */
    fun readMandatoryReadItem(cursor: Cursor): ContentBlock.MandatoryRead {
        val confirmedAt = cursor.readMandatoryReadConfirmedAt()
        val confirmed = cursor.readMandatoryReadConfirmed()
        return readLinksWidget(cursor).toContentItem(confirmed, confirmedAt)
    }

    /**
     * The play video comes from the "content_widget_item_play_data" column through
     * WidgetPlayVideoMapper. A null result gives toContentDetailsItem a null detail, and toDetail
     * is always called with null.
     */
    fun readPlayItem(cursor: Cursor): ContentBlock.Play {
        val playVideo = WidgetPlayVideoMapper.readPlayVideo(cursor)
        val widget = readDataWidget(cursor)

        return widget.toContentDetailsItem(playVideo?.toDetail(null))
    }

    /**
     * The users widget and its users are read together, then converted with userImageUrlBuilder.
     */
    fun readUsersItem(
        cursor: Cursor,
        userImageUrlBuilder: UserNameFormatter
    ): ContentBlock.UserList {
        return ContentPropertyMapper.toContentProperties(readUsersWidget(cursor), userImageUrlBuilder)
    }

    /**
     * Reads the video data first, then builds the Video widget; null video data passes a null map
     * to toVideoWidget.
     */
    fun readVideoItem(cursor: Cursor): ContentBlock.Video {
        val videoData = cursor.readWidgetVideoData()
        return readSimpleWidget(cursor).toVideoWidget(videoData?.toVideoMap())
    }
}
