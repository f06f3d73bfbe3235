package com.calvinor.android.features.post.ui.save.widget

import android.content.Context
import android.util.AttributeSet
import com.calvinor.android.widget.CalviNorEditText
import kotlin.math.max

/**
 * A [CalviNorEditText] that allows listening to the event of the cursor movement.
 *
 */
class WatchableCursorEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CalviNorEditText(context, attrs, defStyleAttr) {

    /**
     * A cursor change callback can be set to receive the notification when the text cursor moves.
     * The client can then decide to do something such as changing the application state
     * depending on the current text position.
     */
    var cursorChangeListener: CursorChangeListener? = null

    /**
     * The -1 start value matches no real position, so the first cursor placement is always
     * reported.
     */
    private var lastSelectionStart: Int = -1
    private var lastSelectionEnd: Int = -1

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {

        super.onSelectionChanged(selStart, selEnd)

        // Check whether user is really changing the cursor or the selection.
        val selectionStart = max(selStart, 0)
        val selectionEnd = max(selEnd, 0)
        val callback = cursorChangeListener
        // Without a listener the last positions are not updated, so the first event after a
        // listener is set may repeat an earlier one.
        if (callback != null) {

            // if the selection start and end are same then we are just changing the location of the cursor.
            if (selectionStart == selectionEnd) {
                // A collapsed cursor is compared by both ends, so a repeat event at the same
                // spot is not reported.
                if (selectionStart != lastSelectionStart || selectionEnd != lastSelectionEnd) {
                    this.lastSelectionStart = selectionStart
                    // The end is stored too, so a later range that starts at this spot is still
                    // seen as a change.
                    this.lastSelectionEnd = selectionEnd
                    callback.onCursorMoved(selectionStart)
                }
            } else {
                // A range is reported when either end moves, for example from 2..5 to 2..7.
                if (selectionStart != lastSelectionStart || lastSelectionEnd != selectionEnd) {
                    this.lastSelectionStart = selectionStart
                    this.lastSelectionEnd = selectionEnd
                    callback.onSelectionRangeChanged(selectionStart, selectionEnd)
                }
            }
        }
    }

    /**
     * The callback used to receive notification when the text cursor position or
     * selection changes.
     */
    interface CursorChangeListener {

        /**
         * The callback called when the user changes the text cursor position to some other location.
         * @param cursorPos The new text cursor position.
         */
        fun onCursorMoved(cursorPos: Int)

        /**
         * The callback called when the user changes the selection range.
         * @param selStart The new text selection left side.
         * @param selEnd The new text selection right side.
         */
        fun onSelectionRangeChanged(selStart: Int, selEnd: Int)
    }
}
