/*
 * Contract to test whether a key code is consumed and to set focusability.
 */
package state;

public interface FocusRequestCallbacks {
    boolean consumesKeyCode(int keyCode);

    void setFocusable(boolean focusable);
}
