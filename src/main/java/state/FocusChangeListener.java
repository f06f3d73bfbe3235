/*
 * Listener contract whose one method, onFocusChanged, receives two o_2 values.
 */
package state;

public interface FocusChangeListener {
    void onFocusChanged(androidx.compose.ui.focus.o_2 focusChangeState1, androidx.compose.ui.focus.o_2 focusChangeState2);
}
