/*
 * Wraps one private i_2 value, set once in the constructor.
 */
package state;

public final class FocusStateWrapper {
    private final androidx.compose.ui.focus.i_2 delegate;

    public FocusStateWrapper(androidx.compose.ui.focus.i_2 delegate2) {
        this.delegate = delegate2;
    }
}
