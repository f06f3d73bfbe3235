/*
 * Fetches mandatory-read status from the content store, then reads the stored widget through a
 * local content query and returns it with that status merged in. execute hands off to fetchWidget,
 * which calls loadWidget only once the owner's organization id resolves; loadWidget then reports
 * through onError or onSuccess. Query rows go through a two-level sectioned cursor, a non-null id
 * filter and a type filter before mapping, and the first mapped widget is kept.
 */
package app.content9

import android.database.Cursor
import app.account2.OwnerLocalDataSource
import app.content.mapping.WidgetCursorMapper
import app.content.model.ContentBlock as Widget
import app.content11.ContentStore
import app.db.CursorReader2
import app.db.SectionedCursor
import app.feed2.MandatoryReadResult
import app.filter.CursorFilter
import app.media3.TextTransform
import app.result3.UserNameFormatter
import usecase.BaseUseCase
import usecase.UseCase
import com.calvinor.android.http.model.ApiComponent

/**
 * Fetch, if needed, and return the specified mandatory read data.
 *
 */
class MandatoryReadWidgetUseCase(
    private val contentRepository: ContentStore,
    private val mediaUrlBuilder: TextTransform,
    private val userImageUrlBuilder: UserNameFormatter,
    private val ownerDataSource: OwnerLocalDataSource,
    requestValues: MandatoryReadRequestValues
) : UseCase<MandatoryReadWidgetUseCase.MandatoryReadRequestValues, MandatoryReadWidgetUseCase.MandatoryReadResponseValues>(
    requestValues
) {

    public override fun execute(requestValues: MandatoryReadRequestValues) {
        fetchWidget(requestValues)
    }

    /**
     * The safe-call chain stops at the first null (owner, organization info or id), and then
     * nothing loads and neither callback runs.
     */
    protected open fun fetchWidget(requestValues: MandatoryReadRequestValues) {
        ownerDataSource.getOwner()?.organizationInfo?.id?.let { organizationId ->
            loadWidget(organizationId, requestValues.contentId, requestValues.widgetId)
        }
    }

    private fun loadWidget(organizationId: String, contentId: String, widgetId: String) {
        // An error result goes straight to onError and the local query never runs; only a success
        // result leads to the query.
        when (val result = contentRepository.fetchMandatoryRead(organizationId, contentId, widgetId)) {
            is MandatoryReadResult.MandatoryReadError -> {
                onError(result.error)
            }
            is MandatoryReadResult.MandatoryReadSuccess -> {
                // use closes the cursor when the block ends, even if mapping throws, so the widget
                // is built before the cursor is released.
                val widget = contentRepository.queryWidgetContent(
                    contentId, widgetId, MandatoryReadWidgetColumns.columns
                ).use { cursor ->

                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 for a column missing from the projection, so
                        // these indices rely on the projection passed above naming all three
                        // columns.
                        val widgetIdColumnIndex = cursor.getColumnIndex("content_widget_id")
                        val widgetTypeColumnIndex = cursor.getColumnIndex("content_widget_type")
                        val widgetItemIdColumnIndex = cursor.getColumnIndex("content_widget_item_id")

                        val widgetItemCursor = MandatoryReadWidgetItemCursor(
                            cursor, widgetIdColumnIndex,
                            widgetItemIdColumnIndex
                        )
                        val widgetType = ApiComponent.WidgetType.MANDATORY_READ.toRaw()
                        // Rows with a null widget id are dropped, then rows whose type string
                        // differs from the mandatory-read raw type, and each remaining row is
                        // mapped through readMandatoryRead.
                        CursorReader2.of(widgetItemCursor)
                            .where(widgetIdColumnIndex, CursorFilter.NOT_NULL)
                            .where(widgetTypeColumnIndex, MandatoryReadTypeFilter(widgetType))
                            .mapRows { readMandatoryRead(it) }
                            .let { mandatoryReadWidgets ->
                                if (mandatoryReadWidgets.size > 0) {
                                    var mandatoryReadWidget = mandatoryReadWidgets[0]
                                    // Positionally replaces the first two constructor arguments of
                                    // the stored data: a flag that is true when the response has
                                    // confirmedAt, then confirmedAt itself; a null confirmedAt
                                    // yields false and null.
                                    val updatedData = mandatoryReadWidget.mandatoryReadData.copy(
                                        result.response.confirmedAt != null, result.response.confirmedAt
                                    )
                                    mandatoryReadWidget = mandatoryReadWidget.copy(mandatoryReadData = updatedData)
                                    mandatoryReadWidget

                                } else {
                                    null
                                }
                            }
                    } else {
                        null
                    }
                }
                // Runs for every cursor outcome, so an empty cursor or no matching row still
                // succeeds, with a null widget.
                onSuccess(MandatoryReadResponseValues(widget))
            }
        }
    }

    /**
     * Our sectioned cursor will load 2 segments for each of the widgets elements. 1 for the widget data & a 2nd for
     * any detailed information associated with the widget.
     */
    class MandatoryReadWidgetItemCursor constructor(
        itemIdsCursor: Cursor?,
        widgetIdColumnIndex: Int,
        private val widgetItemIdColumnIndex: Int
    ) : SectionedCursor(itemIdsCursor, widgetIdColumnIndex) {

        /**
         * Splits each widget-id section from the base class again by the item-id column, giving
         * two nested levels.
         */
        override fun sectionCursor(): SectionedCursor {
            val widgetsCursor = super.sectionCursor()
            return SectionedCursor(widgetsCursor, widgetItemIdColumnIndex)
        }
    }

    /** Extracts the desired widget. */
    class MandatoryReadTypeFilter(private val type: String) : CursorFilter() {

        override fun matches(cursor: Cursor?, columnIndex: Int): Boolean {
            // A null cursor yields null, which never equals the non-null type, so that row is
            // rejected.
            return cursor?.getString(columnIndex) == type
        }
    }

    /**
     * The cursor must be non-null (!! throws otherwise), and the cast throws ClassCastException if
     * the mapper returns another widget subtype.
     */
    private fun readMandatoryRead(cursor: Cursor?): Widget.MandatoryRead {
        return WidgetCursorMapper.readWidgetItem(
            cursor!!,
            mediaUrlBuilder,
            userImageUrlBuilder
        ) as Widget.MandatoryRead
    }

    class MandatoryReadRequestValues constructor(
        val contentId: String,
        val widgetId: String
    ) : UseCase.RequestValues

    class MandatoryReadResponseValues(val widget: Widget.MandatoryRead?) : BaseUseCase.ResponseValue
}
